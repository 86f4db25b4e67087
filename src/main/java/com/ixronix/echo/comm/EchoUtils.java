package com.ixronix.echo.comm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.MWechatUser;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MStatistics;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.TimeFormatUtils;
import com.garvobex.utils.SettingsUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: the signed-in account and per-user preference keys, play-mode and danmaku
 * switches, and the formatting of counts, coins, durations and times shown across the screens.
 */
public class EchoUtils {

    // ---- preference keys ----
    public static final String OFFLINE_LIST_KEY = "offline_list_time";
    public static final String OFFLINE_PLAYLIST_KEY = "offline_playlist_time";
    public static final String OFFLIKE_LIST_KEY = "offline_like_list_day";
    public static final String CONTACTS_LASTTIME_KEY = "contacts_last_time";

    private static final String KEY_MUSIC_PLAY_STATUS = "KEY_MUSIC_PLAY_STATUS";
    private static final String KEY_WIFI_DOWNLOAD_ONLY = "wifi_download_only";
    private static final String KEY_DANMU_OPEN = "danmu_open";
    private static final String KEY_OPEN_LOGIN = "open_login";
    private static final String KEY_ADULT = "is_adult";
    private static final String KEY_WECHAT_USER = "wechat_user";
    private static final String KEY_VIP_API_CALLBACK = "vip_api_callback";
    private static final String KEY_TIME_API_CALLBACK = "time_api_callback";

    // ---- invite share texts ----
    public static final String SHARE_INVITE_WX_TITLE = "我在用回声，一起来听好声音吧";
    public static final String NOW_START_USE_TEXT = "现在就开始用回声，录下精彩、制作有声表情、分享音乐";

    /**
     * Play mode of the player (0 list loop, 1 single loop, 2 shuffle); kept in preferences.
     */
    public static int musicPlayStatus = 0;

    /**
     * Tabs of the main screen; index is the tab's slot, -1 for "keep the current tab".
     */
    public enum TabType {
        echo(0), channel(1), famous(2), live(2), me(3), currentTab(-1);

        public final int index;

        TabType(int index) {
            this.index = index;
        }

        public static TabType fromIndex(int index) {
            for (TabType type : values()) {
                if (type.index == index) {
                    return type;
                }
            }
            return echo;
        }
    }

    /**
     * The main tabs under their older names.
     */
    public interface MainTab {
        TabType echo = TabType.echo;
        TabType channel = TabType.channel;
        TabType live = TabType.live;
    }

    public static final TabType DEFAULT_TAB = TabType.echo;
    public static TabType defaultTab = DEFAULT_TAB;

    /**
     * Where a recorded sound's cover pictures come from; code is the tag sent to the server.
     */
    public enum SourceType {
        NORMAL("1"), EXPRESSION("2");

        public final String code;

        SourceType(String code) {
            this.code = code;
        }
    }

    private static Context app() {
        return AppConfig.getApplication();
    }

    // ---- account ----

    public static MAccount getCurrentAccount() {
        return AccountManager.getCurrentAccount();
    }

    public static MAccount getAccount() {
        return getCurrentAccount();
    }

    public static MAccount getUser() {
        return getCurrentAccount();
    }

    public static MAccount getLoginUser() {
        return getCurrentAccount();
    }

    public static String getUserId() {
        return AccountManager.getUserId();
    }

    public static String getLoginUserId() {
        return AccountManager.getUserId();
    }

    /**
     * The signed-in user's id ("" when signed out); prefixes per-user cache keys and tells the
     * user's own items apart.
     */
    public static String getUserKeyPrefix() {
        return AccountManager.getUserId();
    }

    /**
     * Suffix that keeps one user's preference keys apart from another's.
     */
    public static String keySuffix() {
        String id = getUserKeyPrefix();
        return TextUtils.isEmpty(id) ? "" : "_" + id;
    }

    public static String getVipApiCallbackKey() {
        return KEY_VIP_API_CALLBACK + keySuffix();
    }

    public static String getTimeApiCallbackKey() {
        return KEY_TIME_API_CALLBACK + keySuffix();
    }

    public static MStatistics getStatistics() {
        String json = AccountManager.getStatistics2(app());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.objectFromJson(json, MStatistics.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Signs out locally: the stored account, its statistics, the saved password and the
     * third-party login flag go.
     */
    public static void clearUserData() {
        AccountManager.logout();
        AccountManager.savePassword("");
        AccountManager.putStoredValue(AccountManager.STATISTICS_INFO_KEY, "");
        setOpenLogin(false);
    }

    /**
     * A name needs setting after a third-party login when it is empty or only digits (the
     * server's placeholder).
     */
    public static boolean needUpdateName(MAccount account) {
        if (account == null) {
            return false;
        }
        String name = account.getName();
        return TextUtils.isEmpty(name) || TextUtils.isDigitsOnly(name.trim());
    }

    public static void saveWechatUser(MWechatUser user) {
        SettingsUtils.setStringPref(app(), KEY_WECHAT_USER, user == null ? "" : JsonUtils.jsonFromObject(user));
    }

    public static void setOpenLogin(boolean open) {
        SettingsUtils.setBooleanPref(app(), KEY_OPEN_LOGIN, open);
    }

    /**
     * True when the session came from a third-party login (no password to sign in again with).
     */
    public static boolean isOpenLogin() {
        return SettingsUtils.getBooleanPref(app(), KEY_OPEN_LOGIN);
    }

    public static void setAdult(boolean adult) {
        SettingsUtils.setBooleanPref(app(), KEY_ADULT, adult);
    }

    public static boolean isAdult() {
        return SettingsUtils.getBooleanPref(app(), KEY_ADULT);
    }

    /**
     * A paid comment's response carries the account's coin balance after it; the signed-in
     * account takes that balance and the screens are told.
     */
    public static void addCoinsFromResponse(RespComment response) {
        if (response == null) {
            return;
        }
        MComment comment = response.getResult();
        MAccount account = getCurrentAccount();
        if (comment == null || account == null || TextUtils.isEmpty(comment.getCoins())) {
            return;
        }
        try {
            String balance = new BigDecimal(comment.getCoins().trim()).stripTrailingZeros().toPlainString();
            if (balance.equals(account.getCoins())) {
                return;
            }
            account.setCoins(balance);
            AccountManager.setCurrentAccount(account);
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_USER_COINS);
        } catch (NumberFormatException e) {
            // Not a number: the balance stays as it is.
        }
    }

    // ---- switches ----

    public static void setMusicPlayStatus(int status) {
        musicPlayStatus = status;
        SettingsUtils.setIntPref(app(), KEY_MUSIC_PLAY_STATUS, status);
    }

    public static boolean isWifiDownloadAllowed() {
        return SettingsUtils.getBooleanPref(app(), KEY_WIFI_DOWNLOAD_ONLY);
    }

    public static void setWifiDownloadOnly(boolean wifiOnly) {
        SettingsUtils.setBooleanPref(app(), KEY_WIFI_DOWNLOAD_ONLY, wifiOnly);
    }

    public static void disableDanmu() {
        SettingsUtils.setBooleanPref(app(), KEY_DANMU_OPEN, false);
    }

    public static void enableDanmu() {
        SettingsUtils.setBooleanPref(app(), KEY_DANMU_OPEN, true);
    }

    public static boolean isDanmuClosed() {
        return !SettingsUtils.getBooleanPref(app(), KEY_DANMU_OPEN);
    }

    /**
     * Ids of sounds that exist only on this device are empty or not a positive number.
     */
    public static boolean isLocalId(String id) {
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        try {
            return Long.parseLong(id.trim()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * The install channel from the manifest's UMENG_CHANNEL meta-data ("" when absent).
     */
    public static String getUmengChannel() {
        try {
            Context context = app();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            // no channel
        }
        return "";
    }

    // ---- effects ----

    /**
     * One effect standing for several chosen ones: the first gives the look, the ids join with
     * "," and the coins add up; a later effect fills what the first leaves unset.
     */
    public static MEffect mergeEffects(List<MEffect> effects) {
        if (effects == null || effects.isEmpty()) {
            return null;
        }
        MEffect merged = null;
        StringBuilder ids = new StringBuilder();
        for (MEffect effect : effects) {
            if (effect == null) {
                continue;
            }
            if (merged == null) {
                merged = effect.copy();
            } else {
                merged.addCoins(effect.getCoins());
                if (merged.getColor() == null) merged.setColor(effect.getColor());
                if (merged.getText_color() == null) merged.setText_color(effect.getText_color());
                if (merged.getName_color() == null) merged.setName_color(effect.getName_color());
                if (TextUtils.isEmpty(merged.getImg())) merged.setImg(effect.getImg());
                if (merged.getSpeed() == 0) merged.setSpeed(effect.getSpeed());
                if (merged.getEffect() == 0) merged.setEffect(effect.getEffect());
                if (merged.getDelay() == 0) merged.setDelay(effect.getDelay());
                if (!merged.hasImagePadding() && effect.hasImagePadding()) {
                    merged.left = effect.left;
                    merged.top = effect.top;
                    merged.right = effect.right;
                    merged.bottom = effect.bottom;
                }
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(effect.getType_ids());
        }
        if (merged != null) {
            merged.setType_ids(ids.toString());
        }
        return merged;
    }

    public static com.garvobex.utils.emotion.MEffect mergeEffects(ArrayList<com.garvobex.utils.emotion.MEffect> effects) {
        if (effects == null || effects.isEmpty()) {
            return null;
        }
        com.garvobex.utils.emotion.MEffect merged = null;
        StringBuilder ids = new StringBuilder();
        for (com.garvobex.utils.emotion.MEffect effect : effects) {
            if (effect == null) {
                continue;
            }
            if (merged == null) {
                merged = effect.copy();
            } else {
                merged.addCoins(effect.getCoins());
                if (merged.getColor() == null) merged.setColor(effect.getColor());
                if (TextUtils.isEmpty(merged.getImg())) merged.setImg(effect.getImg());
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(effect.getType_ids());
        }
        if (merged != null) {
            merged.setType_ids(ids.toString());
        }
        return merged;
    }

    // ---- counts ----

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return new BigDecimal(value.trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String oneDecimal(double value) {
        String s = new DecimalFormat("0.0").format(value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * Large counts shortened for the app's language: 12345 reads "1.2万" (or "12.3K" in the
     * overseas build); counts under 10,000 (1,000 overseas) stay as they are.
     */
    public static String formatCountLocalized(long count) {
        if (LanguageManager.isOverseasApp()) {
            if (count >= 1000000L || oneDecimal(count / 1000.0).startsWith("1000")) {
                return oneDecimal(count / 1000000.0) + "M";
            }
            if (count >= 1000L) {
                return oneDecimal(count / 1000.0) + "K";
            }
            return String.valueOf(count);
        }
        if (count >= 100000000L || oneDecimal(count / 10000.0).startsWith("10000")) {
            return oneDecimal(count / 100000000.0) + "亿";
        }
        if (count >= 10000L) {
            return oneDecimal(count / 10000.0) + "万";
        }
        return String.valueOf(count);
    }

    public static String formatCountLocalized(String count) {
        return formatCountLocalized(parseLong(count));
    }

    public static String formatCount(long count) {
        return formatCountLocalized(count);
    }

    public static String formatCount(String count) {
        return formatCountLocalized(parseLong(count));
    }

    public static String parseAndFormatCount(String count) {
        return formatCountLocalized(parseLong(count));
    }

    public static String parseAndFormatCount(long count) {
        return formatCountLocalized(count);
    }

    public static String formatShortCount(String count) {
        return formatCountLocalized(parseLong(count));
    }

    /**
     * Amounts with fractions (MITC): at most 4 decimals, trailing zeros dropped.
     */
    public static String formatFloatCount(double value) {
        return new DecimalFormat("0.####").format(value);
    }

    /**
     * Coins with thousands separators: 1234567 reads "1,234,567".
     */
    public static String formatCoins(long coins) {
        return new DecimalFormat("#,##0").format(coins);
    }

    public static String formatCoins(double coins) {
        return new DecimalFormat("#,##0.##").format(coins);
    }

    public static String formatCoins(String coins) {
        if (TextUtils.isEmpty(coins)) {
            return "0";
        }
        try {
            return formatCoins(new BigDecimal(coins.trim()).doubleValue());
        } catch (NumberFormatException e) {
            return coins;
        }
    }

    public static String formatCoinsString(String coins) {
        return formatCoins(coins);
    }

    public static String formatCoinsString(long coins) {
        return formatCoins(coins);
    }

    public static String formatCoinsString(double coins) {
        return formatCoins(coins);
    }

    /**
     * "12.50" gives "12"; text that is no number comes back unchanged.
     */
    public static String getIntegerPart(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        try {
            return new BigDecimal(number.trim()).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String getIntegerPart(double number) {
        return getIntegerPart(String.valueOf(number));
    }

    // ---- durations and times ----

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDuration(String seconds) {
        return formatDuration(parseLong(seconds));
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatDurationLocalized(long millis) {
        return formatDuration(millis / 1000);
    }

    /**
     * How long ago an epoch time (seconds) was: "3 minutes ago" and the like.
     */
    public static String formatTimestampSeconds(long seconds) {
        return TimeFormatUtils.getSharedFormat(String.valueOf(seconds));
    }

    public static String formatTimestampSeconds(String time) {
        return formatTimestampString(time);
    }

    /**
     * How long ago a server time was; accepts epoch seconds or "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTimestampString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String trimmed = time.trim();
        if (TextUtils.isDigitsOnly(trimmed)) {
            long value = Long.parseLong(trimmed);
            // Millisecond stamps are 13 digits.
            return formatTimestampSeconds(trimmed.length() > 11 ? value / 1000 : value);
        }
        Date date = DateUtils.parseDateTime(trimmed);
        if (date == null) {
            date = DateUtils.parseDate(trimmed);
        }
        if (date == null) {
            return trimmed;
        }
        return formatTimestampSeconds(date.getTime() / 1000);
    }

    public static String formatTimestampString(long seconds) {
        return formatTimestampSeconds(seconds);
    }

    public static String formatCreateTime(String time) {
        return formatTimestampString(time);
    }

    /**
     * True when the assistant libraries are in place: the plugin dex that AppInitializer copies
     * from the assets into the cache folder at start-up.
     */
    public static boolean checkAssistantLibrariesIsInstall(Context context) {
        return new java.io.File(context.getCacheDir(), "plugin_hack.jar").isFile();
    }
}
