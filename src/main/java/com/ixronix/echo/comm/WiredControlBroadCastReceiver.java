/*
 * Turns media-button broadcasts into playback commands. Repeated play/pause or hook presses within
 * 500 ms are collapsed into a single, double or triple click. The first press schedules a
 * ClickTimerTask on a daemon Timer, and a second press only raises the shared counter. When the
 * task fires, it posts SINGLE or DOUBLE to a Handler, which calls clickListener. A third press
 * fires the triple click immediately. Dedicated next, previous, play and pause keys skip the
 * counting. For any key-up event in an ordered broadcast, the receiver aborts the broadcast so
 * lower-priority receivers don't get it.
 */
package com.ixronix.echo.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;

import java.util.Timer;
import java.util.TimerTask;

public class WiredControlBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "WiredControlBroadCastReceiver";

    /**
     * Created through the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this receiver. Single and double clicks run on that thread.
     */
    private Handler handler;

    //500ms内线控按键的点击次数
    private static int clickCount;
    /**
     * The one outstanding timer task. It is static, like clickCount, and both are read and written
     * only under the class lock.
     */
    private static ClickTimerTask pendingClick;

    public interface ClickListener {
        void onSingleClick();

        void onDoubleClick();

        void onTripleClick();
    }

    private ClickListener clickListener = null;
    /**
     * Each constructor overwrites this, so the latest instance wins. release clears it.
     */
    private static WiredControlBroadCastReceiver instance;
    private Timer timer = null;
    private static final int SINGLE = 1;
    private static final int DOUBLE = 2;
    private static final int TRIPLE = 3;

    public WiredControlBroadCastReceiver() {
        instance = this;
        initialize();

    }

    private void initialize() {

        if (null == handler) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // release removes pending messages before nulling the handler, so clicks
                    // queued at that moment are dropped.
                    if (msg.what == SINGLE) {
                        clickListener.onSingleClick();
                    } else if (msg.what == DOUBLE) {
                        clickListener.onDoubleClick();
                    } else if (msg.what == TRIPLE) {
                        clickListener.onTripleClick();
                    }
                }
            };
        }
        if (null == clickListener) {
            clickListener = new ClickListener() {
                @Override
                public void onSingleClick() {
                    Logs.i(TAG, "500ms内单击:播放/暂停<--onClick");
                    // Pauses if playing. Otherwise it resumes the current details with
                    // EchoUtils.musicPlayStatus, or resets the play state when there are none.
                    if (MusicManager.isPlaying()) {
                        /**执行暂停事件*/
                        MusicManager.pauseService();
                    } else {
                        /**开始执行播放事件*/
                        MusicManager.getInstance();
                        MVoiceDetails voiceDetails = MusicManager.getCurrentDetails();
                        if (voiceDetails != null)
                            MusicManager.playWithType(voiceDetails, EchoUtils.musicPlayStatus);
                        else {
                            MusicManager.resetPlayState();
                        }
                    }
                }

                @Override
                public void onDoubleClick() {
                    Logs.i(TAG, "500ms内双击:下一首<--onDoubleClick");
                    MusicManager.getInstance().clearPlayList();
                }

                @Override
                public void onTripleClick() {
                    Logs.i(TAG, "500ms内三连击:上一首<--onThreeClick");
                    MusicManager.getInstance().removeCurrentVoice();
                }
            };
        }
        if (null == timer) {
            // A daemon timer, so its thread does not keep the process alive. Tasks run on that
            // thread, which is why results go through the handler.
            timer = new Timer(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String actiom = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(actiom)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            /**判断event是否为空*/
            if (event == null) {
                return;
            }
            /**获取KeyEvent的动作*/
            boolean isActionUp = event.getAction() == KeyEvent.ACTION_UP;
            // A press delivers both a down and an up event, so counting only ACTION_UP counts each
            // press once.
            if (!isActionUp) {
                return;
            }
            Logs.i(TAG, "线控处理:抬起-->isActionUp-->event.getKeyCode()-->" + event.getKeyCode());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    synchronized (WiredControlBroadCastReceiver.class) {
                        // Trace of the counter. One press sets count to 1, and after 500 ms the
                        // task sends SINGLE. A second press within that window makes it 2, so the
                        // task sends DOUBLE. A third press resets it to 0, cancels the task and
                        // calls onTripleClick directly on this thread.
                        if (clickCount == 0) {
                            clickCount++;
                            if (null != pendingClick) {
                                pendingClick.cancel();
                            }
                            pendingClick = new ClickTimerTask();
                            timer.schedule(pendingClick, 500);
                        } else if (clickCount == 1) {
                            clickCount++;
                        } else if (clickCount == 2) {
                            clickCount = 0;
                            if (null != pendingClick) {
                                pendingClick.cancel();
                            }
                            clickListener.onTripleClick();
                        }
                    }
                    break;
                // NEXT goes to clearPlayList and PREVIOUS to removeCurrentVoice, the same calls as
                // double and triple click and as the notification's next and previous.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    clickListener.onDoubleClick();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    clickListener.onTripleClick();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    clickListener.onSingleClick();
                    break;
            }
            /**判断是否为有序广播*/
            if (isOrderedBroadcast()) {
                /**终止广播*/
                abortBroadcast();
            }
        }
    }

    /**
     * Tears down in order: handler messages, listener, pending task, then the timer and its
     * thread. Nulling instance makes the next getInstance build a fresh receiver.
     */
    public void release() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        clickListener = null;
        if (pendingClick != null) {
            pendingClick.cancel();
            pendingClick = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        instance = null;

    }

    /**
     * Checks once without the class lock and again with it. The constructor itself assigns
     * instance.
     */
    public static WiredControlBroadCastReceiver getInstance() {
        if (instance == null) {
            synchronized (WiredControlBroadCastReceiver.class) {
                if (instance == null) {
                    instance = new WiredControlBroadCastReceiver();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * An inner class, so it posts through the handler of the receiver that scheduled it.
     */
    private class ClickTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (WiredControlBroadCastReceiver.class) {
                // A task that throws would end a java.util.Timer's thread, so any exception is
                // caught and printed here.
                try {
                    // A count of 0, as left by a triple click, sends nothing. The count is reset
                    // in every case.
                    if (clickCount == 1) {
                        handler.sendEmptyMessage(SINGLE);
                    } else if (clickCount == 2) {
                        handler.sendEmptyMessage(DOUBLE);
                    }
                    clickCount = 0;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

}
