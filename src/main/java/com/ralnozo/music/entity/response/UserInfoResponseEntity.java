/*
 * Holds the signed-in user's id, name, phone and avatar from the passport page, sent as a
 * Parcelable or kept through Serializable. Its parcel form is these four strings only, without the
 * inherited code and message, so a copy rebuilt from a parcel has code 0 and reports isSuccess
 * true.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

/**
 * Answer of the passport (account) page: the signed-in user's id, name, phone and avatar.
 */
public class UserInfoResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String phone;
    private String avatar;

    public UserInfoResponseEntity() {
    }

    /**
     * Reads id, name, phone and avatar in exactly the order writeToParcel writes them; a new field
     * must go at the same place in both or every later string shifts.
     */
    protected UserInfoResponseEntity(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        phone = in.readString();
        avatar = in.readString();
    }

    public static final Creator<UserInfoResponseEntity> CREATOR = new Creator<UserInfoResponseEntity>() {
        @Override
        public UserInfoResponseEntity createFromParcel(Parcel in) {
            return new UserInfoResponseEntity(in);
        }

        @Override
        public UserInfoResponseEntity[] newArray(int size) {
            return new UserInfoResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(phone);
        dest.writeString(avatar);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
