/*
 * Reads the room recording file, at a fixed path under external storage, back into float samples.
 * A missing file or a failed read gives null.
 */
package com.ixronix.ugc.audio;

import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RoomRecordingFiles {

    public static String getRoomFilePath() {
        return Environment.getExternalStorageDirectory().toString() + File.separator + "ixronix_echo/temp/room.pcm";
    }

    /**
     * 读取当前录音，返回float[]
     */
    public static float[] readRoomSamples() {
        File cacheFile = new File(getRoomFilePath());
        if (cacheFile.exists()) {
            // try-with-resources closes the stream on both the success and the error path.
            try (FileInputStream in = new FileInputStream(cacheFile)) {
                float[] samples = AudioConverter.bytesToFloats(readStream(in));
                return samples;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Reads the whole stream into a byte[]; returns null when out of memory.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        // Only OutOfMemoryError is turned into null; an IOException from read() reaches
        // readRoomSamples, which logs it and returns null.
        try {
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();
            return data;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
