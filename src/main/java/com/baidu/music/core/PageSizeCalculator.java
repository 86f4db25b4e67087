package com.baidu.music.core;

import com.baidu.music.config.WebConfig;

/**
 * Page sizes and song URLs of the music open API.
 */
public class PageSizeCalculator {

    /**
     * The largest page the API serves.
     */
    public static final int MAX_PAGE_SIZE = 100;

    /**
     * The page size to ask for: the requested size, at most MAX_PAGE_SIZE.
     */
    public static int calculate(int pageSize) {
        return Math.min(pageSize, MAX_PAGE_SIZE);
    }

    /**
     * The song endpoint for a MusicManager url type: 1 listen, 2 download, 3 bitrates.
     */
    public static String getUrl(int urlType) {
        switch (urlType) {
            case 2:
                return WebConfig.SONG_DOWNLOAD;
            case 3:
                return WebConfig.SONG_BITRATE;
            case 1:
            default:
                return WebConfig.SONG_LISTEN;
        }
    }
}
