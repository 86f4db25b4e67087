/*
 * Bridges the Android app and a native game runtime through static state and string events. The
 * game side sends commands to asyncRequest, which dispatches them to BeatApi network calls, share
 * screens, purchase dialogs or exit handling; results go back as JSON strings through javaNotify
 * into the native notify method. The beat details, init beat and music data are set from outside;
 * isReady needs all three plus the prepared flag. A round runs in order: "difficult" starts
 * playBeat2, which fetches and copies the score file and emits "play"; "end" then reports results
 * through endBeat2, which stores vid and beatStartTime-based timing, and ends with a "rank" event.
 */
package com.ixronix.echo.game;

import com.ixronix.android.data.model.VolleyErrors;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Logger;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.comm.GameConfig;
import com.ixronix.echo.data.api2.ClickTracker;
import com.ixronix.echo.data.api2.BeatApi;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.game.MDifficult;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.MGameShare;
import com.ixronix.echo.data.model2.game.MGetFlag;
import com.ixronix.echo.data.model2.game.MInitBeat;
import com.ixronix.echo.data.model2.game.MLevel;
import com.ixronix.echo.data.model2.game.MLevelUp;
import com.ixronix.echo.data.model2.game.MShare;
import com.ixronix.echo.data.model2.game.RespGameLevelUp;
import com.ixronix.echo.data.model2.game.RespInitBeat;
import com.ixronix.echo.data.model2.game.RespPlayBeat;
import com.ixronix.echo.data.model2.game.RespSoundRankList;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.dialog.BannerDialog;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.JsonUtils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.EchoLog;
import com.ixronix.android.data.model.BaseResponse;

import java.io.File;

public class Game extends GameConfig {
    private static final String LOG_TAG = "echo_game";

    public static final String CMD_START = "start";
    public static final String CMD_GUIDE = "guide";// 新手引导完毕
    public static final String CMD_EXIT = "exit";//退出游戏
    public static final String CMD_DIFFICULT = "difficult";//播放一段音乐
    public static final String CMD_END = "end";
    public static final String CMD_SHARE = "share";
    public static final String CMD_RANK = "rank";
    public static final String CMD_ERROR = "error";
    public static final String CMD_API = "api";
    public static final String CMD_BUY_COINS = "recharge";
    public static final String CMD_BUY_VIP = "vip";

    public static final String START_EVENT_PLAY = "{\"opern\":\"[opern]\",\"music\":\"[music]\",\"gold\":\"[gold]\",\"vid\":\"[vid]\",\"sound\":\"[sound]\",\"beat\":\"[beat]\"}";
    public static final String START_EVENT_SHARE_RESULT = "{\"code\":[code],\"desc\":\"[desc]\"}";
    public static final String START_EVENT_GUIDE = "{\"game_guid\":[game_guid]}";

    public static final String ERROR_EVENT = "{\"state\":[state],\"flag\":[flag],\"message\":\"[message]\"}";
    /**
     * FLAG_* values tell the game how to react to an error event, and STATE_* values say which
     * load step failed; both are slots in ERROR_EVENT.
     */
    public static final int FLAG_TIP_SIMPLE = 0; // 简单提示
    public static final int FLAG_RETRY_NEED = 1; // 需要重新试一次
    public static final int FLAG_EXIT_ONLY = 2; // 只能退出
    public static final int STATE_SUCCESS = 0; // 成功
    public static final int STATE_ERROR_IMG = 1; // 图文加载错误
    public static final int STATE_ERROR_OPERN = 2; // 游戏脚本加载错误
    public static final int STATE_ERROR_MUSIC = 3; // 音频加载错误
    public static final int STATE_ERROR_AVATAR = 4;

    /**
     * Current beat whose id names the cache folder and every API call; most methods here
     * dereference it without a null check, so it must be set before a round starts.
     */
    static MGameBeat gameBeat;
    private static MInitBeat initBeat;
    private static boolean prepared;
    protected static long gameStartTime;
    protected static long playStartTime;
    /**
     * Set when a round's "play" event is sent; endBeat2 reports the elapsed time since then as the
     * play duration.
     */
    private static long beatStartTime;
    /**
     * Round id returned by playBeat and sent back with the end-beat report.
     */
    private static int vid;
    private static MGameMusicData gameMusicData;
    private static BeatApi apiGame;

    static rx.functions.Action0 gameCallback;
    /**
     * Share type passed to the share screen: 19 when share info came from the game or an end-beat
     * result, 20 when falling back to the init share.
     */
    public static int sShareType = 20;
    public static int sCurrentLevel = 0;// 当前等级
    public static boolean isEnable = true;
    public static int initProgress;


    static {
        try {
            System.loadLibrary("cocos2djs");
        } catch (Throwable e) {
            e.printStackTrace();
            isEnable = false;
        }
    }

    /**
     * Implemented in the loaded native library; every outgoing event passes through here via
     * javaNotify.
     */
    public static native boolean notify(String eventName, String eventData);

    /**
     * 进度提示
     * {"progress":100}
     *
     * @param progress
     */

    public static void progress(int progress) {

        // Sent as {"progress":N}; javaNotify deliberately leaves this event out of the log.
        String eventName = "progress";


        javaNotify(eventName, "{\"progress\":" + progress + "}");
    }

    public static void setGameCallback(rx.functions.Action0 callback) {
        Game.gameCallback = callback;
    }

    public static String getHotDownloadPath() {
        Logger.d(LOG_TAG, "HOT_DOWNLOAD_SRC_PATH:" + HOT_DOWNLOAD_SRC_PATH + " " + new File(HOT_DOWNLOAD_SRC_PATH).exists());
        return HOT_DOWNLOAD_SRC_PATH;
    }

    public static String getSoundFile(String name) {
        // Needs gameBeat to be set; the file lands in that beat's cache folder as name plus
        // ".mp3".
        return getFile(getGameBeatDetails().getId()) + "/" + name + ".mp3";
    }

    private static String getOpernCachePath(String url) {
        Uri uri = Uri.parse(url);
        String version = uri.getQueryParameter("version");
        StringBuilder builder = new StringBuilder();
        builder.append(uri.getHost())
                .append(uri.getPath())
                .append(TextUtils.isEmpty(version) ? "" : version);

        return getFile(getGameBeatDetails().getId()) + "/" + Md5Utils.makeMd5Sum(builder.toString()) + ".txt";
    }

    public static String getBgFile(String name, String url) {
        // Only the name is hashed; url is appended unchanged and acts as the file suffix.
        return getFile(getGameBeatDetails().getId()) + "/" + Md5Utils.makeMd5Sum(name) + url;
    }

    public static String getFile(String id) {
        // Creates the folder on demand, so callers always get an existing directory; getFile("")
        // yields the root folder that holds one subfolder per beat.
        String mFile = EchoFileCacheUtils.getFilepath() + "/game/" + id;
        if (!new File(mFile).exists()) {
            new File(mFile).mkdirs();
        }
        return mFile;
    }

    public static void setGameBeatDetails(MGameBeat beatDetails) {
        gameBeat = beatDetails;
    }

    public static MGameBeat getGameBeatDetails() {
        return gameBeat;
    }

    public static void setInitBeat(MInitBeat initBeat) {
        Game.initBeat = initBeat;
    }

    public static MInitBeat getInitBeat() {
        return initBeat;
    }

    public static void setGameMusicData(MGameMusicData gameMusicData) {
        Game.gameMusicData = gameMusicData;
    }

    public static MGameMusicData getGameMusicData() {
        return gameMusicData;
    }

    public static boolean isNeedPlayMusic = false;

    /**
     * Caps the root cache at nine entries: with 12 entries, indices 9 to 11 are deleted and 9
     * remain. Which entries survive depends on listFiles order, which is not sorted. Returns true
     * if anything was deleted.
     */
    public static boolean checkCacheFile() {
        boolean isClearAll = false;
        File mFile = new File(getFile(""));
        File[] files = mFile.listFiles();
        if (files != null && files.length >= 10) {
            for (int i = 9; i < files.length; i++) {
                FileHelper.deleteFile(files[i].getAbsolutePath());
                log("game prepare delete..." + files);
                isClearAll = true;
            }
        }


        return isClearAll;
    }

    static void log(String msg) {
        Logger.d(LOG_TAG, msg);
    }

    public static void showErrorDialog(String msg) {
        javaNotify(CMD_ERROR, msg);
    }

    public static void setGameOpenFlag(int gameOpenFlag) {
    }

    public static void openCoinsDialog(FragmentActivity ac) {
        // The order source and, when a beat is loaded, its id travel to the payment dialog in this
        // bundle; mode 3 is passed through unchanged.
        Bundle b = new Bundle();
        b.putSerializable("CREATE_ORDER_SRC", ListScene.game);
        if (getGameBeatDetails() != null) {
            b.putString("KEY_VOICE_INFO_ECHO", getGameBeatDetails().getId());
        }
        PayDialogFragment.showDialog(ac, 3, new BaseModel(), b);
    }

    public static void exitByGame(String echoId, String gamePlayDur) {
        // The exit broadcast is only sent when isReady holds, but the sound and score files are
        // always deleted and the callback always runs.
        if (isReady()) {
            Intent intent = new Intent("com.ixronix.echo.game.action.exit");
            intent.putExtra("KEY_ID", echoId);
            intent.putExtra("KEY_GAME_PLAY_DURATION", gamePlayDur);
            AppProxy.getApp().sendBroadcast(intent);
        }
        setGameOpenFlag(0);
        new File(GAME_SOUND_FILE).delete();
        new File(GAME_OPERN_FILE).delete();
        if (gameCallback != null) gameCallback.call();
    }

    public static void exitByApp(final Intent intent) {
        // Reports the exit click with the echo id and play duration carried by the broadcast from
        // exitByGame, then refreshes the account.
        ClickTracker.clickMark("1010", intent.getStringExtra("KEY_ID"), intent.getStringExtra("KEY_GAME_PLAY_DURATION"));
        AccountManager.refreshUser();
    }



    /**
     * js资源判断完毕事件
     */
    public static void setPrepare(boolean prepare) {
        // Pushes the music data and then the init beat to the game as JSON, and marks
        // playStartTime. The click report sends the load time in milliseconds, playStartTime minus
        // gameStartTime, and needs gameBeat to be set.
        Game.prepared = prepare;
        String eventJson = JsonUtils.jsonFromObject(gameMusicData);
        javaNotify("music", eventJson);
        eventJson = JsonUtils.jsonFromObject(initBeat);
        javaNotify("init", eventJson);
        playStartTime = System.currentTimeMillis();


        ClickTracker.clickMark("1009", getGameBeatDetails().getId(), Long.valueOf(playStartTime - gameStartTime));

    }




    /**
     * Every outgoing event goes through here, and every event except "progress" is logged; the
     * returned boolean is whatever the native side returns.
     */
    public static boolean javaNotify(String eventName, String eventData) {
        if (!eventName.equals("progress"))
            Game.log("notify cmd:" + eventName + " param:" + eventData);
        return notify(eventName, eventData);
    }

    public static void asyncRequest(String code, String data) {
        Logger.d("Game", "cmd:" + code + " param:" + data);
        // CMD_RANK and unknown codes do nothing; each other case hands the raw JSON data to its
        // handler.
        switch (code) {
            case CMD_END:
                endBeat2(data);
                break;
            case CMD_RANK:
                break;
            case CMD_START:
                prepareGame();
                break;
            case CMD_DIFFICULT:
                playBeat2(data);
                break;
            case CMD_SHARE:
                shareGame(data);
                break;
            case CMD_GUIDE:
                setGuideFlag(data);
                break;
            case CMD_EXIT:
                // The duration is measured from playStartTime; if setPrepare never ran,
                // playStartTime is 0 and the value is the whole current epoch time in
                // milliseconds.
                exitByGame(getGameBeatDetails() == null ? "" : getGameBeatDetails().getId(), String.valueOf((System.currentTimeMillis() - Game.playStartTime)));
                break;
            case CMD_ERROR:
                showErrorFromGame2(data);
                break;
            case CMD_API:
                GameApiProxy.request(data);
                break;
            case CMD_BUY_VIP:
                EchoVipManagerActivity.open(EchoGameActivity.sEchoGameActivity, ListScene.game);
                break;
            case CMD_BUY_COINS:
                openCoinsDialog(EchoGameActivity.sEchoGameActivity);
                break;
        }


    }


    private static void showErrorFromGame2(String data) {

        Game.log("showErrorFromGame()-->" + data);

    }

    private static void requestRankList(String eventData) {
        // Fetches a page only when page is above 0.
        if (StringUtils.isEmpty(eventData)) return;

        MLevel level = JsonUtils.objectFromJson(eventData, MLevel.class);
        if (level.getPage() > 0) {
            Game.getApiGame().getSoundScoreRankList(null, gameBeat.getId(), level.getLimit(), level.getPage())
                    .rxRequest()
                    .subscribe(Game::notifyRankList, throwable -> {

                    });
        }

    }

    private static void notifyRankList(RespSoundRankList respSoundRankList) {
        // Prints the rank, then forwards the whole result object to the game as the "rank" event.
        System.out.println("onSuccessRankList->" + JsonUtils.jsonFromObject(Integer.valueOf(respSoundRankList.getResult().getRank())));
        javaNotify(CMD_RANK, JsonUtils.jsonFromObject(respSoundRankList.getResult()));
    }


    private static void setGuideFlag(String eventJson) {
        if (StringUtils.isEmpty(eventJson)) return;
        MGetFlag flag = JsonUtils.objectFromJson(eventJson, MGetFlag.class);
        // The game's value is inserted into the template unquoted, and the request's outcome is
        // ignored on both paths.
        String json = START_EVENT_GUIDE.replace("[game_guid]", flag.getGame_guid());
        getApiGame().setFlag(null, json).rxRequest().subscribe(rx.functions.Actions.empty(), rx.functions.Actions.empty());
    }

    private static void prepareGame() {
        // Runs only when isReady already holds; on success setPrepare(true) sends the music and
        // init events.
        if (isReady()) {
            EchoGameApp.gamePrepare(() -> Game.setPrepare(true),
                    throwable -> EchoGameApp.onError(throwable), gameBeat.getId(), gameBeat.getPic());
        }
    }

    private static boolean isReady() {
        return initBeat != null && gameMusicData != null && gameBeat != null && prepared;
    }


    private static void playBeat2(String eventJson) {
        log("start play beat ...");
        if (StringUtils.isEmpty(eventJson)) return;
        MDifficult difficult = JsonUtils.objectFromJson(eventJson, MDifficult.class);
        // The network call and the score download run on an IO thread; success and failure are
        // delivered on the main thread.
        getApiGame().playBeat(null, gameBeat.getId(), difficult.getLevel())
                .rxRequest()
                .flatMap(Game::downloadOpern)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Game::onPlayBeatSuccess, Game::onPlayBeatError);
    }


    private static void onPlayBeatSuccess(RespPlayBeat respPlayBeat) {
        // vid and beatStartTime must be stored before "play" is sent, because endBeat2 reads both
        // when the round ends.
        vid = respPlayBeat.getResult().getVid();
        beatStartTime = System.currentTimeMillis();
        // Both the sound and beat slots receive the beat id; opern and music point at the fixed
        // files the game loads.
        String json = START_EVENT_PLAY.replace("[opern]", GAME_OPERN_FILE)
                .replace("[music]", GAME_SOUND_FILE)
                .replace("[gold]", String.valueOf(respPlayBeat.getResult().getGold()))
                .replace("[vid]", String.valueOf(respPlayBeat.getResult().getVid()))
                .replace("[sound]", gameBeat.id)
                .replace("[beat]", gameBeat.id);
        log("playBeat -> " + json);
        // The user info is replaced even when the new value is null, but "userinfo" is only
        // emitted when it is non-null.
        initBeat.setUser_info(respPlayBeat.getResult().getUser_info());
        if (respPlayBeat.getResult().getUser_info() != null) {
            javaNotify("userinfo", JsonUtils.jsonFromObject(initBeat.getUser_info()));
        }
        javaNotify("play", json);
        if ("260073".equals(AccountManager.getUserId())) {
            RxUtils.runDelayed(o -> {
                javaNotify("end", "{}");
            }, 10000L);
        }
    }

    private static void onPlayBeatError(Throwable throwable) {
        log("playBeatError -> " + throwable);
        // The error text always goes to the game as an error event; "playfail" is added only for a
        // Volley error whose base code is 22601.
        showErrorDialog("" + throwable);
        if (throwable instanceof com.android.volley.VolleyError && VolleyErrors.baseError((com.android.volley.VolleyError) throwable).getCode() == 22601) {
            javaNotify("playfail", "{}");
        }
    }

    private static rx.Observable<? extends RespPlayBeat> downloadOpern(RespPlayBeat respPlayBeat) {
        String url = respPlayBeat.getResult().getUrl();
        log("start download opern ->" + url);
        String opernPath = getOpernCachePath(url);
        File file = new File(opernPath);
        // A cached score skips the network; otherwise it is downloaded into the cache path first,
        // and in both cases it is then copied to GAME_OPERN_FILE.
        if (file.exists()) {
            return encryptionOpern(respPlayBeat, opernPath, GAME_OPERN_FILE);
        } else {
            return WebUtils.rxDownload(url, opernPath, (downloadStart, downloadEnd) -> {
                // The progress callback ignores its values and returns 0.
                return 0l;
            }, respPlayBeat).flatMap((RespPlayBeat respPlayBeat12) -> {
                EchoLog.echoE(opernPath);
                return encryptionOpern(respPlayBeat12, opernPath, GAME_OPERN_FILE);
            });
        }
    }

    public static <T> rx.Observable<T> encryptionOpern(T respPlayBeat, String srcFile, String targetFile) {
        // Copies srcFile to targetFile when subscribed and re-emits the given item unchanged, so
        // the play response flows on to onPlayBeatSuccess.
        return rx.Observable.create(subscriber -> {
            FileHelper.copyFile(srcFile, targetFile);
            EchoLog.echoD(targetFile);
            subscriber.onNext(respPlayBeat);
        });
    }

    private static void endBeat2(String eventData) {
        if (StringUtils.isEmpty(eventData)) return;
        MDifficult difficult = JsonUtils.objectFromJson(eventData, MDifficult.class);
        boolean initCondition = initBeat != null && initBeat.getGlobal() != null;
        boolean hasEncryption = initCondition && initBeat.getGlobal().getUse_encryption() == 1;
        // Completion is scaled by 10000 and truncated: 0.87654 becomes 8765. The duration counts
        // from beatStartTime, and encryption is requested only when the init global config exists
        // with use_encryption equal to 1.
        getApiGame().endBeat(null, vid, difficult.getStatu(), difficult.getGold(), (int) (difficult.getComplete_degree() * 10000)
                , difficult.getMax_hit(), difficult.getScore(), difficult.getMiss()
                , System.currentTimeMillis() - beatStartTime, hasEncryption)
                .rxRequest()
                .flatMap(Game::applyInitShare)
                .flatMap(respone -> getApiGame().getSoundScoreRankList(null, gameBeat.getId(), 100, 0).rxRequest())
                .subscribe(Game::notifyRankList, Game::onEndBeatError);
    }

    private static rx.Observable<? extends BaseResponse> applyInitShare(RespInitBeat respInitBeat) {
        // An end-beat result carries fresh share info, so later shares use it as type 19.
        sShareType = 19;
        initBeat.setShare(respInitBeat.getResult().getShare());
        return rx.Observable.just(respInitBeat);

    }

    private static void onEndBeatError(Throwable throwable) {

    }

    private static void shareGame(String eventJson) {
        if (StringUtils.isEmpty(eventJson)) return;
        MGameShare gameShare = JsonUtils.objectFromJson(eventJson, MGameShare.class);
        showShare(gameShare);
    }

    private static void showShare(MGameShare gameShare) {
        // Game-supplied share info wins; if it is null, the init share is used and the type falls
        // back to 20.
        MShare share = getShareInfo(gameShare) == null ? getInitShare() : getShareInfo(gameShare);
        showShareActivity(gameShare, share);
    }

    private static void showShareActivity(MGameShare gameShare, MShare share) {
        // Falls back to the app's first activity when the game screen is gone; with neither, no
        // share screen opens.
        Activity activity = EchoGameActivity.sEchoGameActivity == null ? APPConfig.getFirstActivity() : EchoGameActivity.sEchoGameActivity;
        if (activity != null)
            activity.runOnUiThread(() -> ShareGameActivity.open(activity, sShareType, gameBeat, gameShare, share));
    }

    private static MShare getInitShare() {
        sShareType = 20;
        return initBeat.getShare();
    }

    private static MShare getShareInfo(MGameShare gameShare) {
        MShare share = gameShare.getShare_info();
        if (share != null) {
            sShareType = 19;
        }
        return share;
    }

    public static BeatApi getApiGame() {
        // Created lazily on first use, without locking.
        if (apiGame == null)
            apiGame = new BeatApi(Game.class.getSimpleName());
        return apiGame;
    }

    private static void showLevelUp(RespGameLevelUp respGameLevelUp) {
        // The dialog appears only when the response, its result and its level_up are all present.
        if (respGameLevelUp != null && respGameLevelUp.getResult() != null && respGameLevelUp.getResult().getLevel_up() != null) {
            showLevelUpDialog(respGameLevelUp.getResult().getLevel_up());
        }
    }

    private static void showLevelUpDialog(MLevelUp levelUp) {
        Banner banner = new Banner();
        banner.setPopup_title(levelUp.getTitle());
        banner.setPopup_text(levelUp.getText());
        banner.setPopup_button_text(levelUp.getBtn_text());
        banner.setPic(levelUp.getPic());
        BannerDialog dialog = BannerDialog.newInstance(banner);
        // The only button just dismisses the dialog, using the state-loss-tolerant dismiss.
        dialog.setButtonClickListener(view -> dialog.dismissAllowingStateLoss());
        dialog.showIn(DeviceInfo.getFragmentManager());
    }


    public static void initLevelUpDialog() {
        // Requests styles with argument "0"; errors are silently dropped.
        getApiGame().getStyles(null, "0").rxRequest()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(Game::showLevelUp, rx.functions.Actions.empty());
    }


}
