package com.ixronix.chat.im.ui.live;

import com.qiniu.pili.droid.streaming.AVCodecType;

/**
 * Encoding settings of the group live stream, made by GroupLiveManager.createEncodeConfig: audio
 * only or with video, the codec, and either a quality preset or an explicit sample rate and
 * bitrate.
 */
public class StreamEncodeConfig {
    public boolean audioOnly;
    public AVCodecType codecType;

    /**
     * When true audioQuality (a streaming profile quality id) is used, otherwise audioSampleRate
     * and audioBitrateKbps.
     */
    public boolean audioQualityPreset;
    public int audioQuality;
    public int audioSampleRate;
    public int audioBitrateKbps;
}
