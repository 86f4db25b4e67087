// Stand-in for the Qiniu Pili streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
// which no registry serves; written from the app's calls (group live audio and app start).
// Only the size and corner choices are named by the app.
package com.qiniu.pili.droid.streaming;

public class WatermarkSetting {
    public enum WATERMARK_SIZE {
        SMALL,
        MEDIUM,
        LARGE
    }

    public enum WATERMARK_LOCATION {
        NORTH_WEST,
        NORTH_EAST,
        SOUTH_EAST,
        SOUTH_WEST
    }
}
