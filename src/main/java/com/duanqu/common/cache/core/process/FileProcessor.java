package com.duanqu.common.cache.core.process;

import java.io.File;

/**
 * Work done on a downloaded file before it is handed on (unpacking an archive, say). Returns the
 * file or folder to use, or null when processing failed.
 */
public interface FileProcessor {
    File process(File file);
}
