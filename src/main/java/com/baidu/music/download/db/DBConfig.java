package com.baidu.music.download.db;

import android.provider.BaseColumns;

/**
 * Names of the SDK's download database: its provider authority ("TingMp3", as DBHelper's
 * UriMatcher registers it) and the download table.
 */
public class DBConfig {
    public static final String AUTHORITY = "TingMp3";

    /**
     * Rows of the "download" table.
     */
    public static final class DownloadItemColumns implements BaseColumns {

        /**
         * content://TingMp3/download; a row's uri appends "/" and its id.
         */
        public static String getContentUri() {
            return "content://" + AUTHORITY + "/" + DBHelper.TABLE_DOWNLOAD;
        }
    }
}
