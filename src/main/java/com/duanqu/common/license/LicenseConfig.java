/*
 * Holds the JSON key names of the licence request body, and the fallback value for each key that
 * LicenseImpl passes to MapUtil.parseMapValue while it builds the signed parameter map.
 */
package com.duanqu.common.license;

import java.util.UUID;

public class LicenseConfig {
    public static String SDKVERSIONCODE = "sdkCode";
    public static String SDKVERSION = "sdkVersion";
    public static String PLATFORM = "platform";
    public static String SDKLICENSEVERSION = "licenseVersion";
    public static String NONCE = "nonce";
    public static String TIME = "time";
    public static String SIGNATURE = "signature";
    public static String PACKAGENAME = "packageName";
    public static String SIGN = "sign";
    public static int DEFAULT_SDKVERSIONCODE = 1;
    public static String DEFAULT_SDKVERSION = "android/1.0.0";
    public static int DEFAULT_PLATFORM = 0;
    public static int DEFAULT_SDKLICENSEVERSION = 2;
    /**
     * Both defaults are fixed once, when the class is loaded, so every fallback use shares one
     * nonce and one time in seconds.
     */
    public static String DEFAULT_NONCE = UUID.randomUUID().toString();
    public static long DEFAULT_TIME = System.currentTimeMillis()/1000;
    public static String DEFAULT_SIGNATURE = "DEFAULT_SIGNATURE_PLACEHOLDER";
    public static String DEFAULT_PACKAGENAME = "com.example.paas.sdk";
}
