/*
 * Drains its input queue once, feeding each chunk through the native SoundTouch wrapper set to
 * 16000 Hz mono and collecting every processed block as bytes. Settings come from setFilterType
 * presets or setParameters and must be set before start(), because run() applies them once at the
 * beginning. The loop stops as soon as the queue is empty or a stop is requested, so the queue
 * should be filled before the thread starts. Normal results are encoded to the shared MP3 path and
 * queued for playback on the main thread, while TEST runs write MP3 files named after their
 * settings.
 */
package com.example.soundtouchdemo;

import android.os.Handler;

import com.dalravik.wav.WavHeaderBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.EchoFileCacheUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * SoundTouch thread takes raw audio from the input queue, applies the SoundTouch
 * pitch, rate and tempo settings, writes the result as a WAV file and converts it to MP3.
 */
public class SoundTouchThread extends Thread {
    /**
     * Presets for setFilterType; TEST steps through a grid of settings using the shared static
     * counter.
     */
    public enum FilterType {
        FILTER_TYPE_QRIGINAL, FILTER_TYPE_SHAOXIA, FILTER_TYPE_SHIREN, FILTER_TYPE_LUOLI, FILTER_TYPE_CHILD, FILTER_TYPE_WAIXINGREN, TEST
    }
    private static final String TAG = "SoundTouchThread";
    private static final long POLL_TIMEOUT_MS = 100;

    private  volatile boolean stopRequested = false;

    private Handler handler;
    private JNISoundTouch soundTouch = new JNISoundTouch();
    /**
     * Processed PCM bytes in output order, filled by run() and read by saveOutput() on this
     * thread; clearBuffers and setEncodedChunks act on it from outside.
     */
    private LinkedList<byte[]> encodedChunks = new LinkedList<byte[]>();
    private BlockingQueue<short[]> inputQueue;
    /**
     * Defaults used when neither setter is called; run() passes them to the native processor.
     */
    int pitchSemiTones = 10;
    float rateChange = 0.7f;
    float tempoChange = 0.5f;


    FilterType filterType;

    /**
     * Static, so every TEST instance advances the same sweep position, and it persists across
     * threads.
     */
    static int testCount = 0; //test

    public SoundTouchThread(Handler handler, BlockingQueue<short[]> rawAudioQueue) {
        this.handler = handler;
        this.inputQueue = rawAudioQueue;
    }

    public void requestStop() {
        stopRequested = true;
    }


    public void clearBuffers () {
        encodedChunks.clear();
        inputQueue.clear();
    }

    /**
     * The order is (pitch, tempo, rate), but tempo is stored in rateChange and rate in
     * tempoChange; processCustom passes its rate and tempo in swapped order, so its rate ends up
     * in rateChange and its tempo in tempoChange.
     */
    public void setParameters(int pitch, float tempo, float rate) {
        this.pitchSemiTones = pitch;
        this.rateChange = tempo;
        this.tempoChange = rate;
    }

    /**
     * Overwrites all three settings, replacing any earlier setParameters call; the original and
     * WAIXINGREN presets both give pitch 1, rate 1.0 and tempo 1.0.
     */
    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
        switch (this.filterType) {
            case FILTER_TYPE_SHIREN:
                pitchSemiTones = -5;
                rateChange = 0.8f;
                tempoChange = -1.5f;
                break;
            case FILTER_TYPE_SHAOXIA:
                pitchSemiTones = -3;
                rateChange = 0.5f;
                tempoChange = 10.0f;
                break;
            case FILTER_TYPE_LUOLI:
                pitchSemiTones = 10;
                rateChange = 0.65f;
                tempoChange = -1.55f;
                break;
            case FILTER_TYPE_CHILD:
                pitchSemiTones = 5;
                rateChange = 0.8f;
                tempoChange = 10.0f;
                break;
            case FILTER_TYPE_QRIGINAL:
                pitchSemiTones = 1;
                rateChange = 1.0f;
                tempoChange = 1.0f;
                break;
            case  FILTER_TYPE_WAIXINGREN:
                pitchSemiTones = 1;
                rateChange = 1.0f;
                tempoChange = 1.0f;
                break;

            case TEST:
                // Integer division raises rate by 0.05 every 24 calls while pitch cycles from -12
                // to 11: testCount 25 gives rate -0.45 and pitch -11, with tempo fixed at 0.6.
                rateChange = -0.5f + (testCount/24) * 0.05f;
                pitchSemiTones = -12 +  testCount%24;
                tempoChange = 0.6f;
                testCount++;
                break;
        }
    }

    public void run() {
        // Settings are applied only here, so setter calls made after the thread starts have no
        // effect on it.
        soundTouch.setSampleRate(16000);
        soundTouch.setChannels(1);
        soundTouch.setPitchSemiTones(pitchSemiTones);
        soundTouch.setRateChange(rateChange);
        soundTouch.setTempoChange(tempoChange);

        // Starts from an empty output list and discards anything a previous run or the caller of
        // setEncodedChunks left in it.
        encodedChunks.clear();
        while (true) {
            try {
                // Waits up to 100 ms for a chunk, so a producer that is slightly late can still
                // deliver.
                short[] rawChunk = inputQueue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (rawChunk != null) {
                    soundTouch.putSamples(rawChunk, rawChunk.length);
                    // Drains every block the processor has ready; the last pass gets an empty
                    // array, which adds a zero-length entry and leaves the byte total unchanged.
                    do {
                        rawChunk = soundTouch.receiveSamples();
                        byte[] bytes = PcmConverter.convertToBytes(rawChunk);
                        encodedChunks.add(bytes);
                    } while (rawChunk.length > 0);
                }
                // Exits once the queue is empty after a pass, even without requestStop(); a poll
                // that times out on an empty queue also ends here.
                if (stopRequested || inputQueue.size() == 0) {
                    break;
                }
            } catch (Exception e) {
                // Exceptions are only printed, and the loop continues with the next poll.
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Only TEST runs with a counter below 660 send message 1000 after saving; all other runs
        // just save.
        if (filterType == FilterType.TEST && testCount < 660) {
            saveOutput();
            handler.sendEmptyMessage(1000);
        } else {
            saveOutput();
        }
    }



    /**
     * The header is sized from the summed chunk lengths: chunks of 4000 and 2000 bytes give 6000.
     * Failures are only printed, and in that case no playback starts.
     */
    private void saveOutput() {
        int numBytes = 0;
        for (byte[] chunk: encodedChunks) {
            numBytes += chunk.length;
        }

        try {
            byte[] header = new WavHeaderBuilder(numBytes).getHeader();
            FileOutputStream outputStream = new FileOutputStream(EchoFileCacheUtils.recordingPathSoundTouch());
            try {
                outputStream.write(header);
                for (byte[] chunk : encodedChunks) {
                    outputStream.write(chunk);
                }
            } finally {
                outputStream.close();
            }
            if(filterType != FilterType.TEST){
                // Non-test output goes to the shared MP3 path, which publishResult then plays.
                RecordingThread.convertWavToMp3(EchoFileCacheUtils.recordingPathSoundTouch(), EchoFileCacheUtils.recordHecheng());

                publishResult();
            }
            else {
                // Test output gets a file name built from the current pitch, tempo and rate, so
                // each sweep step keeps its own file.
                RecordingThread.convertWavToMp3(EchoFileCacheUtils.recordingPathSoundTouch(), EchoFileCacheUtils.recordingPath() + "recordingPathSoundTouch()_pitch" + pitchSemiTones + "_tempo" + tempoChange + "_rate" + rateChange + ".mp3");


            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
        }
    }

    private void publishResult() {
        // Emits one MVoiceDetails that points at the shared MP3. Because it subscribes on the main
        // thread, both the emission and the callback run there, and the callback sets a one-item
        // playlist and plays it at once.
        Observable.create(new Observable.OnSubscribe<MVoiceDetails>() {
            @Override
            public void call(Subscriber<? super MVoiceDetails> subscriber) {
                MVoiceDetails voiceDetails = new MVoiceDetails();
                voiceDetails.setSource(EchoFileCacheUtils.recordHecheng());
                subscriber.onNext(voiceDetails);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MVoiceDetails>() {
                    @Override
                    public void call(MVoiceDetails voiceDetails) {
                        ArrayList<MVoiceDetails> playList = new ArrayList<>();
                        playList.add(voiceDetails);
                        MusicManager.getInstance().setPlayList(playList);
                        MusicManager.playVoiceNow(voiceDetails);
                    }
                });
    }

    public void setEncodedChunks(LinkedList<byte[]> encodedChunks){
        // run() clears whatever list is set here and then fills it, so the caller sees the
        // processed bytes through its own reference.
        this.encodedChunks = encodedChunks;
    }

    public void setInputQueue(BlockingQueue<short[]> inputQueue) {
        // Replaces the queue passed to the constructor; run() reads this field on every pass.
        this.inputQueue = inputQueue;
    }
}
