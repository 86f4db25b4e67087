package com.ralnozo.music.config;

/**
 * The passport pages and the cookie domain they read their parameters from. The host is the
 * passport server's placeholder name; the app's configuration points it at the real server.
 */
public class PassportUrls {
    private static final String HOST = "passport.example";
    private static final String BASE = "https://" + HOST + "/v2/wap/";

    /**
     * Cookies set for the pages live for a day.
     */
    public static final long COOKIE_EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

    public static String getCookieDomain() {
        return HOST;
    }

    public static String getCookieUrl() {
        return "https://" + HOST + "/";
    }

    public static String getLoginUrl() {
        return BASE + "login.html";
    }

    public static String getRegisterUrl() {
        return BASE + "register.html";
    }

    public static String getPassportUrl() {
        return BASE + "passport.html";
    }

    public static String getEditPasswordUrl() {
        return BASE + "editPassword.html";
    }

    public static String getBindPhoneUrl() {
        return BASE + "bindPhone.html";
    }

    public static String getUpdateUrl() {
        return BASE + "update.html";
    }

    public static String getThirdLoginUrl() {
        return BASE + "thirdLogin.html";
    }
}
