/*
 * Represents a logged-in session, built either field by field or from one of three other response
 * types whose code, message and selected fields are copied over. The constructors never set the
 * login type directly: setAccount marks it NORMAL and setThirdPartyOpenId marks it THIRD whenever
 * their value is non-empty, so the last non-empty call of the two decides it. isThirdLogin and
 * parcelling both go through getLoginType, which falls back to NORMAL when nothing set it.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;
import com.ralnozo.music.util.StringUtils;

/**
 * 登录成功返回对象
 */
public class LoginResponseEntity extends BaseResponseEntity {

    /**
     * 登录方式
     */
    public enum LoginType {
        NORMAL, THIRD
    }

    private static final long serialVersionUID = 6646203512974010276L;

    /**
     * 用户唯一标识
     */
    private String userId;
    /**
     * 登录凭证
     */
    private String accessToken;
    /**
     * 账号
     */
    private String account;
    /**
     * 第三方登录用户openId
     */
    private String thirdPartyOpenId;
    /**
     * 第三方登录凭证
     */
    private String thirdPartyAccessToken;
    /**
     * 登录方式
     */
    private LoginType loginType;
    /**
     * 是否为自动登录
     */
    private boolean autoLogin;
    /**
     * 第三方登录的用户是否已绑定帐号
     */
    private boolean thirdBound;

    public LoginResponseEntity() {
    }

    /**
     * setAccount runs before setThirdPartyOpenId with the same openId, so a non-empty openId ends
     * as THIRD, while an empty one leaves the type unset and later read as NORMAL. Both flags
     * start false.
     */
    public LoginResponseEntity(TplthirdLoginResponseEntity entity, String openId, String accessToken) {
        setCode(entity.getCode());
        setMessage(entity.getMessage());
        setUserId(entity.getTplthirdLogin().getOpenId());
        setAccessToken(entity.getTplthirdLogin().getAccessToken());
        setAccount(openId);
        setThirdPartyOpenId(openId);
        setThirdPartyAccessToken(accessToken);
        setAutoLogin(false);
        setThirdBound(false);
    }

    /**
     * Same mapping and setter order as the other third-party constructor, reading from
     * getThirdLogin instead.
     */
    public LoginResponseEntity(ThirdLoginResponseEntity entity, String openId, String accessToken) {
        setCode(entity.getCode());
        setMessage(entity.getMessage());
        setUserId(entity.getThirdLogin().getOpenId());
        setAccessToken(entity.getThirdLogin().getAccessToken());
        setAccount(openId);
        setThirdPartyOpenId(openId);
        setThirdPartyAccessToken(accessToken);
        setAutoLogin(false);
        setThirdBound(false);
    }

    /**
     * Copies code and message, then maps the JavaScriptLogin fields one by one; getJavaScriptLogin
     * supplies an empty login when none is present, so a missing payload yields null fields rather
     * than an exception here.
     */
    public LoginResponseEntity(JavaScriptEntityResponseEntity entity) {
        setCode(entity.getCode());
        setMessage(entity.getMessage());
        setUserId(entity.getJavaScriptLogin().getOpenId());
        setAccessToken(entity.getJavaScriptLogin().getAccessToken());
        setAccount(entity.getJavaScriptLogin().getExpiresIn());
        setThirdPartyOpenId(entity.getJavaScriptLogin().getNickname());
        setThirdPartyAccessToken(entity.getJavaScriptLogin().getAvatarUrl());
        setAutoLogin(false);
        setThirdBound(false);
    }

    protected LoginResponseEntity(Parcel in) {
        userId = in.readString();
        accessToken = in.readString();
        account = in.readString();
        thirdPartyOpenId = in.readString();
        thirdPartyAccessToken = in.readString();
        // Stored as the enum ordinal, so the NORMAL, THIRD order must not change; an int outside
        // 0..1 throws ArrayIndexOutOfBoundsException.
        loginType = LoginType.values()[in.readInt()];
        // Booleans travel as one byte each, written as 1 or 0; any non-zero byte reads back as
        // true.
        autoLogin = in.readByte() != 0;
        thirdBound = in.readByte() != 0;
    }

    public static final Creator<LoginResponseEntity> CREATOR = new Creator<LoginResponseEntity>() {
        @Override
        public LoginResponseEntity createFromParcel(Parcel in) {
            return new LoginResponseEntity(in);
        }

        @Override
        public LoginResponseEntity[] newArray(int size) {
            return new LoginResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(accessToken);
        dest.writeString(account);
        dest.writeString(thirdPartyOpenId);
        dest.writeString(thirdPartyAccessToken);
        // Goes through getLoginType, so a null type is written as NORMAL's ordinal 0 instead of
        // failing on null.
        dest.writeInt(getLoginType().ordinal());
        dest.writeByte((byte) (autoLogin ? 1 : 0));
        dest.writeByte((byte) (thirdBound ? 1 : 0));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
        // Example: setAccount("abc") sets NORMAL, while a value StringUtils.isEmpty reports as
        // empty changes only the account and keeps whatever type was set before.
        if (!StringUtils.isEmpty(account)) {
            setLoginType(LoginType.NORMAL);
        }
    }

    public String getThirdPartyOpenId() {
        return thirdPartyOpenId;
    }

    public void setThirdPartyOpenId(String thirdPartyOpenId) {
        this.thirdPartyOpenId = thirdPartyOpenId;
        // This runs independently of setAccount, so calling setAccount after this with a non-empty
        // account switches the type back to NORMAL.
        if (!StringUtils.isEmpty(thirdPartyOpenId)) {
            setLoginType(LoginType.THIRD);
        }
    }

    public String getThirdPartyAccessToken() {
        return thirdPartyAccessToken;
    }

    public void setThirdPartyAccessToken(String thirdPartyAccessToken) {
        this.thirdPartyAccessToken = thirdPartyAccessToken;
    }

    public LoginType getLoginType() {
        // Defaults to NORMAL and stores it, so after the first call the field is never null.
        if (loginType == null) {
            loginType = LoginType.NORMAL;
        }
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public boolean isThirdLogin() {
        // True only for THIRD, since the enum has just the two values.
        return getLoginType() != LoginType.NORMAL;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isThirdBound() {
        return thirdBound;
    }

    public void setThirdBound(boolean thirdBound) {
        this.thirdBound = thirdBound;
    }

}
