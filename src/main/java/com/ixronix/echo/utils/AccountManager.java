/*
 * Keeps the signed-in account and related login data in a process-wide Hashtable cache backed by
 * PrefsHelper preferences, and refreshes that data from the user API. Reads go through
 * getStoredValue, which fills the cache from preferences on first access, and writes go through
 * putStoredValue, which updates both. Login state comes only from the stored login JSON:
 * setCurrentAccount writes it and notifies observers of the singleton, getCurrentAccount parses it
 * lazily into currentAccount, and logout empties it.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MStatistics;
import com.ixronix.echo.data.model2.account.RespUser;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;

import rx.functions.Action1;

/**
 * Extends Observable so that observers registered on getInstance() receive the new MAccount each
 * time setCurrentAccount runs; all other state is static.
 */
public class AccountManager extends Observable {
    /**
     * In-memory account; set by setCurrentAccount, lazily parsed from the stored JSON in
     * getCurrentAccount, and cleared by logout.
     */
    public static MAccount currentAccount;

    private static class InstanceHolder {
        private static final AccountManager instance = new AccountManager();
    }

    static Context context = AppProxy.getApp();
    /**
     * Cache in front of preferences, using the same keys. Hashtable rejects null keys and values,
     * so anything put here must be non-null. It holds String values and the Long login time.
     */
    private static Map<String, Object> cache = new Hashtable<String, Object>();

    public static AccountManager getInstance() {
        return InstanceHolder.instance;
    }

    public static final String STATISTICS_INFO_KEY = "statistics_info";
    public static final String SINA_LOGIN_INFO_KEY = "sina_login_info";
    public static final String LAST_LOGIN_TIME_KEY = "LAST_LOGIN_TIME";

    public static void refreshUser() {
        refreshUserWithCallback(null);
    }

    // 重新获取用户数据
    public static void refreshUserWithCallback(final Action1<Boolean> callback) {
        // When not logged in this does nothing, so the callback is never invoked. On a response it
        // reports false only when the response or its result is missing. A result without a user
        // still reports true, but stores nothing and posts no event.
        Context ctx = AppProxy.getApp();
        if (isLoggedIn(ctx)) {
            new UserApi2("").getUserInfo(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    handleUser((RespUser)response);
                }

                void handleUser(RespUser response) {
                    if (response == null || response.getResult() == null) {
                        if (callback != null) {
                            callback.call(false);
                        }
                        return;
                    }

                    MAccount user = response.getResult().getUser();
                    MStatistics statistics = response.getResult().getStatistics();
                    if (user != null) {
                        // The account is stored before the USER_INFO_CHANGED event is posted, so
                        // subscribers read the new data. Statistics are saved only together with a
                        // non-null user.
                        AccountManager.setCurrentAccount(user);
                        if (statistics != null) {
                            AccountManager.saveStatistics(statistics);
                        }
                        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED);
                        EventBus.getDefault().post(entity);
                    }

                    if (callback != null) {
                        callback.call(true);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        callback.call(false);
                    }
                }
            }, getUserId());
        }
    }

    public static final String LOGIN_INFO_KEY = "LOGIN_INFO";

    public static boolean isDebugUser() {
        String userId = getUserId();
        // The debug file in the app file directory makes this true for anyone. Otherwise the
        // current id is compared with a fixed list, and the "" returned while logged out matches
        // none of its entries.
        String debugPath = FilePathManager.getFilepath() + "/debug";
        System.out.println("laughing debug " + debugPath + " " + (new File(debugPath).exists()));
        if (new File(debugPath).exists()) {
            return true;
        }

        if ("17118991".equals(userId) ||
                "18519617".equals(userId) ||
                "11124698".equals(userId) ||
                "198706".equals(userId) ||
                "11539050".equals(userId) ||
                "4134723".equals(userId) ||
                "19193296".equals(userId) ||
                "16170739".equals(userId) ||
                "13287850".equals(userId)) {
            return true;
        }
        return false;
    }

    // 是否已经登录
    public static boolean isLoggedIn(Context context) {
        // Only checks that stored login JSON is non-empty; it neither parses the JSON nor contacts
        // the server.
        return !StringUtils.isEmpty(getLoginInfo(context));
    }

    // 是否已经登录
    public static boolean isLoggedIn() {
        return isLoggedIn(AccountManager.context);
    }

    // 获取登录用户id
    public static String getUserId() {
        BaseModel account = getCurrentAccount();
        // Returns "" instead of null, so callers can call equals on the result directly.
        if (account == null || TextUtils.isEmpty(account.id)) {
            return "";
        }
        return account.id;
    }

    // 是否是当前用户
    public static boolean isCurrentUser(String userId) {
        String currentUserId = getUserId();
        // Because getUserId gives "" while logged out, isCurrentUser("") is true in that state; a
        // null argument gives false.
        return currentUserId.equals(userId);
    }

    // 保存手机号区号前缀, +86 或无效值保存为空
    public static void saveCountryPrefix(String prefix) {
        if(StringUtils.isEmpty(prefix) || !prefix.startsWith("+") || "+86".equals(prefix)){
            PrefsHelper.getDefault().save("prefix","");
        }else {
            PrefsHelper.getDefault().save("prefix", prefix);
        }
    }

    // 保存账号
    public static void saveAccount(String account) {
        AccountManager.putStoredValue("account", account);
    }

    public static void savePassword(String pwd) {
        AccountManager.putStoredValue("password", pwd);
    }

    public static void setCurrentAccount(MAccount account) {
        // The field and stored JSON are set before observers are notified, so an observer calling
        // getCurrentAccount sees the new account. setChanged must come first or Observable
        // delivers nothing.
        currentAccount = account;
        long now = System.currentTimeMillis();
        AccountManager.putStoredValue(LOGIN_INFO_KEY, JsonUtils.jsonFromObject(account));
        cache.put(LAST_LOGIN_TIME_KEY, now);
        PrefsHelper.getDefault().save(LAST_LOGIN_TIME_KEY, now);
        AccountManager.getInstance().setChanged();
        AccountManager.getInstance().notifyObservers(account);

        ConfigStore.getInstance().refresh();
        // a signed-in account gets its chat connection (returns at once while it is open)
        com.ixronix.common.router.EchoRouter.initChatSystem(AppProxy.getApp());
    }

    public static String getLoginInfo(Context context) {
        // Unlike getStoredValue, this rereads preferences whenever the cached value is empty, so
        // the "" left by logout does not stay cached.
        String value = (String)cache.get(LOGIN_INFO_KEY);
        if (TextUtils.isEmpty(value)) {
            value = getStoredValue(LOGIN_INFO_KEY);
            cache.put(LOGIN_INFO_KEY, value);
        }
        return value;
    }

    public static void saveStatistics(Object object) {
        AccountManager.putStoredValue(STATISTICS_INFO_KEY, JsonUtils.jsonFromObject(object));
    }

    public static String getStatistics2(Context context) {
        // The context argument is unused; the value is the JSON written by saveStatistics.
        String value = getStoredValue(STATISTICS_INFO_KEY);
        return value;
    }

    public static MAccount getCurrentAccount() {
        Context ctx = context;
        if (isLoggedIn(ctx)) {
            try {
                if (currentAccount == null) {
                    // A parse failure is caught below and the method returns null.
                    currentAccount = JsonUtils.objectFromJson(getLoginInfo(ctx), MAccount.class);
                }
                if (currentAccount != null && currentAccount.getId() != null) {
                    // An id such as "12345.0" becomes "12345"; every ".0" occurrence is removed,
                    // and only the in-memory copy changes.
                    currentAccount.setId(currentAccount.id.replace(".0", ""));
                }
                return currentAccount;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    public static void logout() {
        AccountManager.currentAccount = null;
        // Clearing the whole cache also drops cached account and password values, but their
        // preferences stay, so the next read reloads them.
        cache.clear();
        if (context != null) {
            // The empty login JSON is what makes isLoggedIn return false afterwards.
            AccountManager.putStoredValue(LOGIN_INFO_KEY, "");
        }
    }

    public static String getSavedPassword() {
        return getStoredValue("password");
    }

    public static String getSavedAccount() {
        return AccountManager.getStoredValue("account");
    }

    public static String getStoredValue(String key) {
        String value = (String)cache.get(key);
        // Only a missing entry triggers a preferences read; a cached empty string is returned as
        // is.
        if (value == null) {
            value = PrefsHelper.getDefault().getString(key);
            cache.put(key, value);
        }
        return value;
    }

    public static void putStoredValue(String key, String value) {
        cache.put(key, value);
        PrefsHelper.getDefault().save(key, value);
    }

    public static void writeUserFile(String path, String value) {
        FileHelper.writeFile(FilePathManager.getFilepath() + "/" + path, value, false);
    }

    public static String readUserFile(String path) {
        StringBuilder stringBuilder = FileHelper.readFile(FilePathManager.getFilepath() + "/" + path);
        // When readFile returns null the caller gets "" instead.
        return stringBuilder != null ? stringBuilder.toString() : "";
    }
}
