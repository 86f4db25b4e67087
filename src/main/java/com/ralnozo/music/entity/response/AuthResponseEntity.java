/*
 * Carries the result of an auth call with no payload beyond what BaseResponseEntity holds. Its
 * Parcelable methods write and read nothing of their own, so the parcel constructor and
 * writeToParcel stay in step, and CREATOR simply rebuilds a fresh instance from the parcel.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class AuthResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = 1649527385026055556L;

    public AuthResponseEntity() {
    }

    protected AuthResponseEntity(Parcel in) {
    }

    public static final Creator<AuthResponseEntity> CREATOR = new Creator<AuthResponseEntity>() {
        @Override
        public AuthResponseEntity createFromParcel(Parcel in) {
            return new AuthResponseEntity(in);
        }

        @Override
        public AuthResponseEntity[] newArray(int size) {
            return new AuthResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
