/*
 * Tracks whether this client is in each IM room using a four-state machine keyed by room id
 * string. A join arriving while a quit is in flight, or a quit arriving while a join is in flight,
 * is deferred for one second through the handler and then retried. A newer deferred request of the
 * same kind replaces the older one, and a request that goes ahead cancels any deferred opposite
 * request. The IM callbacks set the settled state. The file also registers a broadcast receiver
 * that turns pushed gift JSON into danmaku events.
 */
package com.ixronix.echo.push.leancloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.manager.SoundGiftManager;
import com.ixronix.im.connection.EchoImManager;
import com.ixronix.im.connection.ImResultCallback;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImJoinRoom;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PushRoomManager {
    private static final String LOG_TAG = "echo_push";
    static LiveApi client;

    /**
     * Creates one LiveApi tagged "LeanUtils" on first use and returns that same one afterwards.
     */
    public static LiveApi getClient() {
        if (client == null) {
            client = new LiveApi("LeanUtils");
        }
        return client;
    }

    static final int STATE_NONE = 0;
    static final int STATE_JOINING = 1;
    static final int STATE_JOINED = 2;
    static final int STATE_QUITTING = 3;
    /**
     * A room missing from roomStates behaves as STATE_NONE. Each pending map holds at most one
     * deferred task per room.
     */
    static Map<String, Integer> roomStates = new HashMap<>();
    static Map<String, Runnable> pendingJoins = new HashMap<>();
    static Map<String, Runnable> pendingQuits = new HashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * all deferred retries run there.
     */
    static Handler handler = new Handler();

    public static void joinRoom(String roomId) {
        // Only an in-flight join is ignored; rooms in STATE_NONE or STATE_JOINED go on to send a
        // new join request.
        if (isJoining(roomId)) {
            return;
        }
        if (isQuitting(roomId)) {
            // For example, if a quit of "42" is in flight, the join runs 1000 ms later. A second
            // join within that time replaces the first task. When the task fires, joinRoom
            // re-checks and defers again if the quit is still pending.
            JoinRoomTask task = new JoinRoomTask() {
                @Override
                public void run() {
                    joinRoom(roomId);
                }
            };
            task.roomId = roomId;
            Runnable previousJoin = pendingJoins.put(roomId, task);
            if (previousJoin != null) {
                handler.removeCallbacks(previousJoin);
            }
            handler.postDelayed(task, 1000);
            return;
        }
        // Cancels a deferred quit so that it cannot undo this join when it fires.
        Runnable pendingQuit = pendingQuits.remove(roomId);
        if (pendingQuit != null) {
            handler.removeCallbacks(pendingQuit);
        }
        roomStates.put(roomId, STATE_JOINING);
        EchoImManager.getInstance().joinRoom(Integer.valueOf(roomId), new ImResultCallback<ImJoinRoom>() {
            @Override
            public void onSuccess(EchoBaseImMessage<ImJoinRoom> result) {
                Logs.d(LOG_TAG, "join " + roomId + " succeed");
                roomStates.put(roomId, STATE_JOINED);
            }

            @Override
            public void onError2(Exception e) {
                Logs.d(LOG_TAG, "join " + roomId + " failed");
                // A failed join returns the room to STATE_NONE so that a later join can retry.
                roomStates.put(roomId, STATE_NONE);
            }
        });
    }

    public static void quitRoom(String roomId) {
        // Mirrors joinRoom: an in-flight quit is ignored, and a quit arriving during a join is
        // deferred one second.
        if (isQuitting(roomId)) {
            return;
        }
        if (isJoining(roomId)) {
            QuitRoomTask task = new QuitRoomTask() {
                @Override
                public void run() {
                    quitRoom(roomId);
                }
            };
            task.roomId = roomId;
            Runnable previousQuit = pendingQuits.put(roomId, task);
            if (previousQuit != null) {
                handler.removeCallbacks(previousQuit);
            }
            handler.postDelayed(task, 1000);
            return;
        }
        // Cancels a deferred join so that it cannot re-enter the room after this quit.
        Runnable pendingJoin = pendingJoins.remove(roomId);
        if (pendingJoin != null) {
            handler.removeCallbacks(pendingJoin);
        }
        roomStates.put(roomId, STATE_QUITTING);
        EchoImManager.getInstance().leaveRoom(Integer.valueOf(roomId), new ImResultCallback<ImJoinRoom>() {
            @Override
            public void onSuccess(EchoBaseImMessage<ImJoinRoom> result) {
                Logs.d(LOG_TAG, "quit " + roomId + " succeed");
                roomStates.put(roomId, STATE_NONE);
            }

            @Override
            public void onError2(Exception e) {
                Logs.d(LOG_TAG, "quit " + roomId + " failed");
                // A failed quit leaves the room treated as joined.
                roomStates.put(roomId, STATE_JOINED);
            }
        });
    }

    private static boolean isJoining(String roomId) {
        // The null check comes before the comparison because unboxing a missing entry would throw.
        return roomStates.get(roomId) != null && roomStates.get(roomId) == STATE_JOINING;
    }

    private static boolean isQuitting(String roomId) {
        return roomStates.get(roomId) != null && roomStates.get(roomId) == STATE_QUITTING;
    }

    private static QuitRoomTask quitTask = new QuitRoomTask() {
        @Override
        public void run() {
            quitRoom(roomId);
        }
    };

    private static JoinRoomTask joinTask = new JoinRoomTask() {
        @Override
        public void run() {
            joinRoom(roomId);
        }
    };

    /**
     * Its run is empty; the anonymous subclasses supply the retry, and roomId is assigned after
     * construction.
     */
    private static class QuitRoomTask implements Runnable {
        String roomId;

        @Override
        public void run() {
        }
    }

    private static class JoinRoomTask implements Runnable {
        String roomId;

        @Override
        public void run() {
        }

    }

    /**
     * Each call registers another receiver instance, so calling it twice delivers each broadcast
     * twice.
     */
    public static void registerPushReceiver() {
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logs.e("debugPush", intent.getStringExtra("data"));
                try {
                    MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ADD_DANMAKU);
                    // The "data" extra is parsed as an MGift, turned into a comment by
                    // SoundGiftManager and stored under key 1001 of an ADD_DANMAKU event. JSON or
                    // conversion errors are logged and the broadcast is dropped.
                    entity.put(1001, SoundGiftManager.createComment(JsonUtils.objectFromJson(intent.getStringExtra("data"),
                                    MGift.class))
                    );
                    EventBus.getDefault().post(entity);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }


            }
        };
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction("com.my.push");
        // From API 33, registering with RECEIVER_NOT_EXPORTED stops other apps from delivering to
        // this receiver. Older versions do not have the flags overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppConfig.getApplication().registerReceiver(mReceiver, aFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppConfig.getApplication().registerReceiver(mReceiver, aFilter);
        }
    }
}
