package com.duanqu.common.license;

public class Api {
    public static final String LICENSE_API = "https://license-server.example/auth";

    /**
     * The licence check's address. The run setting "duanqu.license" (set by the licence server
     * stand-in of tests and the start command) points it at another server; unset, LICENSE_API.
     */
    public static String licenseApi() {
        String override = System.getProperty("duanqu.license");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        return LICENSE_API;
    }
}
