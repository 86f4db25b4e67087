/*
 * Holds the metronome's global settings as strings and one int, with plain getters and setters.
 * Numeric settings such as the conversion rate and the three speeds are stored as text, so callers
 * must parse them. Each speed level has its own field and accessor pair, which means a fourth
 * level would need a new field, getter and setter.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * 节拍器 全局配置实体
 */
public class MGlobal extends BaseModel {
    /**
     * Text holding a rate: a caller that multiplies coins by it has to parse it first, for example
     * "100" to 100.
     */
    private String glod_value;//金币换算积分数
    /**
     * A cap stored as text, with no parsing or bounds check done here.
     */
    private String share_free_value;//分享 免费可赚取积分上限
    /**
     * Levels 1 to 3 are three separate string fields, not a list, so a caller picks among them by
     * the level number.
     */
    private String speed_level_1;//等级1的速度
    private String speed_level_2;//等级2的速度
    private String speed_level_3;//等级3的速度
    private String bg_music;//背景音乐链接
    private String share_text;//分享标题
    private String share_pic;//分享图
    /**
     * The only int in this class; it stays 0 unless assigned, and no code here reads it.
     */
    private int use_encryption;

    public int getUse_encryption() {
        return use_encryption;
    }

    public void setUse_encryption(int use_encryption) {
        this.use_encryption = use_encryption;
    }

    public String getBg_music() {
        return bg_music;
    }

    public void setBg_music(String bg_music) {
        this.bg_music = bg_music;
    }

    public String getGlod_value() {
        return glod_value;
    }

    public void setGlod_value(String glod_value) {
        this.glod_value = glod_value;
    }

    public String getShare_free_value() {
        return share_free_value;
    }

    public void setShare_free_value(String share_free_value) {
        this.share_free_value = share_free_value;
    }

    public String getSpeed_level_1() {
        return speed_level_1;
    }

    public void setSpeed_level_1(String speed_level_1) {
        this.speed_level_1 = speed_level_1;
    }

    public String getSpeed_level_2() {
        return speed_level_2;
    }

    public void setSpeed_level_2(String speed_level_2) {
        this.speed_level_2 = speed_level_2;
    }

    public String getSpeed_level_3() {
        return speed_level_3;
    }

    public void setSpeed_level_3(String speed_level_3) {
        this.speed_level_3 = speed_level_3;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }
}
