package com.ixronix.echo.comm;

import android.text.TextUtils;

import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.push.leancloud.EchoMessageSender;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;
import java.util.Locale;

/**
 * Older home of the shared helpers, used by the record, play and profile screens: the signed-in
 * account in the older account model, record types, and count and time texts. Most calls hand over
 * to EchoUtils.
 */
public class EchoCommon {

    public static final String KEY_IS_NEW_RECORD = "KEY_IS_NEW_RECORD";

    public static final EchoUtils.TabType DEFAULT_TAB = EchoUtils.DEFAULT_TAB;

    /**
     * Index PlayManager plays from next (its own value, not EchoUtils' play mode).
     */
    public static int musicPlayStatus = 0;

    /**
     * What a recording is for; typeKey is the cover-picture tag sent to the server.
     */
    public enum RECORD_TYPE {
        NORMAL("1"), NORMAL_NEXT("1"), EXPRESSION("2"), EXPRESSION_SELECT_IMAGE("2"), SEARCH("1"), LOCAL_MUSIC("1");

        public final String typeKey;

        RECORD_TYPE(String typeKey) {
            this.typeKey = typeKey;
        }
    }

    // ---- account ----

    private static com.ixronix.echo.data.model2.account.MAccount sSource;
    private static MAccount sAccount;

    /**
     * The signed-in account in the older model (null when signed out). The same object is returned
     * until the signed-in account changes, so changes made to it (coins) stay visible.
     */
    public static synchronized MAccount getAccount() {
        com.ixronix.echo.data.model2.account.MAccount current = AccountManager.getCurrentAccount();
        if (current == null) {
            sSource = null;
            sAccount = null;
            return null;
        }
        if (current != sSource || sAccount == null) {
            sSource = current;
            sAccount = JsonUtils.objectFromJson(JsonUtils.jsonFromObject(current), MAccount.class);
        }
        return sAccount;
    }

    public static MAccount getCurrentAccount() {
        return getAccount();
    }

    public static MAccount getUserInfo() {
        return getAccount();
    }

    public static String getUserId() {
        return AccountManager.getUserId();
    }

    public static String getCurrentUserId() {
        return AccountManager.getUserId();
    }

    public static void addCoinsFromResponse(RespComment response) {
        EchoUtils.addCoinsFromResponse(response);
        sAccount = null;
    }

    // ---- switches ----

    public static void setMusicPlayStatus(int status) {
        musicPlayStatus = status;
    }

    public static boolean isWifiDownloadAllowed() {
        return EchoUtils.isWifiDownloadAllowed();
    }

    public static void setWifiDownloadOnly(boolean wifiOnly) {
        EchoUtils.setWifiDownloadOnly(wifiOnly);
    }

    public static MEffect mergeEffects(List<MEffect> effects) {
        return EchoUtils.mergeEffects(effects);
    }

    /**
     * A push that arrived over the long connection: the JSON payload goes to the same dispatch as
     * the other push channels.
     */
    public static void handlePushMessage(String methodType, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            LeanData data = JsonUtils.objectFromJson(msg, LeanData.class);
            EchoMessageSender.dispatchPush(data);
        } catch (Exception e) {
            Logs.e("push " + methodType + " not handled: " + e);
        }
    }

    // ---- texts ----

    public static String formatPlayCount(long count) {
        return EchoUtils.formatCountLocalized(count);
    }

    public static String formatPlayCount(String count) {
        return EchoUtils.formatCountLocalized(count);
    }

    public static String getCountString(long count) {
        return EchoUtils.formatCountLocalized(count);
    }

    public static String getCountString(String count) {
        return EchoUtils.formatCountLocalized(count);
    }

    /**
     * Counts with K and M, whatever the language: 12345 reads "12.3K".
     */
    public static String getCountByKByM(long count) {
        if (count >= 1000000L) {
            return trim(String.format(Locale.US, "%.1f", count / 1000000.0)) + "M";
        }
        if (count >= 1000L) {
            return trim(String.format(Locale.US, "%.1f", count / 1000.0)) + "K";
        }
        return String.valueOf(count);
    }

    public static String getCountByKByM(String count) {
        try {
            return getCountByKByM(TextUtils.isEmpty(count) ? 0 : Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    private static String trim(String oneDecimal) {
        return oneDecimal.endsWith(".0") ? oneDecimal.substring(0, oneDecimal.length() - 2) : oneDecimal;
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String getMusicTimeSecond(long seconds) {
        return EchoUtils.formatDuration(seconds);
    }

    public static String formatDuration(long seconds) {
        return EchoUtils.formatDuration(seconds);
    }

    public static String formatDuration(String seconds) {
        return EchoUtils.formatDuration(seconds);
    }

    /**
     * Seconds as "1分05秒" ("45秒" under a minute).
     */
    public static String formatChineseDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long m = seconds / 60;
        long s = seconds % 60;
        if (m > 0) {
            return m + "分" + String.format(Locale.US, "%02d", s) + "秒";
        }
        return s + "秒";
    }

    public static String formatChineseDuration(String seconds) {
        try {
            return formatChineseDuration(TextUtils.isEmpty(seconds) ? 0 : (long) Double.parseDouble(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * How long ago a time was. Takes epoch milliseconds or epoch seconds (values too small to be
     * milliseconds of this century).
     */
    public static String formatRelativeTime(long time) {
        long seconds = time > 100000000000L ? time / 1000 : time;
        return EchoUtils.formatTimestampSeconds(seconds);
    }

    public static String formatTime(long time) {
        return formatRelativeTime(time);
    }

    public static String formatTimestamp(long time) {
        return formatRelativeTime(time);
    }
}
