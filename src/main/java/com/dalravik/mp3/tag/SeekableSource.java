/*
 * Declares cursor-based byte reading over a source of known length, with seeking, reads relative
 * to the cursor and closing.
 */
package com.dalravik.mp3.tag;

public interface SeekableSource {
	int readByte() throws Exception;

	int readBytes(byte[] b) throws Exception;

	int readBytesRange(byte[] b, int off, int len) throws Exception;

	int readRelative(int removedIndex, byte[] b, int off, int byteCount) throws Exception;

	long getLength();

	void seek(long index) throws Exception;

	long getPosition();

	void close();
}
