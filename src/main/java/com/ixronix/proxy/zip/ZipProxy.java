/*
 * Abstract unzip hook; get() returns whatever APPConfig holds for ZipProxy.class, and unZip
 * reports its outcome as a boolean.
 */
package com.ixronix.proxy.zip;

import com.ixronix.android.utils.APPConfig;

public abstract class ZipProxy {

    public static ZipProxy get() {
        return APPConfig.getObject(ZipProxy.class);
    }

    public abstract boolean unZip(String zipFile, String unzipFolderInPrivateStorage, String cachedEncoding);

}
