package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

/**
 * Carries no fields of its own. Nothing is written to or read from the Parcel, so a new field
 * needs matching code in both directions.
 */
public class ModifyUserResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = -4347479700812896978L;

    public ModifyUserResponseEntity() {
    }

    protected ModifyUserResponseEntity(Parcel in) {
    }

    public static final Creator<ModifyUserResponseEntity> CREATOR = new Creator<ModifyUserResponseEntity>() {
        @Override
        public ModifyUserResponseEntity createFromParcel(Parcel in) {
            return new ModifyUserResponseEntity(in);
        }

        @Override
        public ModifyUserResponseEntity[] newArray(int size) {
            return new ModifyUserResponseEntity[size];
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
