/*
 * Walks a zip file's entries, one per extractNext call, asks a subclass where each file goes and
 * copies its bytes there. Directory entries and entries mapped to null are skipped without ending
 * the walk, and parent folders are created as needed. Callers loop until extractNext returns false
 * and then call close.
 */
package com.duanqu.demo.recorder.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ZipFileExtractor {

	private final ZipFile _Zip;

	private final Enumeration<?> _Entries;

	public ZipFileExtractor(final File file) throws IOException {
		_Zip = new ZipFile(file);
		_Entries = _Zip.entries();
	}

	public boolean extractNext() throws IOException {
		if(!_Entries.hasMoreElements()){
			return false;
		}

		final ZipEntry entry = (ZipEntry)_Entries.nextElement();
		if(entry == null){
			return false;
		}

		if(entry.isDirectory()) {
			return true;
		}

		// A null target means skip this entry but keep going, so the method still returns true.
		final File to = getOutputFile(entry);
		if(to == null){
			return true;
		}

		final File parent = to.getParentFile();
		if(parent != null) {
			parent.mkdirs();
		}

		final InputStream is = _Zip.getInputStream(entry);
		final OutputStream os = new FileOutputStream(to);
		try {
			copy(is, os);
		}
		finally {
			is.close();
			os.close();
		}

		return true;
	}

    public void close() throws IOException {
        if(_Zip != null)
            _Zip.close();
    }

    protected abstract File getOutputFile(final ZipEntry entry);

	public static long copy(final InputStream input, final OutputStream output) throws IOException {

		// Copies in 4 KB chunks until read returns -1 and returns the number of bytes copied.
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
