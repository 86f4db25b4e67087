/*
 * Holds the result of an authorization request: a phone number at the top level and a nested
 * ResponseData with a host (ip and port), an auth key, a base timestamp, a token and an order
 * number. Only setPhone and setToken write fields here, so every other value reaches the object
 * some other way and is only read back through its getter.
 */
package com.ixronix.echo.data.modle2.fdn;

import com.garvobex.utils.BaseModel;

public class FdnAuthData extends BaseModel {

    public static class ResponseData {

        private String unusedA;
        private String unusedB;
        private String ip;
        /**
         * Port is kept as a String, so callers must parse it before any numeric use.
         */
        private String port;
        private String unusedE;
        private String unusedF;
        private String unusedG;
        private String authKey;
        private long baseTimeStamp;

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        private String token;

        public String getCpOrderNo() {
            return cpOrderNo;
        }

        private String cpOrderNo;

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public String getAuthKey() {
            return authKey;
        }

        public long getBaseTimeStamp() {
            return baseTimeStamp;
        }
    }

    /**
     * Package-private with no accessor, so only code in this package can read or change it.
     */
    int responseCode;

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }
}
