/*
 * Stand-in for org.jiggawatt.giffle.Giffle, a JNI GIF encoder library that no registry serves (its
 * native encoder is not part of this build). The app calls two members under ProGuard names:
 * a(context, frame, text, color, size) stamps a caption on a frame, and a(context, path, width,
 * height, frames, delay) writes the frames as a looping animated GIF. The stand-in encodes in
 * plain Java: frames are scaled to width x height, coloured with a fixed 256-colour palette (3 bits
 * red, 3 green, 2 blue) and LZW-compressed as GIF89a; delay is the time per frame in milliseconds.
 */
package org.jiggawatt.giffle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class Giffle {

    /** A copy of frame with text drawn centred near its bottom, in color, at size sp. */
    public static Bitmap a(Context context, Bitmap frame, String text, int color, float size) {
        Bitmap out = frame.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()));
        paint.setShadowLayer(2f, 1f, 1f, 0x80000000);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = (out.getWidth() - paint.measureText(text)) / 2f;
        float y = out.getHeight() - bounds.bottom - out.getHeight() / 20f;
        canvas.drawText(text, x, y, paint);
        return out;
    }

    /** Writes frames as a looping animated GIF of width x height to path. */
    public void a(Context context, String path, int width, int height, Bitmap[] frames, int delay) throws IOException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
        try {
            writeHeader(out, width, height);
            int delayHundredths = Math.max(1, Math.round(delay / 10f));
            for (Bitmap frame : frames) {
                if (frame == null || frame.isRecycled()) {
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                int[] argb = new int[width * height];
                scaled.getPixels(argb, 0, width, 0, 0, width, height);
                if (scaled != frame) {
                    scaled.recycle();
                }
                byte[] indexed = new byte[argb.length];
                for (int i = 0; i < argb.length; i++) {
                    int p = argb[i];
                    indexed[i] = (byte) ((((p >> 21) & 0x7) << 5) | (((p >> 13) & 0x7) << 2) | ((p >> 6) & 0x3));
                }
                writeFrame(out, width, height, delayHundredths, indexed);
            }
            out.write(0x3B);
        } finally {
            out.close();
        }
    }

    private static void writeHeader(OutputStream out, int width, int height) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        out.write(0xF7); // global colour table of 256 entries, 8 bits per primary
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            out.write(((i >> 5) & 0x7) * 255 / 7);
            out.write(((i >> 2) & 0x7) * 255 / 7);
            out.write((i & 0x3) * 255 / 3);
        }
        // Loop forever.
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
    }

    private static void writeFrame(OutputStream out, int width, int height, int delay, byte[] indexed) throws IOException {
        out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
        writeShort(out, delay);
        out.write(new byte[]{0x00, 0x00});
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        out.write(0);
        out.write(8);
        byte[] data = lzw(indexed);
        for (int pos = 0; pos < data.length; pos += 255) {
            int len = Math.min(255, data.length - pos);
            out.write(len);
            out.write(data, pos, len);
        }
        out.write(0);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /** GIF LZW with 8-bit pixels: codes start at 9 bits and grow to 12, then the table is cleared. */
    private static byte[] lzw(byte[] pixels) {
        final int clearCode = 256;
        final int endCode = 257;
        BitWriter bits = new BitWriter();
        Map<Integer, Integer> table = new HashMap<Integer, Integer>();
        int nextCode = clearCode + 2;
        bits.write(clearCode, 9);
        int codeSize = 9;
        if (pixels.length == 0) {
            bits.write(endCode, codeSize);
            return bits.toByteArray();
        }
        int prefix = pixels[0] & 0xFF;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xFF;
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            bits.write(prefix, codeSize);
            if (nextCode < 4096) {
                // The decoder widens its codes once its table fills the current width.
                if (nextCode >= (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                table.put(key, nextCode++);
            } else {
                bits.write(clearCode, codeSize);
                table.clear();
                nextCode = clearCode + 2;
                codeSize = 9;
            }
            prefix = k;
        }
        bits.write(prefix, codeSize);
        if (nextCode >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        bits.write(endCode, codeSize);
        return bits.toByteArray();
    }

    /** Packs codes least significant bit first, as GIF wants. */
    private static final class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        void write(int code, int size) {
            current |= code << count;
            count += size;
            while (count >= 8) {
                bytes.write(current & 0xFF);
                current >>>= 8;
                count -= 8;
            }
        }

        byte[] toByteArray() {
            if (count > 0) {
                bytes.write(current & 0xFF);
                current = 0;
                count = 0;
            }
            return bytes.toByteArray();
        }
    }
}
