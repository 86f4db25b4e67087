package com.duanqu.common.license;

/**
 * The licence server's answer: a result code (200 valid, 101 expired, 102 invalid, ...) and the
 * comma-separated list of licensed feature numbers.
 */
public class LicenseResponse {
    private int code;
    private String feature;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
