/*
 * Keeps one cookie string both in memory and in default preferences under the key "Cookie".
 * setCookie writes to both and records the time. getCookie rereads preferences when the cached
 * value is empty or more than a minute old. saveCookies joins OkHttp cookies into that string, and
 * getSessionId takes a PHPSESSID value out of it.
 */
package com.ixronix.android.utils;

import android.text.TextUtils;

import java.util.List;

import okhttp3.Cookie;

public class CookieUtils {

    public static final String SET_COOKIE_HEADER = "Set-Cookie";
    private static String COOKIE_SEPARATOR = "; ";


    private static String cookie;
    private static long  cookieTimestamp;

    public static void setCookie(String cookie) {
        CookieUtils.cookie = cookie;
        cookieTimestamp = System.currentTimeMillis();
        PrefsHelper.getDefault().save("Cookie", cookie);
    }

    public static String getCookie() {

        // 1 * 60000 ms is one minute. After that, or when nothing is cached, the value is reread
        // from preferences, so a value saved by another path is picked up.
        if (TextUtils.isEmpty(cookie) || System.currentTimeMillis() - cookieTimestamp > 1 * 60000) {
            cookie = PrefsHelper.getDefault().getString("Cookie");
            cookieTimestamp = System.currentTimeMillis();
        }
        return cookie;

    }

    public static String filterCookie(String response) {
        return "";

    }

    /**
     * For "PHPSESSID=abc; path=/" this returns "abc". A cookie that does not start with PHPSESSID
     * or has no ";" is returned whole.
     */
    public static String getSessionId() {

        String cookie = getCookie();
        if (cookie.startsWith("PHPSESSID") && cookie.contains(";")) {
            return cookie.split(";")[0].replace("PHPSESSID=", "");
        }

        return cookie;
    }

    /**
     * 保存Cookies
     */
    public static void saveCookies(List<Cookie> cookies) {

        // An empty list returns early and leaves the stored cookie unchanged.
        if (cookies.isEmpty()) {
            return;
        }

        // The toString of each Cookie is joined with "; ", with the first cookie at the start of
        // the stored string.
        StringBuilder sb = new StringBuilder();
        sb.append(cookies.get(0).toString());

        for (int i = 1; i < cookies.size(); i++) {
            sb.append(COOKIE_SEPARATOR);
            sb.append(cookies.get(i).toString());
        }
        setCookie(sb.toString());
    }


    public static void saveToFile(String fileName, String fileContent) {
        FileHelper.writeToFile(FilePathManager.getFilepath() + "/" + fileName, fileContent, false);

    }

}
