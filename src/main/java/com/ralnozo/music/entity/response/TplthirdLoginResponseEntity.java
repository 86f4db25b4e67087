/*
 * Carries the answer to a third-party sign-in made through a product template as one nested
 * TplthirdLogin holding the open id and access token, sent between processes as a Parcelable or
 * kept through Serializable. Only the nested object goes into the outer parcel, not the inherited
 * code and message, so a rebuilt copy has code 0 and isSuccess true. getTplthirdLogin stands in an
 * empty nested object when none is present.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

/**
 * Answer to a sign-in with a third-party account through a product template (tpl): the passport account it maps to.
 */
public class TplthirdLoginResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = 1L;

    private TplthirdLogin tplthirdLogin;

    public TplthirdLoginResponseEntity() {
    }

    /**
     * Reads the nested object with TplthirdLogin's class loader, in step with the one
     * writeParcelable in writeToParcel; adding a field means adding it at the same place in both.
     */
    protected TplthirdLoginResponseEntity(Parcel in) {
        tplthirdLogin = in.readParcelable(TplthirdLogin.class.getClassLoader());
    }

    public static final Creator<TplthirdLoginResponseEntity> CREATOR = new Creator<TplthirdLoginResponseEntity>() {
        @Override
        public TplthirdLoginResponseEntity createFromParcel(Parcel in) {
            return new TplthirdLoginResponseEntity(in);
        }

        @Override
        public TplthirdLoginResponseEntity[] newArray(int size) {
            return new TplthirdLoginResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tplthirdLogin, 0);
    }

    /**
     * Lazily creates an empty TplthirdLogin when none was set or read from a parcel, so the result
     * is never null and setters on it change the kept object.
     */
    public TplthirdLogin getTplthirdLogin() {
        if (tplthirdLogin == null) {
            tplthirdLogin = new TplthirdLogin();
        }
        return tplthirdLogin;
    }

    public void setTplthirdLogin(TplthirdLogin tplthirdLogin) {
        this.tplthirdLogin = tplthirdLogin;
    }

    /**
     * The account of a third-party sign-in: its open id and access token.
     */
    public static class TplthirdLogin extends BaseResponseEntity {

        private static final long serialVersionUID = 1L;

        private String openId;
        private String accessToken;

        public TplthirdLogin() {
        }

        /**
         * Reads open id then access token, the same order as writeToParcel; code and message are
         * not carried.
         */
        protected TplthirdLogin(Parcel in) {
            openId = in.readString();
            accessToken = in.readString();
        }

        public static final Creator<TplthirdLogin> CREATOR = new Creator<TplthirdLogin>() {
            @Override
            public TplthirdLogin createFromParcel(Parcel in) {
                return new TplthirdLogin(in);
            }

            @Override
            public TplthirdLogin[] newArray(int size) {
                return new TplthirdLogin[size];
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
