/*
 * Holds static helpers for music items: a duration cache keyed by string, a flow log value read
 * once from EchoFileCacheUtils when the class loads, and a host check for URLs.
 */
package com.ixronix.echo.music.player;

import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.utils.EchoFileCacheUtils;

import java.util.HashMap;
import java.util.Map;

public class MusicUtils {

    static Map<String,Long> durationCache = new HashMap<>();
    static long flowLog = EchoFileCacheUtils.getFlowLog();
    public MusicUtils() {
    }

    SoundApi soundApi = new SoundApi(TAG);
    private static final String TAG = "MusicUtils";

    /**
     * Lowercases first so the three host suffix checks ignore case.
     */
    private static boolean isCdnUrl(String url) {
        url = url.toLowerCase();
        return url.contains(".qiniucdn.com") || url.contains(".qiniudn.com") || url.contains(".clouddn.com");
    }

    public static void preloadVoice(MVoiceDetails voice) {
    }
}
