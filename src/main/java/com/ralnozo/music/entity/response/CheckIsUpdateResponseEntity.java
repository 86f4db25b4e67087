/*
 * Carries the result of an update check and declares no fields of its own beyond
 * BaseResponseEntity. writeToParcel writes nothing and the parcel constructor reads nothing, so
 * the two halves of the Parcelable contract match, and CREATOR returns a new, empty instance for
 * each parcel.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class CheckIsUpdateResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = -5148311651168372945L;

    public CheckIsUpdateResponseEntity() {
    }

    protected CheckIsUpdateResponseEntity(Parcel in) {
    }

    public static final Creator<CheckIsUpdateResponseEntity> CREATOR = new Creator<CheckIsUpdateResponseEntity>() {
        @Override
        public CheckIsUpdateResponseEntity createFromParcel(Parcel in) {
            return new CheckIsUpdateResponseEntity(in);
        }

        @Override
        public CheckIsUpdateResponseEntity[] newArray(int size) {
            return new CheckIsUpdateResponseEntity[size];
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
