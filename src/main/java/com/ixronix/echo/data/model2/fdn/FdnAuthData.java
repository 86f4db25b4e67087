/*
 * Holds a response code, a phone number and a nested FdnAuth record of token, order number, ip,
 * port, auth key, base timestamp and several text fields. Only phone and the nested token can be
 * set through methods. Some nested fields have getters, and appTag, areas and the flow fields have
 * none.
 */
package com.ixronix.echo.data.model2.fdn;

import com.ixronix.android.data.model.BaseModel;

public class FdnAuthData extends BaseModel {
    /**
     * Package-private with no accessor, so only code in this package can read or set it.
     */
    int responseCode;
    private FdnAuth responseData;
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public FdnAuth getResponseData() {
        return responseData;
    }



    public static class FdnAuth extends BaseModel {
        private String token;
        private String cpOrderNo;
        private String ip;
        private String port;
        private String authKey;
        /**
         * Kept as a primitive long, so it reads as 0 when it was never filled; getBaseTimeStamp
         * returns it unchanged.
         */
        private long baseTimeStamp;
        private String appTag;
        private String areas;
        private String flowCurrent;
        private String flowLimit;
        private String freeFlowFlag;

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public String getCpOrderNo() {
            return cpOrderNo;
        }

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

}
