package com.duanqu.common.license;

public class Api {
    public static final String LICENSE_API = "https://license-server.example/auth";
}
