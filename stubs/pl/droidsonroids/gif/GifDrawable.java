// Stands in for GifDrawable of android-gif-drawable (pl.droidsonroids.gif:android-gif-drawable), whose
// decoder is a native Android library (libpl_droidsonroids_gif.so) that cannot run here. This one
// decodes the GIF in plain Java (GIF87a/89a: colour tables, graphic control extension, LZW data,
// interlace), keeps each composed frame as a Bitmap and plays them as an Animatable Drawable on the
// main looper. Like the library, a new drawable starts playing at once.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Bitmap[] mFrames;
    /** Frame durations in milliseconds. */
    private int[] mDelays;
    private int mDuration;
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;
    /** Number of times the animation plays; 0 plays it forever. */
    private int mLoopCount;
    private float mSpeed = 1f;

    private int mFrameIndex;
    private int mLoop;
    private volatile boolean mRunning;
    private volatile boolean mRecycled;
    /** The next frame is due but waits for the drawable to be drawn again (no view holds it). */
    private boolean mParked;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    /** Plays the GIF raw resource id, sized for the display density like a drawable resource. */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        TypedValue value = new TypedValue();
        byte[] data = readAll(res.openRawResource(id, value));
        int density = value.density == TypedValue.DENSITY_DEFAULT ? 160
                : value.density == TypedValue.DENSITY_NONE ? 0 : value.density;
        int target = res.getDisplayMetrics().densityDpi;
        init(data, density > 0 && target > 0 ? (float) target / density : 1f);
    }

    /** Plays the asset at assetName. */
    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        init(readAll(assets.open(assetName)), 1f);
    }

    /** Plays the GIF file. */
    public GifDrawable(File file) throws IOException {
        init(readAll(new FileInputStream(file)), 1f);
    }

    private void init(byte[] data, float scale) throws IOException {
        Decoder decoder = new Decoder(data);
        List<Bitmap> frames = new ArrayList<Bitmap>();
        List<Integer> delays = new ArrayList<Integer>();
        while (decoder.next()) {
            frames.add(Bitmap.createBitmap(decoder.canvas, decoder.width, decoder.height,
                    Bitmap.Config.ARGB_8888));
            delays.add(decoder.delay);
        }
        if (frames.isEmpty()) {
            throw new IOException("GIF holds no image");
        }
        mFrames = frames.toArray(new Bitmap[frames.size()]);
        mDelays = new int[mFrames.length];
        for (int i = 0; i < mDelays.length; i++) {
            mDelays[i] = delays.get(i);
            mDuration += mDelays[i];
        }
        mLoopCount = decoder.loopCount;
        mIntrinsicWidth = Math.round(decoder.width * scale);
        mIntrinsicHeight = Math.round(decoder.height * scale);
        mRunning = true;
        schedule();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(in.available(), 1024));
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- animation ----

    /** Plays from the current frame; an animation that has played all its loops starts over. */
    @Override
    public void start() {
        if (mRecycled || mRunning) {
            return;
        }
        if (mLoopCount != 0 && mLoop >= mLoopCount) {
            mLoop = 0;
            mFrameIndex = 0;
            invalidateSelf();
        }
        mRunning = true;
        schedule();
    }

    /** Stops on the frame showing. */
    @Override
    public void stop() {
        mRunning = false;
        mParked = false;
        mHandler.removeCallbacks(mAdvance);
    }

    /** Same as stop(). */
    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** Goes back to the first frame and first loop; a running animation plays on from there. */
    public void reset() {
        if (mRecycled) {
            return;
        }
        mHandler.removeCallbacks(mAdvance);
        mParked = false;
        mFrameIndex = 0;
        mLoop = 0;
        invalidateSelf();
        if (mRunning) {
            schedule();
        }
    }

    /** Sets how many times the animation plays; 0 plays it forever. */
    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    /** Plays faster (factor above 1) or slower (below 1) than the GIF's own frame durations. */
    public void setSpeed(float factor) {
        if (!(factor > 0f)) {
            throw new IllegalArgumentException("Speed factor is not positive");
        }
        mSpeed = factor;
    }

    /** Duration of one loop in milliseconds, from the GIF's frame durations. */
    public int getDuration() {
        return mDuration;
    }

    /** Frees the frames; the drawable draws nothing afterwards. */
    public void recycle() {
        stop();
        mRecycled = true;
        for (Bitmap frame : mFrames) {
            frame.recycle();
        }
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    private void schedule() {
        if (mFrames.length > 1) {
            mHandler.postAtTime(mAdvance, this, SystemClock.uptimeMillis()
                    + (long) (mDelays[mFrameIndex] / mSpeed));
        }
    }

    private void advance() {
        if (!mRunning || mRecycled) {
            return;
        }
        if (getCallback() == null) {
            // Nothing shows the drawable: wait for the next draw instead of holding it on the looper.
            mParked = true;
            return;
        }
        int next = mFrameIndex + 1;
        if (next >= mFrames.length) {
            mLoop++;
            if (mLoopCount != 0 && mLoop >= mLoopCount) {
                // played out: stays on the last frame
                mRunning = false;
                return;
            }
            next = 0;
        }
        mFrameIndex = next;
        invalidateSelf();
        schedule();
    }

    // ---- drawing ----

    @Override
    public void draw(Canvas canvas) {
        if (mRecycled) {
            return;
        }
        canvas.drawBitmap(mFrames[mFrameIndex], null, getBounds(), mPaint);
        if (mParked && mRunning) {
            mParked = false;
            schedule();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * GIF decoder in plain Java. next() composes the next frame on the logical screen into canvas
     * (ARGB, width x height) following the previous frame's disposal, and sets its delay.
     */
    static final class Decoder {
        final int width;
        final int height;
        final int[] canvas;
        /** Times the animation plays: the NETSCAPE2.0 / ANIMEXTS1.0 count (0 = forever), else 1. */
        int loopCount = 1;
        /** Delay of the frame last decoded, in milliseconds. */
        int delay;

        private final byte[] data;
        private int pos;
        private final int[] globalTable;
        private boolean ended;

        // graphic control extension for the next image
        private int gceDisposal;
        private int gceDelay;
        private int gceTransparent = -1;

        // the frame before, for its disposal
        private int prevDisposal;
        private int prevX, prevY, prevW, prevH;
        private int[] saved;

        // LZW tables
        private final short[] prefix = new short[4096];
        private final byte[] suffix = new byte[4096];
        private final byte[] stack = new byte[4097];

        Decoder(byte[] data) throws IOException {
            this.data = data;
            if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
                throw new IOException("Not a GIF");
            }
            pos = 6;
            width = u16();
            height = u16();
            int packed = u8();
            u8(); // background colour index: disposed areas become transparent
            u8(); // pixel aspect ratio
            if (width <= 0 || height <= 0) {
                throw new IOException("GIF has an empty logical screen");
            }
            globalTable = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : null;
            canvas = new int[width * height];
        }

        boolean next() throws IOException {
            if (ended) {
                return false;
            }
            try {
                while (true) {
                    int block = u8();
                    if (block == 0x2C) {
                        readImage();
                        return true;
                    } else if (block == 0x21) {
                        readExtension();
                    } else if (block == 0x3B) {
                        ended = true;
                        return false;
                    } else if (block != 0x00) {
                        // not a block introducer: the rest of the data is unreadable
                        ended = true;
                        return false;
                    }
                }
            } catch (EOFException truncated) {
                ended = true;
                return false;
            }
        }

        private void readExtension() throws IOException {
            int label = u8();
            if (label == 0xF9) {
                int size = u8();
                int start = pos;
                int packed = u8();
                gceDisposal = (packed >> 2) & 7;
                gceDelay = u16() * 10;
                int transparent = u8();
                gceTransparent = (packed & 1) != 0 ? transparent : -1;
                pos = start + size;
                skipSubBlocks();
            } else if (label == 0xFF) {
                int size = u8();
                String id = size >= 11 && pos + 11 <= data.length ? new String(data, pos, 11, "ISO-8859-1") : "";
                pos += size;
                if (id.equals("NETSCAPE2.0") || id.equals("ANIMEXTS1.0")) {
                    for (int len; (len = u8()) != 0; ) {
                        int start = pos;
                        if (len >= 3 && (u8() & 7) == 1) {
                            loopCount = u16();
                        }
                        pos = start + len;
                    }
                } else {
                    skipSubBlocks();
                }
            } else {
                skipSubBlocks();
            }
        }

        private void readImage() throws IOException {
            int ix = u16(), iy = u16(), iw = u16(), ih = u16();
            int packed = u8();
            int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
            boolean interlaced = (packed & 0x40) != 0;
            int minCodeSize = u8();
            byte[] lzw = readSubBlocks();

            byte[] pixels = new byte[iw * ih];
            int count = decodeLzw(lzw, minCodeSize, pixels);

            // dispose of the frame before
            if (prevDisposal == 2) {
                fill(prevX, prevY, prevW, prevH);
            } else if (prevDisposal == 3 && saved != null) {
                System.arraycopy(saved, 0, canvas, 0, canvas.length);
            }
            if (gceDisposal == 3) {
                if (saved == null) {
                    saved = new int[canvas.length];
                }
                System.arraycopy(canvas, 0, saved, 0, canvas.length);
            }

            // draw the decoded rows, in the order of the four interlace passes if interlaced
            int pass = 0, step = interlaced ? 8 : 1, row = 0;
            for (int r = 0; r < ih; r++) {
                if (r * iw >= count) {
                    break;
                }
                int y = iy + row;
                if (y < height) {
                    int base = r * iw, end = Math.min(count, base + iw);
                    for (int k = base, x = ix; k < end && x < width; k++, x++) {
                        int index = pixels[k] & 0xFF;
                        if (index != gceTransparent) {
                            canvas[y * width + x] = table != null && index < table.length
                                    ? table[index] : 0xFF000000;
                        }
                    }
                }
                row += step;
                while (interlaced && row >= ih && pass < 3) {
                    pass++;
                    row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
            }

            // frames of 10 ms or less play at 100 ms, as browsers do
            delay = gceDelay <= 10 ? 100 : gceDelay;
            prevDisposal = gceDisposal;
            prevX = ix;
            prevY = iy;
            prevW = iw;
            prevH = ih;
            gceDisposal = 0;
            gceDelay = 0;
            gceTransparent = -1;
        }

        private void fill(int x0, int y0, int w, int h) {
            for (int y = y0; y < y0 + h && y < height; y++) {
                for (int x = x0; x < x0 + w && x < width; x++) {
                    canvas[y * width + x] = 0;
                }
            }
        }

        /** Decodes the LZW codes into out; returns how many pixels it got. */
        private int decodeLzw(byte[] in, int minCodeSize, byte[] out) {
            if (minCodeSize < 1 || minCodeSize > 11) {
                return 0;
            }
            int clear = 1 << minCodeSize, eoi = clear + 1;
            for (int i = 0; i < clear; i++) {
                prefix[i] = -1;
                suffix[i] = (byte) i;
            }
            int codeSize = minCodeSize + 1, mask = (1 << codeSize) - 1, next = clear + 2;
            int old = -1, first = 0;
            int bits = 0, datum = 0, ip = 0, op = 0;
            while (op < out.length) {
                while (bits < codeSize) {
                    if (ip >= in.length) {
                        return op;
                    }
                    datum |= (in[ip++] & 0xFF) << bits;
                    bits += 8;
                }
                int code = datum & mask;
                datum >>>= codeSize;
                bits -= codeSize;

                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    mask = (1 << codeSize) - 1;
                    next = clear + 2;
                    old = -1;
                    continue;
                }
                if (code == eoi) {
                    break;
                }
                if (old == -1) {
                    if (code > clear) {
                        break;
                    }
                    out[op++] = suffix[code];
                    old = first = code;
                    continue;
                }
                int current = code, sp = 0;
                if (code >= next) {
                    if (code > next) {
                        break;
                    }
                    // the code being defined now: the previous string plus its own first byte
                    stack[sp++] = (byte) first;
                    code = old;
                }
                while (code > eoi) {
                    stack[sp++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[sp++] = (byte) first;
                if (next < 4096) {
                    prefix[next] = (short) old;
                    suffix[next] = (byte) first;
                    next++;
                    if (next > mask && codeSize < 12) {
                        codeSize++;
                        mask = (1 << codeSize) - 1;
                    }
                }
                old = current;
                while (sp > 0 && op < out.length) {
                    out[op++] = stack[--sp];
                }
            }
            return op;
        }

        private int[] readTable(int size) throws IOException {
            int[] table = new int[size];
            for (int i = 0; i < size; i++) {
                table[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
            }
            return table;
        }

        /** Joins the data sub-blocks; cut-off data gives what is there. */
        private byte[] readSubBlocks() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                for (int len; (len = u8()) != 0; ) {
                    int n = Math.min(len, data.length - pos);
                    out.write(data, pos, n);
                    pos += n;
                    if (n < len) {
                        throw new EOFException();
                    }
                }
            } catch (EOFException truncated) {
                ended = true;
            }
            return out.toByteArray();
        }

        private void skipSubBlocks() throws IOException {
            for (int len; (len = u8()) != 0; ) {
                pos += len;
            }
        }

        private int u8() throws EOFException {
            if (pos >= data.length) {
                throw new EOFException();
            }
            return data[pos++] & 0xFF;
        }

        private int u16() throws EOFException {
            return u8() | (u8() << 8);
        }
    }
}
