/*
 * Hosts the Cocos2d-x game surface and links it to the rest of the app. onCreate installs the game
 * exit callback and registers for EventBus events and for ACTION_GAME broadcasts, and onDestroy
 * undoes each of these. An ECHO_GAME_INIT event, posted by EchoGameReceiver after a payment
 * succeeds, requests the beat data again and pushes init, user and music JSON into the game.
 */
package com.ixronix.echo.game;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model2.game.RespInitBeat;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.utils.JsonUtils;
import com.ixronix.echo.base.DataHelper;
import com.ixronix.echo.base.DataHelperProvider;

import de.greenrobot.event.EventBus;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import rx.functions.Actions;

public class EchoGameActivity extends Cocos2dxActivity implements
        DataHelperProvider {
    private static final String SOUND_ID_KEY = "KEY_SOUND_ID";

    private DataHelper dataHelper;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static EchoGameActivity sEchoGameActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sEchoGameActivity = this;
        Game.setGameCallback(this::exitGame);
        handler = new Handler();
        APPConfig.addActivity(this);
        EventBus.getDefault().register(this);
        registerGameReceiver();
    }


    void exitGame() {
        finishAndExit();
    }


    private void registerGameReceiver() {
        receiver = new EchoGameReceiver();
        IntentFilter filter = new IntentFilter(EchoGameReceiver.ACTION_GAME);
        registerReceiver(receiver, filter);
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case ECHO_GAME_INIT: {
                // Errors from this request are dropped, so on failure the game gets no new
                // notifications.
                Game.getApiGame().initBeat(null, Game.getGameBeatDetails().getId()).rxRequest()
                        .subscribe(this::handleInitBeat, throwable -> Actions.empty());
            }
            break;
        }
    }



    void handleInitBeat(RespInitBeat resultBeat) {
        notifyGameInit(resultBeat);
    }

    private void notifyGameInit(RespInitBeat resultBeat) {
        // The beat is stored first because the userinfo line reads it back from Game; the music
        // data was stored earlier by the preparation chain in EchoGameApp.
        Game.setInitBeat(resultBeat.getResult());
        Game.javaNotify("init", JsonUtils.jsonFromObject(resultBeat.getResult()));
        Game.javaNotify("userinfo", JsonUtils.jsonFromObject(Game.getInitBeat().getUser_info()));
        Game.javaNotify("music", JsonUtils.jsonFromObject(Game.getGameMusicData()));

    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Red 5, green 6, blue 5 and alpha 0 bits, with a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    void finishAndExit() {
        finish();
        // System.exit ends the whole process, not just this activity; the 100 ms delay lets finish
        // begin first.
        handler.postDelayed(() -> System.exit(0), 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sEchoGameActivity = null;
        Game.setGameCallback(null);
        APPConfig.removeActivity(this);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }


    private EchoGameReceiver receiver;
    private Handler handler;


    @Override
    public DataHelper getDataHelper() {
        if (dataHelper == null) {
            dataHelper = new DataHelper();
        }
        return dataHelper;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the game; it only reaches an open pay dialog
        // and is otherwise ignored.
        PayDialogFragment payDialog = PayDialogFragment.findDialog(this);
        if (null != payDialog) payDialog.handleBackPressed();
    }
}
