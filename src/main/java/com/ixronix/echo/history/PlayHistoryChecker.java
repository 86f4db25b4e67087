/*
 * Checks whether a sound was played, without blocking the caller on the play-history database.
 * isPlayedById answers at once from a static cache and returns true only for ids already found
 * played. Otherwise it queues the id and returns false. One lazily started worker thread takes
 * queued ids, looks each up through PlayHistoryDBHelper, and records the result. For played sounds
 * it posts a REFRESH_SOUND_HAS_PLAY_FLAG event tagged with the id, so listeners can refresh.
 */
package com.ixronix.echo.history;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.db.PlayHistoryDBHelper;

import java.util.HashMap;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 播放记录检测
 * <p/>
 * 查询播放历史数据库，判断声音是否收听过
 */
public class PlayHistoryChecker implements Runnable {

    private final String tag = "CheckPlayTask  ";

    Thread worker;
    BlockingDeque<String> pending = new LinkedBlockingDeque<>();
    /**
     * The ReentrantLock object is used only as a plain monitor for wait and notify, not through
     * its Lock methods.
     */
    Lock lock = new ReentrantLock();

    /**
     * id - is played
     */
    public static HashMap<String, Boolean> playedCache = new HashMap<>();

    private static PlayHistoryChecker instance;

    public static PlayHistoryChecker getInstance() {
        ensureInstance();
        return instance;
    }

    public PlayHistoryChecker() {
    }

    private static synchronized void ensureInstance() {
        if (null == instance) {
            instance = new PlayHistoryChecker();
        }
    }

    public static boolean isPlayed(SoundItem voice) {
        try {
            // Any exception, including a null voice, is swallowed and reported as not played.
            return isPlayedById(voice.getId());
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isPlayedById(String id) {
        synchronized (playedCache) {
            // A cached false does not return early, so an unplayed id is queued again on every
            // call.
            if (null != playedCache.get(id) && playedCache.get(id)) {
                return true;
            }
        }

        PlayHistoryChecker.getInstance().enqueue(id);

        return false;
    }


    public void enqueue(String id) {
        if (null == worker) {
            worker = new Thread(this);
            worker.start();
        }
        // The id is added before notify. Since the worker checks for emptiness and waits while
        // holding the monitor, it either sees the id or is already waiting when the notify
        // arrives.
        pending.add(id);
        synchronized (this.lock) {
            lock.notify();
        }
    }

    @Override
    public void run() {
        while (true) {
            synchronized (lock) {
                if (pending.isEmpty()) {
                    try {
                        Logs.i(tag + " 等待 -------------------------");
                        // An interrupted wait is printed and the loop carries on to poll.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            String task = pending.poll();

            // A failed lookup is printed and skipped, so one bad id does not stop the worker.
            try {
                boolean played = null != PlayHistoryDBHelper.getInstance().getItem(task);

                synchronized (playedCache) {
                    playedCache.put(task, played);
                }
                if (played) {
                    MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_SOUND_HAS_PLAY_FLAG);
                    entity.setTag(task);
                    entity.post();
                }

                Logs.i(tag + task + " -------------------------" + played);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
