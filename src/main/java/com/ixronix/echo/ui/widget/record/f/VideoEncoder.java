/*
 * Encodes frames of a GL texture to an H.264 mp4 on a dedicated HandlerThread. Calls from the
 * caller's thread only post messages: start posts MSG_START, draw posts MSG_FRAME with a copied
 * matrix and a timestamp split into two ints, updateFilter and setEglContext post their changes,
 * and stop posts MSG_STOP and quits the looper safely. On the encoder thread, prepare builds the
 * codec, muxer, shared EGL context and filter; each frame drains ready output and then draws;
 * finish drains to end of stream and releases everything. The volatile texture id and scale are
 * read on the encoder thread at each frame.
 */
package com.ixronix.echo.ui.widget.record.f;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.ixronix.echo.ui.widget.record.filter.FilterFactory;
import com.ixronix.echo.ui.widget.record.render.FilterHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the camera preview to an H.264 mp4. The GL thread of the preview calls start, draw and
 * stop; the encoding runs on the encoder's own thread, in an EGL context that shares the preview's
 * camera texture, and draws each frame through the same kind of filter as the preview into the
 * MediaCodec input surface. Frames carry the SurfaceTexture timestamps (ns).
 */
@RequiresApi(18)
public class VideoEncoder {
    private static final String TAG = "VideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    /**
     * FRAME_RATE and IFRAME_INTERVAL go into the codec format: 30 frames per second with a key
     * frame every second.
     */
    private static final int FRAME_RATE = 30;
    private static final int IFRAME_INTERVAL = 1;

    /**
     * Message codes that the encoder thread dispatches on in EncoderHandler.
     */
    private static final int MSG_START = 1;
    private static final int MSG_FRAME = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_FILTER = 4;
    private static final int MSG_CONTEXT = 5;

    private static Context sContext;
    /**
     * Cached across all instances; null until the first isSupported() call.
     */
    private static Boolean sSupported;

    /**
     * Keeps the application context that the encoder's filters are made with.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static VideoEncoder create() {
        return new VideoEncoder();
    }

    private HandlerThread thread;
    private Handler handler;
    /**
     * running is read by draw on the caller's thread without the lock, so it is volatile, as are
     * the texture id and scale read on the encoder thread.
     */
    private volatile boolean running;
    private volatile int textureId;
    private volatile float scaleX = 1f, scaleY = 1f;
    /**
     * Written on the caller's thread and read on the encoder thread when a filter is created in
     * prepare or changeContext.
     */
    private FilterFactory.FilterType filterType = FilterFactory.FilterType.Normal;

    // Encoder thread state
    private MediaCodec codec;
    private MediaMuxer muxer;
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Stays -1 until the codec reports its output format and the muxer track is added.
     */
    private int trackIndex = -1;
    private boolean muxerStarted;
    private EglCore eglCore;
    private SurfaceOutput output;
    private FilterHolder filterHolder;
    private EncoderConfig config;

    private VideoEncoder() {
    }

    /**
     * True when the device has an H.264 encoder.
     */
    public boolean isSupported() {
        if (sSupported == null) {
            boolean found = false;
            try {
                // The outer loop stops at the first encoder that lists the MIME type.
                for (int i = 0; i < MediaCodecList.getCodecCount() && !found; i++) {
                    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                    if (!info.isEncoder()) {
                        continue;
                    }
                    for (String type : info.getSupportedTypes()) {
                        if (MIME_TYPE.equalsIgnoreCase(type)) {
                            found = true;
                            break;
                        }
                    }
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "codec list: " + e);
            }
            // A failure while reading the codec list leaves whatever was found so far, and the
            // result is cached either way.
            sSupported = found;
        }
        return sSupported;
    }

    /**
     * The filter the next recording starts with.
     */
    public void setFilter(FilterFactory.FilterType type) {
        filterType = type;
    }

    /**
     * Switches a running recording to type; does nothing when it is already in use.
     */
    public void updateFilter(FilterFactory.FilterType type) {
        if (type == null || type == filterType) {
            return;
        }
        filterType = type;
        // While stopped the type is only stored, and the next start uses it through prepare.
        if (running) {
            handler.sendMessage(handler.obtainMessage(MSG_FILTER, type));
        }
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Moves a running recording to a new shared context (the preview's was recreated).
     */
    public void setEglContext(EGLContext eglContext) {
        // Ignored while stopped; the next start takes its context from the EncoderConfig instead.
        if (running) {
            handler.sendMessage(handler.obtainMessage(MSG_CONTEXT, eglContext));
        }
    }

    /**
     * Starts a recording into config's file; config carries the preview's EGL context. A running
     * recording goes on unchanged.
     */
    public synchronized void start(EncoderConfig config) {
        if (running) {
            return;
        }
        // A non-null handler with running false means stop() already ran and quit that looper
        // safely, so this join returns once the old thread has handled MSG_STOP and released its
        // codec and muxer.
        if (handler != null) {
            // Let the previous recording finish draining and releasing on its own thread first.
            try {
                handler.getLooper().getThread().join();
            } catch (InterruptedException e) {
                // The wait is given up and the interrupt flag restored, and the new recording
                // starts anyway.
                Thread.currentThread().interrupt();
            }
        }
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new EncoderHandler(thread);
        // running is set before MSG_START is queued, so any frame posted from here on is handled
        // after prepare.
        running = true;
        handler.sendMessage(handler.obtainMessage(MSG_START, config));
    }

    /**
     * Ends the recording: the encoder drains and the mp4 is finished on the encoder thread.
     */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        // Clearing running first stops draw from queuing frames; quitSafely still lets messages
        // already queued, frames included, run before MSG_STOP ends the loop.
        running = false;
        handler.sendMessage(handler.obtainMessage(MSG_STOP));
        thread.quitSafely();
        // The handler is kept so the next start can join this thread.
        thread = null;
    }

    /**
     * Records the texture's current frame; transformMatrix is the SurfaceTexture's. A zero timestamp
     * (no frame yet) is skipped.
     */
    public void draw(float[] transformMatrix, long timestampNanos) {
        if (!running || timestampNanos == 0) {
            return;
        }
        // The copy goes in the message, so later writes by the caller to its array don't change a
        // queued frame.
        float[] matrix = transformMatrix.clone();
        // A Message carries two int args, so the 64-bit timestamp is split: 5,000,000,000 ns is
        // 0x12A05F200, sent as arg1 = 1 and arg2 = 0x2A05F200.
        handler.sendMessage(handler.obtainMessage(MSG_FRAME, (int) (timestampNanos >> 32),
                (int) timestampNanos, matrix));
    }

    private class EncoderHandler extends Handler {
        EncoderHandler(HandlerThread thread) {
            super(thread.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_START:
                        prepare((EncoderConfig) msg.obj);
                        break;
                    case MSG_FRAME:
                        // The low half is masked because an arg2 with its top bit set would
                        // otherwise sign-extend and overwrite the high word.
                        long timestamp = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xffffffffL);
                        frame((float[]) msg.obj, timestamp);
                        break;
                    case MSG_FILTER:
                        if (filterHolder != null) {
                            filterHolder.setFilter(FilterFactory.createFilter((FilterFactory.FilterType) msg.obj, sContext));
                        }
                        break;
                    case MSG_CONTEXT:
                        changeContext((EGLContext) msg.obj);
                        break;
                    case MSG_STOP:
                        finish();
                        break;
                }
            } catch (Exception e) {
                // Any failure releases the encoder; later frames then return early because output
                // is null.
                Log.e(TAG, "encoder message " + msg.what + ": " + e);
                releaseEncoder();
            }
        }
    }

    private void prepare(EncoderConfig config) throws IOException {
        this.config = config;
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, config.getWidth(), config.getHeight());
        // With COLOR_FormatSurface the codec takes its input from the Surface created below, not
        // from byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.getBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        // MediaCodec needs this order: configure, then createInputSurface, then start.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface inputSurface = codec.createInputSurface();
        codec.start();
        // The muxer is not started here; it needs the track format that drain receives from the
        // codec.
        muxer = new MediaMuxer(config.getOutputFile().getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        trackIndex = -1;
        muxerStarted = false;

        // Sharing the preview's context is what makes the preview's textureId usable in this
        // context.
        eglCore = new EglCore(config.getEglContext());
        output = new SurfaceOutput(eglCore, inputSurface, true);
        output.makeCurrent();
        // The filter is created while the new context is current.
        filterHolder = new FilterHolder(FilterFactory.createFilter(filterType, sContext));
    }

    private void frame(float[] matrix, long timestampNanos) {
        if (output == null) {
            return;
        }
        // Ready output is moved to the muxer before each new frame without waiting, so encoded
        // data doesn't pile up in the codec.
        drain(false);
        output.makeCurrent();
        // The viewport is the encoded size from the config, whatever the preview's size.
        GLES20.glViewport(0, 0, config.getWidth(), config.getHeight());
        filterHolder.getFilter().setViewport(config.getWidth(), config.getHeight());
        filterHolder.setScale(scaleX, scaleY);
        filterHolder.draw(textureId, matrix);
        // The timestamp is set before the swap so it stamps the frame being swapped.
        output.setPresentationTime(timestampNanos);
        output.swapBuffers();
    }

    private void changeContext(EGLContext context) {
        if (output == null) {
            return;
        }
        // The old filter, surface and context go first; then a new core shares the given context
        // and a fresh filter of the current type is made in it.
        filterHolder.releaseFilter(false);
        output.releaseOutput();
        eglCore.release();
        eglCore = new EglCore(context);
        output.setEglCore(eglCore);
        output.makeCurrent();
        filterHolder = new FilterHolder(FilterFactory.createFilter(filterType, sContext));
    }

    private void finish() {
        // codec is null when prepare failed or the encoder was already released; the release still
        // runs.
        if (codec != null) {
            drain(true);
        }
        releaseEncoder();
    }

    /**
     * Moves the encoded output to the muxer. At the end of the stream it signals the end and waits
     * for the codec to flush everything.
     */
    private void drain(boolean endOfStream) {
        // Each dequeue waits up to 10 ms.
        final int timeoutUs = 10000;
        if (endOfStream) {
            codec.signalEndOfInputStream();
        }
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without end of stream, an empty output queue ends the drain; at end of stream
                // the loop keeps polling until the end-of-stream buffer arrives.
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer holds one track and can add tracks only before it starts, so a second
                // format is treated as an error.
                if (muxerStarted) {
                    throw new IllegalStateException("format changed twice");
                }
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffers()[index];
                // Codec config data is not written as a sample; it reached the muxer through the
                // output format.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config went to the muxer with the format.
                    bufferInfo.size = 0;
                }
                // Samples arriving before the muxer has started are dropped.
                if (bufferInfo.size != 0 && muxerStarted && data != null) {
                    // position and limit narrow the buffer to this sample's bytes.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The end-of-stream flag ends the drain after its buffer is handed back.
                    break;
                }
            }
        }
    }

    /**
     * Releases the filter, output, EGL core, codec and muxer in that order, nulling each, so a
     * second call does nothing; the muxer is stopped only if it was started.
     */
    private void releaseEncoder() {
        if (filterHolder != null) {
            filterHolder.releaseFilter(false);
            filterHolder = null;
        }
        if (output != null) {
            output.release();
            output = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "codec stop: " + e);
            }
            codec.release();
            codec = null;
        }
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "muxer stop: " + e);
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
    }
}
