/*
 * Holds login data as a nested JavaScriptLogin with openId, accessToken, expiresIn, nickname and
 * avatarUrl. The outer object parcels only the nested login, through writeParcelable and
 * readParcelable, and the nested type parcels its five strings in a fixed order.
 * getJavaScriptLogin never returns null, which lets LoginResponseEntity's constructor read each
 * field through it without a null check.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class JavaScriptEntityResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = -5805866402833473365L;

    private JavaScriptLogin javaScriptLogin;

    public JavaScriptEntityResponseEntity() {
    }

    protected JavaScriptEntityResponseEntity(Parcel in) {
        // JavaScriptLogin's class loader is needed to locate its CREATOR; a null written by
        // writeToParcel reads back as null, and the getter then replaces it.
        javaScriptLogin = in.readParcelable(JavaScriptLogin.class.getClassLoader());
    }

    public static final Creator<JavaScriptEntityResponseEntity> CREATOR = new Creator<JavaScriptEntityResponseEntity>() {
        @Override
        public JavaScriptEntityResponseEntity createFromParcel(Parcel in) {
            return new JavaScriptEntityResponseEntity(in);
        }

        @Override
        public JavaScriptEntityResponseEntity[] newArray(int size) {
            return new JavaScriptEntityResponseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the nested login; if it is still null, a null marker is written and the
        // parcel constructor restores null.
        dest.writeParcelable(javaScriptLogin, 0);
    }

    public JavaScriptLogin getJavaScriptLogin() {
        // Creates and stores an empty login on first access, so callers get an object whose five
        // fields are null rather than a null reference, and a later writeToParcel writes that
        // object.
        if (javaScriptLogin == null) {
            javaScriptLogin = new JavaScriptLogin();
        }
        return javaScriptLogin;
    }

    /**
     * Static nested class, so instances keep no reference to the enclosing response. All five fields
     * are strings, expiresIn included.
     */
    public static class JavaScriptLogin extends BaseResponseEntity {

        private static final long serialVersionUID3 = 887825620408219239L;

        private String openId;
        private String accessToken;
        private String expiresIn;
        private String nickname;
        private String avatarUrl;

        public JavaScriptLogin() {
        }

        protected JavaScriptLogin(Parcel in) {
            // The read order openId, accessToken, expiresIn, nickname, avatarUrl must mirror
            // writeToParcel exactly, because parcel strings carry no names, only positions.
            openId = in.readString();
            accessToken = in.readString();
            expiresIn = in.readString();
            nickname = in.readString();
            avatarUrl = in.readString();
        }

        public static final Creator<JavaScriptLogin> CREATOR = new Creator<JavaScriptLogin>() {
            @Override
            public JavaScriptLogin createFromParcel(Parcel in) {
                return new JavaScriptLogin(in);
            }

            @Override
            public JavaScriptLogin[] newArray(int size) {
                return new JavaScriptLogin[size];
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
            dest.writeString(expiresIn);
            dest.writeString(nickname);
            dest.writeString(avatarUrl);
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

        public String getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

}
