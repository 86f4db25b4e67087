package com.ixronix.echo.comm;

import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.android.data.model.Model;
import com.ixronix.echo.data.model2.account.RespComment;
import com.garvobex.utils.SettingsUtils;
import com.ixronix.echo.data.model2.emoji.MEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Session state of the older player and sound screens: the signed-in user in the older account
 * model, the player's loop mode, the danmaku switch, coins after a paid comment, and their texts.
 */
public class AppSession {

    private static final String KEY_PLAY_MODE = "KEY_MUSIC_PLAY_STATUS";
    private static final String KEY_DANMU_OPEN = "danmu_open";

    /**
     * Loop mode of the player: 0 list, 1 single, 2 shuffle.
     */
    public static int MUSIC_LOOPER = SettingsUtils.getIntPref(AppConfig.getApplication(), KEY_PLAY_MODE);

    public static class PlayConfig {
        public static boolean isSinglePlay() {
            return MUSIC_LOOPER == 1;
        }
    }

    public static MAccount getUser() {
        return EchoCommon.getAccount();
    }

    public static String getUid() {
        MAccount user = getUser();
        return user == null ? null : user.getId();
    }

    public static void saveMusicPlayMode(int mode) {
        MUSIC_LOOPER = mode;
        EchoUtils.setMusicPlayStatus(mode);
    }

    public static void openDanmu() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), KEY_DANMU_OPEN, true);
    }

    public static boolean isDanmuOpen() {
        return SettingsUtils.getBooleanPref(AppConfig.getApplication(), KEY_DANMU_OPEN);
    }

    /**
     * The chosen effects as one (see EchoUtils.mergeEffects).
     */
    public static MEffect getEffect(ArrayList<MEffect> effects) {
        return EchoUtils.mergeEffects(effects);
    }

    /**
     * After a paid comment: the account takes the balance the response reports.
     */
    public static void consumeCoins(RespComment response) {
        EchoCommon.addCoinsFromResponse(response);
    }

    public static String getCurrentCoinsString() {
        MAccount user = getUser();
        return formatCoins(user == null ? null : user.getCoins());
    }

    public static String formatCoins(String coins) {
        return EchoUtils.formatCoins(coins);
    }

    public static String getCountString(long count) {
        return EchoUtils.formatCountLocalized(count);
    }

    public static String getCountString(String count) {
        return EchoUtils.formatCountLocalized(count);
    }

    public static String getMusicTimeSecond(long seconds) {
        return EchoUtils.formatDuration(seconds);
    }

    /**
     * How long ago a create time was.
     */
    public static String formatDuring(String createTime) {
        return EchoUtils.formatTimestampString(createTime);
    }

    /**
     * Puts the fresh copy of a sound in place of the one with the same id in list.
     */
    public static <T extends Model> void refreshSoundInfo(List<T> list, T sound) {
        if (list == null || sound == null || TextUtils.isEmpty(sound.getId())) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            if (item != null && sound.getId().equals(item.getId())) {
                list.set(i, sound);
            }
        }
    }
}
