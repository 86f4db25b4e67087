/*
 * Describes one linked account by platform type, title and id. isBind treats the account as bound
 * whenever platform_id is non-empty, and canUnbind is a separate flag that only its setter
 * changes. RespBindStatus delivers a list of these.
 */
package com.ixronix.echo.data.model2.user;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;

/**
 * 第三方账号
 */
public class MThirdAccount extends BaseModel {

    /**
     * Lies outside the 1 to 6 run of the other TYPE values; neither isWeChatType nor isWeiboType
     * tests it.
     */
    public static final int TYPE_CHANGE_PASSWORD = 10000;

    public static final int TYPE_PHONE = 1;

    public static final int TYPE_SINA = 2;

    public static final int TYPE_WECHAT = 3;

    public static final int TYPE_EMAIL = 4;

    /**
     * TYPE_FB and TYPE_TW extend the numbering past the four values listed on platform_type.
     */
    public static final int TYPE_FB = 5;

    public static final int TYPE_TW = 6;
    /**
     * 1 手机，2 新浪，3 微信，4 邮箱
     */
    private int platform_type;
    private String platform_title;
    private String platform_id;

    /**
     * Starts false; the three-argument constructor leaves it so, and only setCanUnbind changes it.
     */
    private boolean canUnbind = false;

    public MThirdAccount() {
    }


    public MThirdAccount(int platform_type, String platform_title, String platform_id) {
        this.platform_type = platform_type;
        this.platform_title = platform_title;
        this.platform_id = platform_id;
    }


    public boolean isWeChatType() {
        return this.platform_type == TYPE_WECHAT;
    }

    public boolean isWeiboType() {
        return this.platform_type == TYPE_SINA;
    }


    public int getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(int platform_type) {
        this.platform_type = platform_type;
    }

    public String getPlatform_title() {
        return platform_title;
    }

    public void setPlatform_title(String platform_title) {
        this.platform_title = platform_title;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }


    /**
     * Adds nothing: the output is whatever the superclass toString gives.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isCanUnbind() {
        return canUnbind;
    }

    public void setCanUnbind(boolean canUnbind) {
        this.canUnbind = canUnbind;
    }

    /**
     * Bound means platform_id is non-empty, so null and "" both give false regardless of
     * platform_type.
     */
    public boolean isBind() {
        return !TextUtils.isEmpty(platform_id);
    }
}
