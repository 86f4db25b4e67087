/*
 * Carries the passport's answer to a third-party sign-in as one nested ThirdLogin (open id and
 * access token), which crosses processes as a Parcelable and can also be stored through
 * Serializable. The outer parcel form holds only that nested object, so the inherited code and
 * message are not written; a copy rebuilt from a parcel keeps code 0 and so reports isSuccess
 * true. A missing nested object comes back as an empty one from getThirdLogin.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

/**
 * Answer to a sign-in with a third-party account (for example QQ): the passport account it maps to.
 */
public class ThirdLoginResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = 1L;

    private ThirdLogin thirdLogin;

    public ThirdLoginResponseEntity() {
    }

    /**
     * Reads the nested object with ThirdLogin's class loader, matching the single writeParcelable
     * in writeToParcel; reads and writes must stay in the same order and count.
     */
    protected ThirdLoginResponseEntity(Parcel in) {
        thirdLogin = in.readParcelable(ThirdLogin.class.getClassLoader());
    }

    public static final Creator<ThirdLoginResponseEntity> CREATOR = new Creator<ThirdLoginResponseEntity>() {
        @Override
        public ThirdLoginResponseEntity createFromParcel(Parcel in) {
            return new ThirdLoginResponseEntity(in);
        }

        @Override
        public ThirdLoginResponseEntity[] newArray(int size) {
            return new ThirdLoginResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thirdLogin, 0);
    }

    /**
     * Creates an empty ThirdLogin on first access when none was set or parcelled, so callers never
     * get null and setters on the result change the kept object.
     */
    public ThirdLogin getThirdLogin() {
        if (thirdLogin == null) {
            thirdLogin = new ThirdLogin();
        }
        return thirdLogin;
    }

    public void setThirdLogin(ThirdLogin thirdLogin) {
        this.thirdLogin = thirdLogin;
    }

    /**
     * The account of a third-party sign-in: its open id and access token.
     */
    public static class ThirdLogin extends BaseResponseEntity {

        private static final long serialVersionUID = 1L;

        private String openId;
        private String accessToken;

        public ThirdLogin() {
        }

        /**
         * Reads open id then access token, the order writeToParcel writes them; the inherited code
         * and message are not part of this form.
         */
        protected ThirdLogin(Parcel in) {
            openId = in.readString();
            accessToken = in.readString();
        }

        public static final Creator<ThirdLogin> CREATOR = new Creator<ThirdLogin>() {
            @Override
            public ThirdLogin createFromParcel(Parcel in) {
                return new ThirdLogin(in);
            }

            @Override
            public ThirdLogin[] newArray(int size) {
                return new ThirdLogin[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(openId);
            dest.writeString(accessToken);
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
