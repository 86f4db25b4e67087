/*
 * Holds a third-party profile with openId, accessToken, nickname, an integer gender and avatarUrl,
 * offering plain accessors and no parsing of its own. Its parcel layout is the five values in
 * declaration order, with gender as the only int, and the parcel constructor reads them back in
 * that same order.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class QQResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = -3098313290258820640L;

    /**
     * openId
     */
    private String openId;
    /**
     * 凭证
     */
    private String accessToken;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 性别
     */
    private int gender;
    /**
     * 头像
     */
    private String avatarUrl;

    public QQResponseEntity() {
        // Calls the BaseResponseEntity no-argument constructor explicitly; the parcel constructor
        // calls it implicitly.
        super();
    }

    protected QQResponseEntity(Parcel in) {
        openId = in.readString();
        accessToken = in.readString();
        nickname = in.readString();
        // readInt lines up with writeInt(gender) in writeToParcel; reordering either side shifts
        // every later field.
        gender = in.readInt();
        avatarUrl = in.readString();
    }

    public static final Creator<QQResponseEntity> CREATOR = new Creator<QQResponseEntity>() {
        @Override
        public QQResponseEntity createFromParcel(Parcel in) {
            return new QQResponseEntity(in);
        }

        @Override
        public QQResponseEntity[] newArray(int size) {
            return new QQResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order openId, accessToken, nickname, gender, avatarUrl is the contract the
        // parcel constructor depends on.
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(nickname);
        dest.writeInt(gender);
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

}
