/*
 * Reads a file at arbitrary positions through a buffer window aligned to the buffer size. position
 * is the logical cursor; seek refills the window only when the cursor leaves it, reads that fit in
 * the window are copied from the buffer, and longer or crossing reads go straight to the
 * RandomAccessFile. The constructor also parses the file's ID3v2 and ID3v1 tags, prints them and
 * leaves the cursor just past the ID3v2 tag.
 */
package com.dalravik.mp3.tag;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 提供以随机读取文件中 bytes 的功能。
 */

public class SeekableFileReader implements SeekableSource {

    private final static int DEFAULT_BUFFER_SIZE = 2 * 1024;

    /**
     * bufferStart and bufferEnd bound the window in file offsets and lastIndex is the final byte's
     * offset; bufferEnd starts at -1 so the first seek always loads a window.
     */
    private long bufferStart, bufferEnd = -1, lastIndex;
    private byte[] buffer;
    private int bufferCapacity, validLength;

    private long alignMask, length, position;
    private boolean dirty;
    private RandomAccessFile file;

    public SeekableFileReader(String filePath) throws Exception {
        this(filePath, DEFAULT_BUFFER_SIZE);
    }

    public SeekableFileReader(String filePath, int bufferSize) throws Exception {
        file = new RandomAccessFile(filePath, "r");
        try {
        this.bufferCapacity = bufferSize;
        this.buffer = new byte[bufferSize];
        this.lastIndex = file.length() - 1;
        // Aligning with this mask assumes a power-of-two size: with 2048, offset 5000 maps to the
        // window 4096-6143.
        this.alignMask = ~(bufferCapacity - 1L);
        this.dirty = false;
        this.length = file.length();
        Id3Tag tag = new Id3Tag();
        byte[] buff = new byte[128];

        long startPos = 0;
        seek(0);
        readBytesRange(buff, 0, 10);
        int headLen = tag.readId3v2Header(buff, 0);
        if (headLen > 0) {
            startPos = headLen;
            headLen -= 10;
            // Clamps the frame area to what the file can hold.
            if (headLen > length - 10) {
                headLen = (int) Math.max(0, length - 10);
            }
            byte[] frameBuff = new byte[headLen];
            readBytesRange(frameBuff, 0, headLen);
            tag.parseFrames(frameBuff, 0);
        }
        if (length >= 128) {
            seek(length - 128);
            readBytes(buff);
            if (tag.isId3v1Tag(buff)) {
                tag.parseId3v1(buff);
            }
        }
        // Leaves the cursor at the first byte after the ID3v2 tag, or at 0 without one.
        seek(startPos);
        tag.printInfo();
        tag.clear();
        } catch (Exception e) {
            // Closes the file before rethrowing so a failed constructor does not leave it open.
            file.close();
            throw e;
        }
    }

    public int readByteAt(long index) throws IOException {
        // Refills the window when index is outside it, and returns -1 when even after that seek
        // the window does not cover index.
        if (index < bufferStart || index > bufferEnd) {
            flushBuffer();
            seek(index);
            if (index < bufferStart || index > bufferEnd) {
                return -1;
            }
        }
        this.position = index;
        return buffer[(int) (index - bufferStart)] & 0xFF;
    }

    /**
     * 从文件中读取 1 byte。<br > 在此需要注意的是：读取时的 下标 由本实例维持，外界无法影响。 因此每次读取时的 下标 是唯一的（具有连续性的）。
     */
    @Override
    public int readByte() throws IOException {
        if (position > lastIndex) {
            return -1;
        }
        int value = buffer[(int) (position - bufferStart)] & 0xFF;
        this.seek(this.position + 1);
        return value;
    }

    /**
     * 从文件中读取 b.length 个 bytes，存入 b 中。对于数据长度不足情况的处理为：读出所有可读数据，并返回其长度。
     * <br > 在此需要注意的是：读取时的 下标 由本实例维持，外界无法影响。 因此每次读取时的 下标 是唯一的（具有连续性的）。
     */
    @Override
    public int readBytes(byte[] b) throws IOException {
        return readBytesRange(b, 0, b.length);
    }

    /**
     * 从文件中读取 byteCount 个 bytes，从 off 下标开始存入 b 中。对于数据长度不足情况的处理为：读出所有可读数据，并返回其长度。
     * <br > 在此需要注意的是：读取时的 下标 由本实例维持，外界无法影响。 因此每次读取时的 下标 是唯一的（具有连续性的）。
     */
    @Override
    public int readBytesRange(byte[] b, int off, int byteCount) throws IOException {
        long endIndex = position + byteCount - 1;
        // Copies from the buffer only when the whole range lies inside both the window and the
        // file.
        if (endIndex <= bufferEnd && endIndex <= lastIndex) {
            System.arraycopy(buffer, (int) (position - bufferStart), b, off, byteCount);
        } else {
            if (endIndex > lastIndex) {
                // Shrinks the count to the bytes left; -1 when the cursor is already at or past
                // the end.
                byteCount = (int) (file.length() - position);
                if (byteCount <= 0) {
                    return -1;
                }
            }
            file.seek(position);
            byteCount = file.read(b, off, byteCount);
            endIndex = position + byteCount - 1;
        }
        // Moves the cursor to just past the last byte read, refilling the window if needed.
        this.seek(endIndex + 1);
        return byteCount;
    }

    /**
     * 从相对于当前下标的某个位置的文件中读取 byteCount 个 bytes，存入 b 中。对于数据长度不足情况的处理为：读出所有可读数据，并 返回其长度。
     *
     * @param removedIndex 相对于当前下标的数字。可以为负数
     * @param b            存取数据的 byte 数组。
     * @param off          byte 数组的对应下标。
     * @param byteCount    读取字节的数目。
     */
    @Override
    public int readRelative(int removedIndex, byte[] b, int off, int byteCount) throws IOException {
        // Reads relative to the cursor without moving it; the direct-read path restores the file
        // pointer afterwards.
        long startIndex = position + removedIndex;
        long endIndex = startIndex + byteCount - 1;
        if (startIndex >= bufferStart && endIndex <= bufferEnd && endIndex <= lastIndex) {
            System.arraycopy(buffer, (int) (startIndex - bufferStart), b, off, byteCount);
        } else {
            if (endIndex > lastIndex) {
                byteCount = (int) (file.length() - startIndex + 1);
                if (byteCount <= 0) {
                    return -1;
                }
            }
            file.seek(startIndex);
            byteCount = file.read(b, off, byteCount);
            file.seek(position);
        }
        return byteCount;
    }

    /**
     * 返回文件长度。
     */
    @Override
    public long getLength() {
        return this.length;
    }

    /**
     * 将下标移至 index 处。
     */
    @Override
    public void seek(long index) throws IOException {
        if (index < bufferStart || index > this.bufferEnd) {
            flushBuffer();
            // Offsets inside the file load the aligned window; the end-of-file offset gets an
            // empty window starting there.
            if (index >= 0 && index <= lastIndex && lastIndex != 0) {
                bufferStart = index & alignMask;
                validLength = fillBuffer();
            } else if ((index == 0 && lastIndex == 0) || index == lastIndex + 1) {// end of file
                bufferStart = index;
                validLength = 0;
            }
            bufferEnd = bufferStart + bufferCapacity - 1;
        }
        this.position = index;
    }

    /**
     * 返回当前的文件下标。
     */
    @Override
    public long getPosition() {
        return position;
    }

    /**
     * 关闭此类所打开的文件。
     */
    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException e) {
        }
    }

    private int fillBuffer() throws IOException {
        file.seek(bufferStart);
        this.dirty = false;
        // Returns the bytes actually read, or -1 at end of file, which the caller stores as
        // validLength.
        return file.read(buffer);
    }

    private void flushBuffer() throws IOException {
        if (dirty) {
            if (file.getFilePointer() != bufferStart) {
                file.seek(bufferStart);
            }
            file.write(buffer, 0, validLength);
            this.dirty = false;
        }
    }
}
