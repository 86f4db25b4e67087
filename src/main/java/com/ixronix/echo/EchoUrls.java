/*
 * Holds one constant: the URL of the app download page.
 */
package com.ixronix.echo;

public class EchoUrls {
    /**
     * 下载app url
     */
    public static final String DOWNLOAD_URL = "https://app.example/index/download";
}
