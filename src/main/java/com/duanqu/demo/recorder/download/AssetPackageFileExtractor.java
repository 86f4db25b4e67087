/*
 * Zip extractor that writes each entry under one output directory after dropping the first segment
 * of the entry's path.
 */
package com.duanqu.demo.recorder.download;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

public final class AssetPackageFileExtractor extends ZipFileExtractor {

	private final File _OutputDir;

	public AssetPackageFileExtractor(final File zip, final File outdir) throws IOException {
		super(zip);
		_OutputDir = outdir;
	}

	@Override
	protected File getOutputFile(final ZipEntry entry) {
		String name = entry.getName();

		// The name is cut after the first slash, e.g. "pkg/a/b.png" becomes "a/b.png"; a name with
		// no slash is kept whole.
		final int k = name.indexOf('/');
		if(k >= 0)
		{
			name = name.substring(k + 1);
		}

		final File out = new File(_OutputDir, name);
		try {
			String base = _OutputDir.getCanonicalPath();
			if(!base.endsWith(File.separator))
			{
				base = base + File.separator;
			}
			// An entry whose canonical path falls outside the output directory, such as "../x",
			// gets null, and extractNext then skips it.
			if(!out.getCanonicalPath().startsWith(base))
			{
				return null;
			}
		} catch (IOException e) {
			return null;
		}

		return out;
	}

}
