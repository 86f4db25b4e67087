package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

/**
 * The image captcha to show before a code is sent.
 */
public class MCaptcha extends BaseModel {
    private Captcha captcha;

    public Captcha getCaptcha() {
        return captcha;
    }

    /** The captcha image, base64 encoded, and the key to send back with the answer. */
    public static class Captcha extends BaseModel {
        private String img;
        private String key;

        public String getImg() {
            return img;
        }

        public String getKey() {
            return key;
        }
    }
}
