/*
 * Describes one metronome song as six string fields with getters and setters, and no checks or
 * conversions between them. The level, coin and cost limits are kept as text even though they hold
 * amounts, so every caller has to do its own parsing.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * 节拍器歌曲实体
 */
public class MBeatMusicDetails extends BaseModel {
    private String name;//string, //节拍器名称
    /**
     * Kept as a String even though it holds a limit, so a non-numeric value only fails where a
     * caller parses it.
     */
    private String max_level;//最大等级限制
    private String max_coin;//最大积分限制
    /**
     * Also text: a caller comparing it with a balance must parse it first, for example turning
     * "10" into 10.
     */
    private String cost;//游玩一次花费的金币
    private String play_bg;//url   游玩背景url
    /**
     * The accessors keep this field's spelling, getWellcome_bg and setWellcome_bg, so a lookup by
     * the usual spelling finds nothing.
     */
    private String wellcome_bg;//url   欢迎页背景url


    public String getWellcome_bg() {
        return wellcome_bg;
    }

    public void setWellcome_bg(String wellcome_bg) {
        this.wellcome_bg = wellcome_bg;
    }

    public String getPlay_bg() {
        return play_bg;
    }

    public void setPlay_bg(String play_bg) {
        this.play_bg = play_bg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMax_level() {
        return max_level;
    }

    public void setMax_level(String max_level) {
        this.max_level = max_level;
    }

    public String getMax_coin() {
        return max_coin;
    }

    public void setMax_coin(String max_coin) {
        this.max_coin = max_coin;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
