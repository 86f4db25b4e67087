/*
 * Wraps a nested RefreshToken holding a single token string. The outer object parcels the nested
 * one with writeParcelable and rebuilds it with readParcelable using RefreshToken's class loader.
 * getRefreshToken supplies an empty RefreshToken when none has been set, so callers can read or
 * set the token without a null check.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class RefreshTokenResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = 2633287148474624081L;

    private RefreshToken refreshToken;

    public RefreshTokenResponseEntity() {
    }

    protected RefreshTokenResponseEntity(Parcel in) {
        // A null written by writeToParcel reads back as null here, and the getter then replaces it
        // on first access.
        refreshToken = in.readParcelable(RefreshToken.class.getClassLoader());
    }

    public static final Creator<RefreshTokenResponseEntity> CREATOR = new Creator<RefreshTokenResponseEntity>() {
        @Override
        public RefreshTokenResponseEntity createFromParcel(Parcel in) {
            return new RefreshTokenResponseEntity(in);
        }

        @Override
        public RefreshTokenResponseEntity[] newArray(int size) {
            return new RefreshTokenResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes 0 as the nested flags; the nested object writes only its token string, or a null
        // marker if the field is null.
        dest.writeParcelable(refreshToken, 0);
    }

    public RefreshToken getRefreshToken() {
        // The created object is stored, so a parcel written afterwards contains an empty
        // RefreshToken rather than null.
        if (refreshToken == null) {
            refreshToken = new RefreshToken();
        }
        return refreshToken;
    }

    public void setRefreshToken(RefreshToken refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Static nested class, so instances hold no reference to an enclosing response. Only token is
     * parcelled, as a single string.
     */
    public static class RefreshToken extends BaseResponseEntity {

        private static final long serialVersionUID4 = -1862617775492645163L;

        private String token;

        public RefreshToken() {
        }

        protected RefreshToken(Parcel in) {
            token = in.readString();
        }

        public static final Creator<RefreshToken> CREATOR = new Creator<RefreshToken>() {
            @Override
            public RefreshToken createFromParcel(Parcel in) {
                return new RefreshToken(in);
            }

            @Override
            public RefreshToken[] newArray(int size) {
                return new RefreshToken[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token);
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}
