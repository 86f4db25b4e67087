// Stand-in for the Qiniu Pili streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
// which no registry serves; written from the app's calls (group live audio and app start).
// The publish settings handed to MediaStreamingManager.prepare.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    private URI mPublishUrl;
    private int mAudioQuality;
    private AVProfile mAVProfile;
    private StreamStatusConfig mStreamStatusConfig;
    private SendingBufferProfile mSendingBufferProfile;

    /** The publish address must be an rtmp URL; anything else throws URISyntaxException. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (url == null) {
            throw new URISyntaxException("null", "no publish url");
        }
        URI uri = new URI(url);
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            throw new URISyntaxException(url, "not an rtmp url");
        }
        mPublishUrl = uri;
        return this;
    }

    URI getPublishUrl() {
        return mPublishUrl;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        mAVProfile = profile;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        mStreamStatusConfig = config;
        return this;
    }

    StreamStatusConfig getStreamStatusConfig() {
        return mStreamStatusConfig;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        mSendingBufferProfile = profile;
        return this;
    }

    public static class AudioProfile {
        final int sampleRate;
        final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    /** The video side of an AVProfile; the app streams audio only and passes none. */
    public static class VideoProfile {
    }

    public static class AVProfile {
        final VideoProfile video;
        final AudioProfile audio;

        public AVProfile(VideoProfile video, AudioProfile audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    /** How often, in seconds, the stream status is reported. */
    public static class StreamStatusConfig {
        final int intervalSecs;

        public StreamStatusConfig(int intervalSecs) {
            this.intervalSecs = intervalSecs;
        }
    }

    public static class SendingBufferProfile {
        final float lowThreshold;
        final float highThreshold;
        final float durationLimit;
        final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioFps;
        public int videoFps;
    }
}
