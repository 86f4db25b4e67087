/*
 * Wraps a CheckOpenId payload holding a single openId string inside a response. The outer parcel
 * stores the nested object with writeParcelable and restores it through readParcelable with
 * CheckOpenId's class loader, which then rebuilds the openId through CheckOpenId.CREATOR. Callers
 * reading the payload always get an object, since the getter creates an empty one on first access.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class CheckOpenIdResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = -333864974153126097L;

    private CheckOpenId checkOpenId;

    public CheckOpenIdResponseEntity() {
    }

    protected CheckOpenIdResponseEntity(Parcel in) {
        // Uses CheckOpenId's class loader so the nested type's CREATOR can be found when reading;
        // a null written by writeToParcel comes back as null here.
        checkOpenId = in.readParcelable(CheckOpenId.class.getClassLoader());
    }

    public static final Creator<CheckOpenIdResponseEntity> CREATOR = new Creator<CheckOpenIdResponseEntity>() {
        @Override
        public CheckOpenIdResponseEntity createFromParcel(Parcel in) {
            return new CheckOpenIdResponseEntity(in);
        }

        @Override
        public CheckOpenIdResponseEntity[] newArray(int size) {
            return new CheckOpenIdResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fills the slot the parcel constructor reads; a still-null field is written as a null
        // marker, and the nested object writes only its openId.
        dest.writeParcelable(checkOpenId, 0);
    }

    public CheckOpenId getCheckOpenId() {
        // Creates and stores an empty payload on first access, so callers never get null; a later
        // writeToParcel then writes that empty object instead of null.
        if (checkOpenId == null) {
            checkOpenId = new CheckOpenId();
        }
        return checkOpenId;
    }

    public void setCheckOpenId(CheckOpenId checkOpenId) {
        this.checkOpenId = checkOpenId;
    }

    /**
     * Static nested class, so instances hold no reference to an enclosing response. Only openId is
     * parcelled.
     */
    public static class CheckOpenId extends BaseResponseEntity {

        private static final long serialVersionUID2 = 8443519178087824406L;

        private String openId;

        public CheckOpenId() {
        }

        protected CheckOpenId(Parcel in) {
            openId = in.readString();
        }

        public static final Creator<CheckOpenId> CREATOR = new Creator<CheckOpenId>() {
            @Override
            public CheckOpenId createFromParcel(Parcel in) {
                return new CheckOpenId(in);
            }

            @Override
            public CheckOpenId[] newArray(int size) {
                return new CheckOpenId[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(openId);
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

}
