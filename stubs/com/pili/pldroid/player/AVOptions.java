// Stand-in for AVOptions of the Pili (Qiniu) PLDroidPlayer SDK, which no registry serves (it ships
// as a jar in its GitHub releases). Written from the app's calls: named integer options handed to
// a PLMediaPlayer or a video view before playback. Of the options the app sets, the stand-in
// player acts on "timeout" (ms allowed for preparing a source); the rest ("mediacodec", buffer
// sizes) are kept but have no effect on the platform MediaPlayer it plays through.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mIntegers = new HashMap<>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }

    int getInteger(String key, int defaultValue) {
        Integer value = mIntegers.get(key);
        return value != null ? value : defaultValue;
    }
}
