/*
 * Reads sample rate and duration from a MediaFormat through its typed getters. When a getter
 * throws, it falls back to reflection over the object's declared fields and reads the key from any
 * Map field. The fallback returns 0 when no Map holds a Double under that key.
 */
package com.ixronix.android.utils;

import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.util.Map;

public class MediaFormatUtils {

    /**
     * 读取采样率，直接读取失败时通过反射从内部 Map 中获取。
     */
    public static int getSampleRate(MediaFormat format) {
        try {
            return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        } catch (Exception e) {
            Field[] fields = format.getClass().getDeclaredFields();
            int sampleRate = 0;
            // Every Map field is checked, and a later match overwrites an earlier one. Values that
            // are not Double, such as an Integer, are ignored and leave 0.
            for (Field field : fields) {
                field.setAccessible(true);
                Object fieldObj = null;
                try {
                    fieldObj = field.get(format);
                    if (fieldObj instanceof Map) {
                        Object sobj = ((Map) fieldObj).get("sample-rate");
                        if (sobj instanceof Double) {
                            // intValue truncates, so 44100.0 gives 44100.
                            sampleRate = ((Double) sobj).intValue();
                        }
                    }
                } catch (IllegalAccessException e2) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                }
            }
            return sampleRate;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static long getDurationUs(MediaFormat format) {
        try {
            return format.getLong(MediaFormat.KEY_DURATION);
        } catch (Exception e) {
            // Unlike getSampleRate, this prints the failing getter's stack trace before the
            // fallback.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Field[] fields = format.getClass().getDeclaredFields();
            long durationUs = 0;
            for (Field field : fields) {
                field.setAccessible(true);
                Object fieldObj = null;
                try {
                    fieldObj = field.get(format);
                    if (fieldObj instanceof Map) {
                        // "durationUs" is the same key as MediaFormat.KEY_DURATION, and longValue
                        // truncates any fraction.
                        Object sobj = ((Map) fieldObj).get("durationUs");
                        if (sobj instanceof Double) {
                            durationUs = ((Double) sobj).longValue();
                        }
                    }
                } catch (IllegalAccessException e2) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                }
            }
            return durationUs;
        }
    }
}
