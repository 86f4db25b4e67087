// Stand-in for the Qiniu cloud-storage Android upload SDK of the 6.x line (com.qiniu.utils.QiniuException),
// which no registry serves (Maven Central has only the 7.x SDK, whose API differs). The failure of an upload.
package com.qiniu.utils;

public class QiniuException extends Exception {
    public QiniuException(String message) {
        super(message);
    }
}
