package com.ixronix.echo.music.media;

import android.media.MediaFormat;

import com.ixronix.android.utils.MediaFormatUtils;

import java.io.IOException;

/**
 * Encodes the PCM a separation produced back to AAC, in the format the separation reported
 * (sample rate, channel count, duration).
 */
public class PcmEncoder {

    public static void encodePcm(String pcmPath, String aacPath, MediaFormat format) throws IOException {
        int channels = format != null && format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
        long durationUs = format != null ? MediaFormatUtils.getDurationUs(format) : 0;
        AacEncoder.encodePcm(pcmPath, aacPath, MediaFormatUtils.getSampleRate(format), channels, durationUs);
    }
}
