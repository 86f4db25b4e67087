/*
 * Describes one downloadable language resource with its zip address and checksum; a default
 * instance stands for following the system language.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.LanguageManager;

public class AppRes extends BaseModel {

    public String name="跟随系统"; //name:资源名称
    public String language="system"; //language:语言
    public String country=""; //country:国家
    public String url; //url:资源文件下载地址（zip文件）
    public String md5; //md5:文件md5 完整性校验

    public static final String DEFAULT_LANGUAGE = "system";

    public AppRes() {
    }

    public AppRes(String name) {
        this.name=name;
    }

    /**
     * Resolves the placeholder "system" to LanguageManager.getAppLan(); any other language code is
     * returned as stored.
     */
    public String getLanguage() {
        if (DEFAULT_LANGUAGE.equals(language)) {
            return LanguageManager.getAppLan();
        } else {
            return language;
        }
    }
}
