/*
 * Carries the result of a bind call and adds no fields to BaseResponseEntity. The Parcelable side
 * is empty on both ends: writeToParcel puts nothing into the parcel and the parcel constructor
 * takes nothing out, so CREATOR's round trip only recreates the object.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class BindThirdResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = 8569217416061147900L;

    public BindThirdResponseEntity() {
    }

    protected BindThirdResponseEntity(Parcel in) {
    }

    public static final Creator<BindThirdResponseEntity> CREATOR = new Creator<BindThirdResponseEntity>() {
        @Override
        public BindThirdResponseEntity createFromParcel(Parcel in) {
            return new BindThirdResponseEntity(in);
        }

        @Override
        public BindThirdResponseEntity[] newArray(int size) {
            return new BindThirdResponseEntity[size];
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
