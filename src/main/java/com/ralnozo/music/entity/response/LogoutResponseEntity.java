package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

/**
 * Carries no fields of its own. writeToParcel and the Parcel constructor are both empty and must
 * stay in step when a field is added.
 */
public class LogoutResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = -858460792229485736L;

    public LogoutResponseEntity() {
    }

    protected LogoutResponseEntity(Parcel in) {
    }

    public static final Creator<LogoutResponseEntity> CREATOR = new Creator<LogoutResponseEntity>() {
        @Override
        public LogoutResponseEntity createFromParcel(Parcel in) {
            return new LogoutResponseEntity(in);
        }

        @Override
        public LogoutResponseEntity[] newArray(int size) {
            return new LogoutResponseEntity[size];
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
