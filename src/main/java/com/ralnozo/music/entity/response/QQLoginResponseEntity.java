/*
 * Collects a third-party login in two steps: parseTokens fills openId, accessToken and expiresIn
 * from one JSON object, and parseUserInfo fills nickname, a numeric gender and avatarUrl from
 * another. isComplete then reports whether all three token fields are non-empty, and handleError
 * copies a UiError's code and message into the inherited fields. Both parse methods swallow
 * exceptions, so a missing key keeps the fields assigned before it and leaves the rest untouched.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;
import android.text.TextUtils;

import com.ralnozo.music.entity.BaseResponseEntity;
import com.ralnozo.music.util.StringUtils;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = 6688435898139015862L;

    /**
     * 用户id
     */
    private String userId;
    /**
     * openId
     */
    private String openId;
    /**
     * 第三方登录凭证
     */
    private String accessToken;
    /**
     * 有效期
     */
    private String expiresIn;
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

    public QQLoginResponseEntity() {
        super();
    }

    protected QQLoginResponseEntity(Parcel in) {
        userId = in.readString();
        openId = in.readString();
        accessToken = in.readString();
        expiresIn = in.readString();
        nickname = in.readString();
        // gender is the only int in the parcel, sitting between nickname and avatarUrl; this order
        // must match writeToParcel.
        gender = in.readInt();
        avatarUrl = in.readString();
    }

    public static final Creator<QQLoginResponseEntity> CREATOR = new Creator<QQLoginResponseEntity>() {
        @Override
        public QQLoginResponseEntity createFromParcel(Parcel in) {
            return new QQLoginResponseEntity(in);
        }

        @Override
        public QQLoginResponseEntity[] newArray(int size) {
            return new QQLoginResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(expiresIn);
        dest.writeString(nickname);
        dest.writeInt(gender);
        dest.writeString(avatarUrl);
    }

    public void parseTokens(JSONObject obj) {
        try {
            // JSONObject.getString throws on a missing key and the catch stops at the first one,
            // so a payload with only openid sets openId and leaves accessToken and expiresIn as
            // they were.
            openId = obj.getString("openid");
            accessToken = obj.getString("access_token");
            expiresIn = obj.getString("expires_in");
        } catch (Exception e) {
            // 解析失败时忽略
        }
    }

    public void parseUserInfo(JSONObject obj) {
        try {
            nickname = obj.getString("nickname");
            String genderStr = obj.getString("gender");
            // Reset before matching, so an empty or unrecognised value yields 0; only the two
            // listed strings map to 1 and 2.
            gender = 0;
            if (!StringUtils.isEmpty(genderStr)) {
                if (genderStr.equals("男")) {
                    gender = 1;
                } else if (genderStr.equals("女")) {
                    gender = 2;
                }
            }
            // Checks for figureurl but reads figureurl_qq_2; if the second key is absent,
            // getString throws and avatarUrl keeps its old value.
            if (obj.has("figureurl")) {
                avatarUrl = obj.getString("figureurl_qq_2");
            }
        } catch (Exception e) {
            // 解析失败时忽略
        }
    }

    public boolean isComplete() {
        // Only the three token fields count, so nickname, gender and avatarUrl may still be unset;
        // TextUtils.isEmpty treats null and zero length alike.
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId);
    }

    public void handleError(UiError error) {
        // A null error leaves the existing code and message unchanged.
        if (error == null) {
            return;
        }
        setCode(error.errorCode);
        setMessage(error.errorMessage);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
