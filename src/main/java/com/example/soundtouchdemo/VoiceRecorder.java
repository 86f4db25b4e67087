/*
 * Coordinates recording and voice effects. It owns the current RecordingThread; each such thread
 * appends raw PCM to one timestamped file, and a replacement thread inherits the elapsed time.
 * When a recording thread reports that capture has stopped, the PCM is wrapped with a WAV header
 * into the shared output path on a pool thread, and the listener is notified. Each effect method
 * gives a fresh queue to a new SoundTouchThread configured with a preset or custom settings. The
 * object must be built on a thread with a Looper, because its Handler binds to that Looper.
 */
package com.example.soundtouchdemo;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalravik.mp3.WavToMp3Task;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.ugc.audio.AudioConfig;
import com.ixronix.ugc.utils.UgcFileCacheUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VoiceRecorder implements MediaPlayer.OnCompletionListener{

    /**
     * Replaced on each restart, because a Thread can be started only once.
     */
    private RecordingThread recordingThread;
    /**
     * Fixed for this object's life, so every recording session appends to the same PCM file.
     */
    private String recordPath = UgcFileCacheUtils.getRecordPathTemp() +"/" + System.currentTimeMillis() + ".pcm";
    private BlockingQueue<short[]> recordQueue = new LinkedBlockingQueue<>();
    /**
     * Passed to each SoundTouchThread's constructor but replaced through setInputQueue before
     * start, so those threads never read it.
     */
    private BlockingQueue<short[]> processedQueue = new LinkedBlockingQueue<>();
    private MediaPlayer mediaPlayer;
    private Handler listenerHandler;
    private int recordMode;
    MVoiceDetails voiceDetails;
    private Context context;
    RecordListener listener;

    public interface RecordListener{
        void onStart(Bundle bundle);
        void onStop(Bundle bundle);
        void onFinish(Bundle bundle);
    }

    public void setListener(RecordListener listener){
        this.listener =listener;
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the constructing thread's
     * Looper. Only code 6, which RecordingThread sends after stopping the recorder, is acted on.
     */
    private Handler recordHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
           if(msg.what == 6 )
           {//合成
               ThreadPoolManager.execute(new Runnable() {
                   @Override
                   public void run() {
                       // Builds the WAV at the shared output path from the raw PCM as 16-bit
                       // samples at 44100 Hz, matching how RecordingThread captures, on a pool
                       // thread rather than the handler's thread.
                       WavToMp3Task.WavUtils.prependWavHeader(recordPath,EchoFileCacheUtils.recordHecheng(), AudioConfig.getDefaultMode(),16,44100);
                       // onStart gets null, and only after the WAV has been written, not when
                       // recording begins.
                       if(null!=listener){
                           listener.onStart(null);
                       }
                   }
               });


           }
        }
    };



    public VoiceRecorder(Handler handler, Context context, int recordMode) {
        listenerHandler = handler;
        this.recordMode = recordMode;
        this.context = context;
        recreateRecordingThread();
        initVoiceDetails();
    }

    /**
     * Copies the old thread's millisecond total into the new one so that hasEnoughAudio() counts
     * all sessions; the new thread reopens the same file in append mode.
     */
    private void recreateRecordingThread() {
        int elapsedMillis = 0;
        if (recordingThread != null) {
            elapsedMillis = recordingThread.getRecordedMillis();
        }
        recordingThread = new RecordingThread(recordHandler,recordPath);
        recordingThread.setRecordedMillis(elapsedMillis);
    }

    /**
     * The id is the current time prefixed with local_, and the source is the shared output path
     * that the code-6 handler writes.
     */
    private void initVoiceDetails() {
        voiceDetails = new MVoiceDetails();
        voiceDetails.setId("local_" + System.currentTimeMillis());
        voiceDetails.setSource(EchoFileCacheUtils.recordHecheng());
        voiceDetails.setName(AppConfig.getApplication().getString(R.string.record));
    }

    /**
     * Each effect method copies the pending samples into a new queue, builds a SoundTouchThread,
     * swaps that queue in, picks a preset and starts the thread. Each call creates its own thread,
     * so several calls can run at once and write the same output files.
     */
    public void processOriginal() {
        BlockingQueue<short[]> soundTouchQueue = new LinkedBlockingQueue<>();
        if (recordingThread != null) {
            soundTouchQueue.addAll(recordingThread.getPendingSamples());
        }
        SoundTouchThread soundTouchThread = new SoundTouchThread(recordHandler, processedQueue);
        soundTouchThread.setInputQueue(soundTouchQueue);
        soundTouchThread.setFilterType(SoundTouchThread.FilterType.FILTER_TYPE_QRIGINAL);
        soundTouchThread.start();
    }

    //儿童
    public void processChild() {
        BlockingQueue<short[]> soundTouchQueue = new LinkedBlockingQueue<>();
        if (recordingThread != null) {
            soundTouchQueue.addAll(recordingThread.getPendingSamples());
        }
        SoundTouchThread soundTouchThread = new SoundTouchThread(recordHandler, processedQueue);
        soundTouchThread.setInputQueue(soundTouchQueue);
        soundTouchThread.setFilterType(SoundTouchThread.FilterType.FILTER_TYPE_CHILD);
        soundTouchThread.start();
    }

    //外星人
    public void processAlien() {

        BlockingQueue<short[]> soundTouchQueue = new LinkedBlockingQueue<>();
        if (recordingThread != null) {
            soundTouchQueue.addAll(recordingThread.getPendingSamples());
        }
        SoundTouchThread soundTouchThread = new SoundTouchThread(recordHandler, processedQueue);
        soundTouchThread.setInputQueue(soundTouchQueue);
        soundTouchThread.setFilterType(SoundTouchThread.FilterType.FILTER_TYPE_WAIXINGREN);
        soundTouchThread.start();

    }

    public void processSiren(){
        BlockingQueue<short[]> soundTouchQueue = new LinkedBlockingQueue<>();
        if (recordingThread != null) {
            soundTouchQueue.addAll(recordingThread.getPendingSamples());
        }
        SoundTouchThread thread = new SoundTouchThread(recordHandler, processedQueue);
        thread.setFilterType(SoundTouchThread.FilterType.FILTER_TYPE_SHIREN);
        thread.setInputQueue(soundTouchQueue);
        thread.start();
    }

    //少侠
    public void processShaoxia() {
        BlockingQueue<short[]> soundTouchQueue = new LinkedBlockingQueue<>();
        if (recordingThread != null) {
            soundTouchQueue.addAll(recordingThread.getPendingSamples());
        }
        SoundTouchThread soundTouchThread = new SoundTouchThread(recordHandler, processedQueue);
        soundTouchThread.setFilterType(SoundTouchThread.FilterType.FILTER_TYPE_SHAOXIA);
        soundTouchThread.setInputQueue(soundTouchQueue);
        soundTouchThread.start();
    }

    //萝莉
    public void processLuoli() {
        BlockingQueue<short[]> soundTouchQueue = new LinkedBlockingQueue<>();
        if (recordingThread != null) {
            soundTouchQueue.addAll(recordingThread.getPendingSamples());
        }

        SoundTouchThread soundTouchThread = new SoundTouchThread(recordHandler, processedQueue);
        soundTouchThread.setFilterType(SoundTouchThread.FilterType.FILTER_TYPE_LUOLI);
        soundTouchThread.setInputQueue(soundTouchQueue);
        soundTouchThread.start();
    }


    /**
     * No preset is chosen, so filterType stays null; the run counts as non-test, and its result is
     * played.
     */
    public void processCustom(int pitch, float rate, float tempo) {
        BlockingQueue<short[]> soundTouchQueue = new LinkedBlockingQueue<>();
        if (recordingThread != null) {
            soundTouchQueue.addAll(recordingThread.getPendingSamples());
        }
        SoundTouchThread soundTouchThread = new SoundTouchThread(recordHandler, processedQueue);
        soundTouchThread.setParameters(pitch, rate, tempo);
        soundTouchThread.setInputQueue(soundTouchQueue);
        soundTouchThread.start();
    }
    /**
     * Recording begins only here, because the constructor creates a thread but never starts it.
     */
    public void restartRecording() {
        recreateRecordingThread();
        recordingThread.start();
    }

    /**
     * Only sets the flag: capture ends after the current read, and the WAV build follows when code
     * 6 arrives.
     */
    public void stopRecord() {
        if (recordingThread != null) {
            recordingThread.requestStop();
        }
    }

    public boolean isRecording() {
        if (recordingThread != null) {
            if (recordingThread.isRecording()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts playback of the current details as a side effect before returning them.
     */
    public MVoiceDetails getSavedVoiceDetails() {
        MusicManager.playVoiceNow(voiceDetails);
        return voiceDetails;
    }

    public MVoiceDetails getVoiceDetails() {
        return voiceDetails;
    }

    /**
     * Does not stop a running thread. voiceDetails is set only in the constructor, so after this
     * call both getters return null.
     */
    public void reset() {
        if (recordingThread != null) {
            recordingThread.resetRecordedMillis();
        }
        if (recordQueue != null) {
            recordQueue.clear();
        }
        voiceDetails = null;
    }

    // 录制时长需要超过1秒
    public boolean hasEnoughAudio() {
        return recordingThread.getRecordedMillis() > 1000;
    }

    public int getRecordedMillis() {
        return recordingThread.getRecordedMillis();
    }

    public void releaseMusic() {
        MusicManager musicManager = MusicManager.getInstance();
        musicManager.pauseService();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listenerHandler.sendEmptyMessage(0);
        mp.release();
    }
}
