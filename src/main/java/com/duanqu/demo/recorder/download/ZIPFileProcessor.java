/*
 * Runs after a download finishes: it unpacks the zip into the asset folder, deletes the archive
 * and returns the folder, or returns null for null input or a failed extraction.
 */
package com.duanqu.demo.recorder.download;

import com.duanqu.common.cache.core.process.FileProcessor;

import java.io.File;
import java.io.IOException;

public class ZIPFileProcessor implements FileProcessor {
	private final File   mPackageDir;
	private final long   id;

	public ZIPFileProcessor(File packageDir, long id){
		mPackageDir = packageDir;
		this.id     = id;
	}

	@Override
	public File process(File file) {
		if(file == null){
			return null;
		}

		ZipFileExtractor extractor = null;
		try {
            // Extracts every entry; the loop has an empty body and runs until extractNext reports
            // no more entries.
            extractor = new AssetPackageFileExtractor(file, mPackageDir);
            while (extractor.extractNext());
        } catch (IOException e) {
            e.printStackTrace();
			file.delete();
            return null;
        } finally{
			if(extractor != null){
				try {
					extractor.close();
				} catch (IOException e) {
				}
			}
		}

		file.delete();

		return mPackageDir;
	}

}
