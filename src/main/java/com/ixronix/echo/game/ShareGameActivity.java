/*
 * Runs a single share of game content for the game. open() passes the share type, beat, game share
 * and share text in intent extras. On first creation, onCreate reads them and invokeAppShare
 * either calls the ShareHelper share method chosen by the game share's channel code or, for
 * channel 204, opens the feed publisher. The helper sits in a static field so onActivityResult can
 * pass results to it after UMShareAPI has seen them. Helper success or error becomes a bundle sent
 * through EchoGameReceiver, after which the activity finishes. Each instance is held in a static
 * soft-reference list, and destroying any instance finishes every listed one.
 */
package com.ixronix.echo.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixronix.android.utils.Logger;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.MGameShare;
import com.ixronix.echo.data.model2.game.MShare;
import com.ixronix.echo.data.model2.game.RespInitBeat;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.utils.JsonUtils;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class ShareGameActivity extends FragmentActivity {

    private MShare share;
    private MGameShare gameShare;
    /**
     * Static and overwritten by every onCreate, so it holds the share type of the most recently
     * created instance; the channel 204 log line reads it.
     */
    public static int mShareType;
    private MGameBeat gameBeat;

    /**
     * Replaced on each invokeAppShare call, so getShareHelper returns the helper of the latest
     * share, not one tied to a given instance.
     */
    private static ShareHelper shareHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so a later onDestroy of this or any other instance can finish this one
        // too.
        activityRefs.add(new SoftReference<ShareGameActivity>(
                ShareGameActivity.this));
        mShareType = getIntent().getIntExtra("KEY_GAME_SHARE_TYPE", 0);
        gameBeat = (MGameBeat) getIntent().getSerializableExtra(
                "KEY_VOICE_INFO_ECHO");
        share = (MShare) getIntent().getSerializableExtra("KEY_SHARE");
        gameShare = (MGameShare) getIntent().getSerializableExtra(
                "KEY_SHARE_GAME");

        // Only on first creation; when the activity is rebuilt from saved state, the extras are
        // read again but no second share is started.
        if (savedInstanceState == null) {
            invokeAppShare(mShareType, share, gameShare, this);
        }
    }

    public static ShareHelper getShareHelper() {
        return shareHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both handlers get the same result; the helper is skipped only while no share has been
        // started in this process.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        if (null != shareHelper) {
            shareHelper.handleResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishing every listed instance, including ones already finishing, closes all share
        // screens together; the clear keeps stale references from building up across shares.
        if (activityRefs != null) {
            for (SoftReference<ShareGameActivity> activity : activityRefs) {
                if (activity != null && activity.get() != null) {
                    activity.get().finish();
                }
            }
            activityRefs.clear();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Both share and gShare are dereferenced at once, so they must be non-null; a channel code not
     * matched by any case calls no share method and leaves no callback to finish the activity.
     */
    public void invokeAppShare(int type, MShare share, MGameShare gShare,
            final Activity ac) {
        Game.log("invokeAppShare()");
        ShareHelper sHelper = new ShareHelper();
        // Stored before the share call so results coming back through onActivityResult can reach
        // this helper.
        shareHelper = sHelper;
        sHelper.setActivity(ac);
        sHelper.setShareData(share.getShare_title(), share.getShare_msg(),
                share.getShare_url(), share.getShare_pic());
        // Bound to this instance, so a callback reports to the game and then finishes the activity
        // that started the share.
        sHelper.setShareSuccessListener(this::reportSuccess);
        sHelper.setShareErrorlistener(this::reportError);
        switch (gShare.getChannel()) {
            case 150:
                sHelper.shareWeixinCircle();
                break;
            case 151:
                sHelper.shareWeixin();
                break;
            case 152:
                // For the Sina channel the data is set again with message and title swapped,
                // replacing what was set above.
                sHelper.setShareData(share.getShare_msg(),
                        share.getShare_title(), share.getShare_url(),
                        share.getShare_pic());
                sHelper.shareSina();
                break;
            case 153:
                sHelper.shareDouban();
                break;
            case 154:
                sHelper.shareQQ();
                break;
            case 155:
                sHelper.shareQZone();
                break;
            case 201:
                sHelper.shareFacebook();
                break;
            case 202:
                sHelper.shareTwitter();
                break;
            case 204:
                // Channel 204 shares nothing through the helper; with share type 20 the share id
                // becomes the beat id before the publisher opens. The log line below also reads
                // gameBeat, so gameBeat must be non-null here.
                if (type == 20) {
                    share.setShare_id(gameBeat.getId());
                }
                PublishFeedActivity.open(ac, share);
                Logger.e("Game.sShareType:shareGame中的:" + share.getShare_id() + " GameID:" + gameBeat.getId() + " ActivityType:" + mShareType + " gameType: " + Game.sShareType);
                break;

        }
    }

    void reportSuccess() {
        sendSuccessToGame();
    }

    void reportError(Throwable e) {
        sendErrorToGame(e);
    }

    private void sendSuccessToGame() {
        Bundle broadcastBundle = new Bundle();
        // Type 1 marks success; the beat and game share travel with it so the receiver knows what
        // was shared.
        broadcastBundle.putSerializable("com.ixronix.echo.game.type", 1);
        broadcastBundle.putSerializable("com.ixronix.echo.game.value",
                gameBeat);
        broadcastBundle.putSerializable("com.ixronix.echo.game.value1",
                gameShare);
        EchoGameReceiver.send(broadcastBundle);
        finish();
    }

    private void sendErrorToGame(Throwable t) {
        Bundle broadcastBundle = new Bundle();
        // Type 2 marks failure, and the throwable itself is the value.
        broadcastBundle.putSerializable("com.ixronix.echo.game.type", 2);
        broadcastBundle.putSerializable("com.ixronix.echo.game.value", t);
        EchoGameReceiver.send(broadcastBundle);
        finish();
    }

    /**
     * The request is subscribed on the io scheduler and observed on the main thread; errors go to
     * Actions.empty, so a failed upload leaves no trace here.
     */
    public static void uploadDataToServer(MGameBeat beat, MGameShare gameShare) {
        Game.log("游戏分享成功,上传服务器中");
        Game.getApiGame().shareBeat(null, beat.id, gameShare.getChannel(), gameShare.getFree())
                .rxRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                    onSuccessShare(resp);
                }, Actions.empty());
    }

    public static void onSuccessShare(RespInitBeat resp) {
        Game.log("游戏分享成功了,更新玩家信息");
        // The user info from the response is turned into JSON and handed to the game under the key
        // "userinfo".
        Game.javaNotify("userinfo",
                JsonUtils.jsonFromObject(resp.getResult().getUser_info()));
    }

    public static void onErrorShare(Throwable e) {
        Game.log("分享失败了,通知游戏:" + e);
        // String concatenation means a null throwable shows as the text "null".
        Game.showErrorDialog(e + "");
    }

    /**
     * Soft references keep this static list from holding finished activities strongly.
     */
    static List<SoftReference<ShareGameActivity>> activityRefs = new ArrayList<SoftReference<ShareGameActivity>>();

    public static void open(Activity activity, int shareType,
            MGameBeat gameBeat, MGameShare gShare, MShare share) {
        Intent intent = new Intent(activity, ShareGameActivity.class);
        // These keys must match the ones onCreate reads, or the fields there end up null or zero.
        intent.putExtra("KEY_GAME_SHARE_TYPE", shareType);
        intent.putExtra("KEY_VOICE_INFO_ECHO", gameBeat);
        intent.putExtra("KEY_SHARE_GAME", gShare);
        intent.putExtra("KEY_SHARE", share);
        activity.startActivity(intent);
    }
}
