/*
 * Applies voice effects to audio files and writes the results in one of two ways: frame by frame
 * with progress, or with whole files loaded at once. createFilterObservable and
 * createFilterObservableSimple wrap processFile and processFileSimple in RxJava Observables that
 * report progress as fractions and then complete, or report an error. processFile reads the main
 * input and an optional second input in matching frames through PcmPlayerHelper. It runs
 * UgcAudioFilter.applyAllEffects on each pair and appends a scaled slice of each result to the
 * output. applyMoxing, applyElectron and applyFilter each load one whole file through ReverbCache,
 * make one effect call, and save the result.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.ugc.AudanSignal;
import com.ixronix.ugc.Ugc;
import com.ixronix.ugc.UgcAudioFilter;
import com.ixronix.ugc.audio.AudioConverter;
import com.ixronix.ugc.audio.PcmPlayer;
import com.ixronix.ugc.audio.PcmPlayerHelper;
import com.ixronix.ugc.audio.ReverbCache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import rx.Observable;
import rx.Subscriber;

public class AudioFilter {

    /**
     * Passed as the buffer size argument to every readFrame call, for both the main and the second
     * input.
     */
    private static final int BUFFER_SIZE = 352256;

    /**
     * The work runs on the subscribing thread when subscribed. It emits progress below 1, then 1f
     * and completion, or an error. processFile's boolean result is dropped, so failure reaches the
     * caller only through onError. Unsubscription is checked once, before processing starts.
     */
    public static Observable<Float> createFilterObservable(final String input, final String inputMoxing, final String output, final FilterConfig config) {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    processFile(input, inputMoxing, output, config, subscriber);
                }
            }
        });
    }

    /**
     * Returns true after emitting 1f and onCompleted. Any exception inside the try block is
     * printed, sent to onError and turns into false. The finally block closes every file that was
     * opened.
     */
    public static boolean processFile(String input, String inputMoxing, String output, FilterConfig config, Subscriber<? super Float> subscriber) {
        File file = new File(output);
        // The output ends up empty before writing either way. An existing file is deleted, and
        // "rw" mode further down recreates it. Leftover bytes would otherwise survive, because
        // "rw" does not truncate.
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        RandomAccessFile in = null;
        RandomAccessFile moxingIn = null;
        RandomAccessFile out = null;
        try {
            // These two signal objects are reused across frames. Their data, length and rate are
            // overwritten each iteration.
            AudanSignal signal = new AudanSignal();
            AudanSignal signalMoxing = new AudanSignal();

            in = new RandomAccessFile(input, "r");
            long totalLength = in.length();

            // A null path or a missing file leaves moxingIn null. Every frame then gets an empty
            // second signal.
            if (inputMoxing != null && new File(inputMoxing).exists()) {
                moxingIn = new RandomAccessFile(inputMoxing, "r");
            }

            int dataLength = PcmPlayerHelper.getFilterDataLength(config);
            PcmPlayer.FrameData frameData = PcmPlayerHelper.readFrame(in, dataLength, BUFFER_SIZE, 1);
            PcmPlayer.FrameData frameDataMoxing = null;
            if (moxingIn != null) {
                frameDataMoxing = PcmPlayerHelper.readFrame(moxingIn,
                                                            dataLength,
                                                            BUFFER_SIZE,
                                                            2);
            }

            out = new RandomAccessFile(file, "rw");

            // Scales each frame's offset and length from input sample positions to positions in
            // the effect output before the slice is written.
            final float speedRatio = config.getFactor();

            // The loop stops when the main input yields no frame. If the second input runs out
            // first, its frame becomes null and the else branch supplies an empty signal. Any part
            // of the second input past the main input's end is never read.
            while (frameData != null) {
                signal.setData(frameData.getData());
                signal.setLength(frameData.getData().length);
                signal.setSample_rate(44100);

                // Without a second frame, an empty signalMoxing is passed.
                if (frameDataMoxing != null) {
                    signalMoxing.setData(frameDataMoxing.getData());
                    signalMoxing.setLength(frameDataMoxing.getData().length);
                    signalMoxing.setSample_rate(44100);
                } else {
                    signalMoxing = new AudanSignal();
                }
                // 变声
                AudanSignal outSignal = UgcAudioFilter.applyAllEffects(signal, signalMoxing, config);
                if (outSignal != null && outSignal.getData() != null) {
                    float[] outData = outSignal.getData();

                    // Both values are clamped to the output array. The byte write doubles them
                    // because floatsToBytes output is addressed at two bytes per sample. Example:
                    // factor 1.5, frame offset 1024, length 2048, outData 4000 samples → offset
                    // 1536, length min(2464, 3072) = 2464 → bytes 3072 to 3072+4928.
                    int offset = Math.min(outData.length, (int) (frameData.getOffset() * speedRatio));
                    int length = Math.min(outData.length - offset, (int) (frameData.getLength() * speedRatio));
                    out.write(AudioConverter.floatsToBytes(outData), offset * 2, length * 2);
                }

                // Progress is the fraction of main-input bytes consumed so far. An exact 1.0 is
                // suppressed here so that 1f is emitted only once, after the files are closed.
                float progress = (float) in.getFilePointer() * 1f / totalLength;
                if (progress != 1.0f) {
                    subscriber.onNext(progress);
                }
                // read next frame
                frameData = PcmPlayerHelper.readFrame(in, dataLength, BUFFER_SIZE, 1);
                if (moxingIn != null) {
                    frameDataMoxing = PcmPlayerHelper.readFrame(moxingIn,
                                                                dataLength,
                                                                BUFFER_SIZE,
                                                                2);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            subscriber.onError(e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (moxingIn != null) {
                try {
                    moxingIn.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // Reached only on success. An exception returns from the catch block before this cache
        // clear and before completion.
        ReverbCache.clear();
        subscriber.onNext(1f);
        subscriber.onCompleted();
        return true;
    }

    /**
     * Loads the whole input as float samples at 44100 Hz and runs Ugc.audan_moxing with the three
     * extra signals. Only an IOException from saving is caught and turned into false. Exceptions
     * from loading or from the effect reach the caller.
     */
    public static boolean applyMoxing(String input, String userModel, String modelParas, AudanSignal signalMoxing, AudanSignal signalLeft, AudanSignal signalRight, String output) {
        AudanSignal signal = new AudanSignal();
        signal.setData(ReverbCache.loadFromFile(input));
        signal.setLength(signal.getData().length);
        signal.setSample_rate(44100);
        // 变声
        AudanSignal outSignal = Ugc.audan_moxing(signal, userModel, modelParas, signalMoxing, signalLeft, signalRight);

        try {
            ReverbCache.saveToFile(outSignal.getData(), output);
            return true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Same load, effect and save pattern as applyMoxing, using Ugc.audan_electron with the user
     * edit signal.
     */
    public static boolean applyElectron(String input, String userModel, AudanSignal userEdit, String output) {
        AudanSignal signal = new AudanSignal();
        signal.setData(ReverbCache.loadFromFile(input));
        signal.setLength(signal.getData().length);
        signal.setSample_rate(44100);
        // 变声
        AudanSignal outSignal = Ugc.audan_electron(signal, userModel, userEdit);

        try {
            ReverbCache.saveToFile(outSignal.getData(), output);
            return true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Same load, effect and save pattern, with type passed to UgcAudioFilter.applyRingEffect.
     */
    public static boolean applyFilter(String input, FilterConfig filterConfig, int type, String output) {
        AudanSignal signal = new AudanSignal();
        signal.setData(ReverbCache.loadFromFile(input));
        signal.setLength(signal.getData().length);
        signal.setSample_rate(44100);

        // 过滤
        AudanSignal outSignal = UgcAudioFilter.applyRingEffect(signal, filterConfig, type);

        try {
            ReverbCache.saveToFile(outSignal.getData(), output);
            return true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Same subscription contract as createFilterObservable, but backed by the whole-file
     * processFileSimple.
     */
    public static Observable<Float> createFilterObservableSimple(final String input, final String inputMoxing, final String output, final FilterConfig config) {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    processFileSimple(input, inputMoxing, output, config, subscriber);
                }
            }
        });
    }

    /**
     * An empty or null second path passes null to applyAllEffects, where processFile passes an
     * empty signal instead. It emits only 1f and completion, with no intermediate progress.
     * onError is called only for an IOException from saving. Unlike processFile, it does not clear
     * ReverbCache.
     */
    public static boolean processFileSimple(String input, String inputMoxing, String output, FilterConfig config, Subscriber<? super Float> subscriber) {
        AudanSignal signal1 = new AudanSignal();
        signal1.setData(ReverbCache.loadFromFile(input));
        signal1.setLength(signal1.getData().length);
        signal1.setSample_rate(44100);

        AudanSignal signal2 = null;
        if (!TextUtils.isEmpty(inputMoxing)) {
            signal2 = new AudanSignal();
            signal2.setData(ReverbCache.loadFromFile(inputMoxing));
            signal2.setLength(signal2.getData().length);
            signal2.setSample_rate(44100);
        }

        // 过滤
        AudanSignal outSignal = UgcAudioFilter.applyAllEffects(signal1, signal2, config);

        try {
            ReverbCache.saveToFile(outSignal.getData(), output);
            subscriber.onNext(1f);
            subscriber.onCompleted();
            return true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            subscriber.onError(e);
            return false;
        }
    }
}
