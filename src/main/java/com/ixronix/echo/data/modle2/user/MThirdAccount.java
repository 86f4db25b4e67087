/*
 * Holds one account binding: the platform code, the id on that platform, a display title and a
 * canUnbind flag that starts false. Only a non-empty platform id counts as bound.
 */
package com.ixronix.echo.data.modle2.user;

import android.text.TextUtils;

import com.garvobex.utils.BaseModel;

/**
 * 绑定状态model
 */
public class MThirdAccount extends BaseModel {
    /**
     * Platform codes stored in platform_type; nothing in this class checks that the field holds
     * one of them.
     */
    public static final  int TYPE_PHONE             = 1;
    public static final  int TYPE_SINA              = 2;
    public static final  int TYPE_WECHAT            = 3;
    public static final  int TYPE_EMAIL             = 4;
    /**
     * 10000 修改密码用的
     */
    public static final  int TYPE_CHANGE_PASSWORD   = 10000;

    private int              platform_type;
    private String           platform_id;
    private String           platform_title;
    private boolean          canUnbind          = false;

    public MThirdAccount() {
    }


    /**
     * Arguments come as type, title, id, unlike the field order; swapping the two strings would
     * make isBind test the title instead.
     */
    public MThirdAccount(int platform_type, String platform_title, String platform_id) {
        this.platform_type = platform_type;
        this.platform_title = platform_title;
        this.platform_id = platform_id;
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
     * TextUtils.isEmpty treats both null and an empty string as unbound, so a default-constructed
     * account reports false.
     */
    public boolean isBind() {
        return !TextUtils.isEmpty(platform_id);
    }

}
