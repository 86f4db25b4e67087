/*
 * Reads fixed-size frames of 16-bit PCM into PcmPlayer.FrameData, finds the byte length of effect
 * sample data, and applies the configured effects before mixing. readFrame can prepend a lead-in
 * of earlier bytes to each frame. The lead-in is used on every device except those whose
 * manufacturer name contains one of the listed strings.
 */
package com.ixronix.ugc.audio;

import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.data.model2.ugc.AudioFilterModel;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.data.model2.ugc.ReverbModel;
import com.ixronix.ugc.AudanSignal;
import com.ixronix.ugc.UgcAudioFilter;

import java.io.RandomAccessFile;

public class PcmPlayerHelper {
    private static final String HELPER_TAG = "PcmPlayerHelper";
    /**
     * This is false when the lower-cased manufacturer contains either listed name, because
     * matchesManufacturer returns false on a match. It is evaluated once, when the class loads.
     */
    private static boolean needsOffset = matchesManufacturer("oppo", "vivo");

    /**
     * Reads bytesPerSample new bytes from the current pointer, plus up to offsetSize bytes before
     * it. For example, with pointer 10000, offset 4000 and bytesPerSample 2048, it seeks to 6000,
     * reads 6048 bytes, and returns offset 2000 and length 1024 with position 6000. The pointer
     * ends at 12048, so the next call continues there.
     */
    public static PcmPlayer.FrameData readFrame(RandomAccessFile inputFile, int offsetSize, int bytesPerSample, int channels) {
        if (inputFile == null) {
            return null;
        }
        try {

            int offset = needsOffset ? offsetSize : 0;
            long outputLength = inputFile.length();
            long position = inputFile.getFilePointer();
            if (position >= outputLength) { // end of file
                return null;
            }
            byte[] bytes = null;
            if (position >= offset) {
                bytes = new byte[offset + bytesPerSample];
                position -= offset;
                inputFile.seek(position);
            } else { // near the start, shrink the offset to what is available
                // At pointer 1000 the lead-in shrinks to 1000 bytes, read from position 0.
                offset = (int) position;
                bytes = new byte[offset + bytesPerSample];
                position = 0;
                inputFile.seek(position);
            }
            int actual = inputFile.read(bytes);
            int flag = 0;
            if (inputFile.getFilePointer() >= outputLength) {
                flag = PcmPlayer.FLAG_EOF;
            }
            // A short read keeps only the new samples, (actual - offset) / 2, and the unread tail
            // of the array stays zero. A read that returns nothing gives null.
            if(actual==bytes.length ){
                return new PcmPlayer.FrameData(AudioConverter.bytesToFloats(bytes), offset / 2, bytesPerSample / 2, channels, position, flag);

            }else if(actual>0){
                return new PcmPlayer.FrameData(AudioConverter.bytesToFloats(bytes), offset / 2, (actual-offset) / 2, channels, position, flag);

            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }


    /**
     * Returns false if {@link Build#MANUFACTURER} contains any of the given names, true otherwise.
     */
    private static boolean matchesManufacturer(String... manufacturers) {
        String manu = Build.MANUFACTURER.toLowerCase();
        if (manufacturers != null && manufacturers.length > 0) {
            for (String m : manufacturers) {
                if (manu.contains(m)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the byte length of the samples for the filter URL, or failing that the reverb URL,
     * at two bytes per sample. It is 0 when neither has a URL or when getSamples returns null.
     */
    public static int getFilterDataLength(FilterConfig filterConfig) {
        AudioFilterModel filter = filterConfig.getSelected_filter();
        ReverbModel reverbModel = filterConfig.getSelected_reverb();
        int dataLength = 0;
        if (filter != null && !TextUtils.isEmpty(filter.getUrl())) {
            float[] samples = ReverbCache.getSamples(filter.getUrl());
            if (samples != null) {
                dataLength = samples.length * 2;
            }
        } else if (reverbModel != null && !TextUtils.isEmpty(reverbModel.getUrl())) {
            float[] samples = ReverbCache.getSamples(reverbModel.getUrl());
            if (samples != null) {
                dataLength = samples.length * 2;
            }
        }
        return dataLength;
    }

    public static AudanSignal applyEffects(AudanSignal voice, AudanSignal music, FilterConfig filterConfig) {
        // Filter and reverb apply only in filter mode 0, while the accompaniment mix always runs.
        if (filterConfig.getFilter_mode() == 0) {
            voice = UgcAudioFilter.applyReverb(UgcAudioFilter.applySelectedFilter(voice, filterConfig), filterConfig);
        }
        return UgcAudioFilter.mixAccompaniment(voice, music, filterConfig);
    }
}
