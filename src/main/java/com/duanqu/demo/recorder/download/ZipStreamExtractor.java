/*
 * Does the same work as the zip file extractor but reads entries in order from a ZipInputStream,
 * asks a subclass for each target file and copies the entry's bytes there. Callers use it the same
 * way: call extractNext until it returns false, then call close.
 */
package com.duanqu.demo.recorder.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipStreamExtractor {

	private final ZipInputStream _Input;

	public ZipStreamExtractor(final InputStream input_stream) {
		_Input = new ZipInputStream(input_stream);
	}

	public boolean extractNext() throws IOException {
		final ZipEntry entry = _Input.getNextEntry();
		if(entry == null){
			return false;
		}

		if(entry.isDirectory()) {
			_Input.closeEntry();
			return true;
		}

		final File to = getOutputFile(entry);
		if(to == null){
			// The entry is not read here; the next getNextEntry call skips its remaining bytes.
			return true;
		}

		final File parent = to.getParentFile();
		if(parent != null) {
			parent.mkdirs();
		}

		final OutputStream os = new FileOutputStream(to);
		try {
			// ZipInputStream returns -1 at the end of the current entry, so copy stops there and
			// not at the end of the archive.
			copy(_Input, os);
		}
		finally {
			os.close();
		}

		return true;
	}

	public void close() throws IOException {
		_Input.close();
	}

	protected abstract File getOutputFile(final ZipEntry entry);

	public static long copy(final InputStream input, final OutputStream output) throws IOException {

		final byte[] buffer = new byte[4 * 1024];
		long count = 0;
		int n = 0;

		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}

		return count;
	}
}
