/*
 * Holds the body of the login message: one nested token object whose fields can only be set, not
 * read back, so it is built, filled and then handed on for sending.
 */
package com.ixronix.im.data;

/**
 * Body of the login message (op 50): the session token and the client facts the server wants.
 */
public class ImLogin extends ImBaseData {
    /**
     * Null until setToken is called; getToken returns the very object that was set.
     */
    private TokenBean token;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public static class TokenBean {
        private int lg_source;
        private String sess_id;
        private int room_id;
        private String nickname;
        private String language;
        private String platform_version;
        private int x_c;

        public void setLg_source(int lg_source) {
            this.lg_source = lg_source;
        }

        public void setSess_id(String sess_id) {
            this.sess_id = sess_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setPlatform_version(String platform_version) {
            this.platform_version = platform_version;
        }

        public void setX_c(int x_c) {
            this.x_c = x_c;
        }
    }
}
