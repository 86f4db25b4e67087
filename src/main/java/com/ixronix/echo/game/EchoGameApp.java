/*
 * Launches a game level: open checks login and pauses music, and onCreate shows the background
 * image, starts EchoGameActivity at once and runs gamePrepare alongside it. gamePrepare chains the
 * init-beat request, an optional hot update, building MGameMusicData from the stage and global
 * settings, fetching the background music and two images unless cached, and fetching and
 * encrypting the sound file. Steps store results in static state on Game that later steps and
 * EchoGameActivity read, so the order matters; any failure ends the chain in the error action.
 */
package com.ixronix.echo.game;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ZipUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.GameConfig;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.MInitBeat;
import com.ixronix.echo.data.model2.game.RespInitBeat;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.garvobex.base.ToastHelper;
import com.garvobex.base.StateBarHelper;
import com.garvobex.utils.LogUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import rx.Observable;
import rx.functions.Action1;

import java.io.File;

public class EchoGameApp extends BaseActivity {

    /**
     * Intent extra keys written by open and read back in onCreate.
     */
    private static String ID_KEY = "EchoGameApp_KEY_ID";
    private static String BG_KEY = "EchoGameApp_KEY_BG";
    private ImageView imageView;

    /**
     * Does nothing when APPConfig holds no StateHeightHandler; onCreate calls it before
     * super.onCreate.
     */
    private void resetStateHeight() {
        StateBarHelper.StateHeightHandler state = APPConfig.getObject(StateBarHelper.StateHeightHandler.class);
        if (state != null) {
            state.setStateHeight(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        resetStateHeight();
        super.onCreate(savedInstanceState);
        Game.gameStartTime = System.currentTimeMillis();
        // With the game disabled only an error toast is shown, and closing it finishes this
        // activity; nothing is prepared.
        if(!Game.isEnable){
            ToastHelper.show(this, getString(R.string.game_enable), SweetAlertDialog.ERROR_TYPE, this::onDialogClose, true);
        }else {
            showProgress(R.string.loading);
            // On success this launcher only finishes itself; on failure the static onError runs.
            gamePrepare(this::finishGame, EchoGameApp::onError, getIntent().getStringExtra(ID_KEY), getIntent().getStringExtra(BG_KEY));
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtils.loadImage(getIntent().getStringExtra(BG_KEY),imageView);
            setContentView(imageView);
            // Started without waiting for gamePrepare, so the game activity is up while the data
            // is still loading.
            startActivity(new Intent(this,EchoGameActivity.class));
        }

    }

    void onDialogClose(DialogInterface dialog) {
        finish();
    }

    void finishGame() {
        finish();
    }

    /**
     * Shows the throwable's text in an error dialog, then invokes Game.gameCallback.
     */
    public static void onError(Throwable throwable) {
        Game.showErrorDialog("" + throwable);
        Game.gameCallback.call();
    }

    public static void open(Context c, String gameID, String url) {
        // Continues only when check2Login returns false; music that was playing is paused and
        // Game.isNeedPlayMusic records that.
        if (!EchoLoginActivity.check2Login(c)) {
            if (MusicManager.isPlaying()) {
                MusicManager.pauseService();
                Game.isNeedPlayMusic = true;
            }
            Intent intent = new Intent(c, EchoGameApp.class);
            intent.putExtra(ID_KEY, gameID);
            intent.putExtra(BG_KEY, url);
            c.startActivity(intent);
        }
    }

    /**
     * success runs only when checkPrepared finds the music data, init beat and beat details all
     * set; error, if not null, receives any failure from the chain.
     */
    public static void gamePrepare(final rx.functions.Action0 success, final Action1<Throwable> error, final String gameID, final String backgroundUrl) {

        Game.log("game prepare start..." + gameID);
        Game.checkCacheFile();
        Game.progress(1);
        // init beat, optional hot update, background resources, then the sound file
        Game.getApiGame().initBeat(null, gameID).rxRequest()
                .compose(com.ixronix.android.rx.RxFunctions.applyNetSchedulers())
                .flatMap(EchoGameApp::applyInitBeat)
                .flatMap(EchoGameApp::downloadHotUpdate)
                .flatMap(resultBeat -> prepareGameBeat(resultBeat, gameID, backgroundUrl))
                .flatMap(musicData -> TextUtils.isEmpty(musicData.getBackground_music()) ? Observable.just(musicData) : loadBgFile(musicData.getBackground_music(), musicData, ".mp3"))
                .map(musicData -> {
                    // Background music is optional: an empty URL skips the download and leaves an
                    // empty string, otherwise the URL is swapped for the local .mp3 path that
                    // loadBgFile wrote to.
                    if (!TextUtils.isEmpty(musicData.getBackground_music())) {
                        musicData.setBackground_music(Game.getBgFile(musicData.getBackground_music(), ".mp3"));
                    } else {
                        musicData.setBackground_music("");
                    }
                    return musicData;
                })
                .flatMap(musicData -> loadBgFile(musicData.getWelcome_bg(), musicData, ".png"))
                .map(musicData -> {
                    musicData.setWelcome_bg(Game.getBgFile(musicData.getWelcome_bg(), ".png"));
                    return musicData;
                })
                .flatMap(musicData -> loadBgFile(musicData.getPlay_bg(), musicData, ".png"))
                .map(musicData -> {
                    musicData.setPlay_bg(Game.getBgFile(musicData.getPlay_bg(), ".png"));
                    // Published to Game only once all three paths are local; EchoGameActivity
                    // later sends this object to the game as the music JSON.
                    Game.setGameMusicData(musicData);
                    return musicData;
                })
                .flatMap(EchoGameApp::prepareSound)
                .subscribe(musicData -> checkPrepared(musicData, success), throwable -> callOnError(throwable, error));

    }

    static Observable<RespInitBeat> downloadHotUpdate(RespInitBeat respInitBeat) {
        // No update URL means no hot update and the beat passes through unchanged; otherwise the
        // old zip is deleted first, since the download always targets the same fixed path.
        if (TextUtils.isEmpty(respInitBeat.getResult().getUpdate_url())) {
            return Observable.just(respInitBeat);
        } else {
            String tempZip = Game.HOT_DOWNLOAD_ZIP_PATH;
            new File(tempZip).delete();
            // rxDownload emits respInitBeat once the file is written, so the chain keeps its type.
            return WebUtils.rxDownload(respInitBeat.getResult().getUpdate_url(), tempZip, null, respInitBeat)
                    .flatMap(EchoGameApp::unzipHotUpdate);
        }
    }

    static Observable<RespInitBeat> unzipHotUpdate(RespInitBeat respInitBeat) {
        try {
            // Old extracted sources are removed before unzipping so stale files do not mix with
            // new ones, and GAME_BEAT_VERSION is cleared only after a successful unzip. Any
            // exception becomes an error that ends the chain.
            FileHelper.delete(Game.HOT_DOWNLOAD_SRC_PATH);
            ZipUtils.unzip(Game.HOT_DOWNLOAD_ZIP_PATH, Game.HOT_DOWNLOAD, Game.ZIP_PASSWORD);
            GameConfig.GAME_BEAT_VERSION = "";
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
        return Observable.just(respInitBeat);
    }

    private static Observable<MGameMusicData> loadBgFile(String bgUrl, MGameMusicData gameMusicData, String controlId) {
        // The local path is derived from the URL and extension; an existing file is reused without
        // a download, and either way the same music data is emitted.
        String bgPath = Game.getBgFile(bgUrl, controlId);
        return new File(bgPath).exists() ? Observable.just(gameMusicData) : WebUtils.rxDownload(bgUrl, bgPath, null, gameMusicData);
    }

    static Observable<? extends RespInitBeat> applyInitBeat(RespInitBeat resultBeat) {
        Game.progress(3);
        // Must run before prepareGameBeat, which reads the stored beat back through
        // Game.getInitBeat.
        Game.setInitBeat(resultBeat.getResult());
        return Observable.just(resultBeat);
    }

    private static Observable<RespVoiceInfo> loadVoiceInfo(String soundId) {
        Game.progress(6);
        return new EchoSourceConfig("").info(null,soundId).rxRequest();
    }


    private static Observable<? extends MGameMusicData> prepareGameBeat(RespInitBeat gameBeat, final String gameBeatId, final String bgUrl) {
        Game.progress(9);
        MGameBeat gameBeatDetails = new MGameBeat();
        gameBeatDetails.setId(gameBeatId);
        gameBeatDetails.setPic(bgUrl);
        Game.setGameBeatDetails(gameBeatDetails);
        MInitBeat initBeat = Game.getInitBeat();
        MGameMusicData gameMusicData = new MGameMusicData();
        // Missing stage or global settings leave those fields unset; a null background music then
        // counts as empty and is skipped later.
        if (initBeat.getStage() != null) {
            gameMusicData.setWelcome_bg(initBeat.getStage().getWelcome_img());
            gameMusicData.setPlay_bg(initBeat.getStage().getBeat_img());
            gameMusicData.setName(initBeat.getStage().getName());
            gameBeatDetails.setSource(initBeat.getStage().getSource());
        }
        if (initBeat.getGlobal() != null) {
            gameMusicData.setBackground_music(initBeat.getGlobal().getBg_music());
        }
        return Observable.just(gameMusicData);
    }


    private static void callOnError(Throwable throwable, Action1<Throwable> error) {
        if (null != error) error.call(throwable);
    }

    private static void checkPrepared(MGameMusicData musicData, final rx.functions.Action0 success) {
        // The prepared flag is set even when the checks below fail and success is not called.
        Game.setPrepare(true);
        if (null != musicData && null != Game.getInitBeat() && null != Game.getGameBeatDetails()) {
            Game.sCurrentLevel = Game.getInitBeat().getUser_info().getLevel_data().getLevel();
            success.call();
        }
    }

    private static <T> Observable<T> prepareSound(T t) {
        // The sound file is cached per beat id; a cached file only gets a short progress animation
        // before encryptionOpern writes it to GAME_SOUND_FILE.
        String soundFile = Game.getSoundFile(Game.getGameBeatDetails().getId());
        if (new File(soundFile).exists()) {
            animateProgress(10);
            return Game.encryptionOpern(t, soundFile, Game.GAME_SOUND_FILE);
        }
        else {
            // Downloads from the source that prepareGameBeat took from the stage.
            return WebUtils.rxDownload(Game.getGameBeatDetails().getSource(), soundFile,
                    (current, total) -> {
                        // Percent of bytes received, never shown below 10: 500 of 10000 gives 5,
                        // shown as 10; 3000 of 10000 gives 30.
                        Game.progress(Math.max(10, (int) (current * 100.0F / total)));
                        return 0L;
                    }, t).flatMap(result -> {
                        LogUtils.echoE(soundFile);
                        Game.initProgress = 100;
                        return Game.encryptionOpern(t, soundFile, Game.GAME_SOUND_FILE);
                    });
        }
    }

    private static void animateProgress(int i) {
        for (int j=0; j<i; j++) {
            // For i = 10 this reports 10, 20 and so on up to 100, one step per 100 ms, blocking
            // the calling thread for about a second.
            Game.progress(Math.min(100, j * 10 + 10));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
