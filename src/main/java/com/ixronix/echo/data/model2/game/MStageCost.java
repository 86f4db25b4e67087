/*
 * Describes a metronome stage: its name, click sound, colors, images, play cost, a source string
 * and a list of URLs. Every color is held as one "R,G,B" string, and no parsing happens here, so
 * callers must split it into its three parts, for example "255,128,0" into 255, 128 and 0. Only
 * sound_cost is numeric; unset strings are null and unset ints are 0.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MStageCost extends BaseModel {
    private String name;//string, //节拍器名称
    private String click_audio;//link  节拍器游玩点击音效
    /**
     * A malformed value, such as one missing a component, only fails where a caller splits it.
     */
    private String text_color;//字体色值  R,G,B
    private String block_color;//方块色值  R,G,B
    private String block_effect_color;//方块音效色值  R,G,B
    private String line_effect_color;//底部线条音效色值  R,G,B
    private String beat_img;//url   节拍器加载背景url
    private String welcome_img;//url  节拍器欢迎页背景url
    /**
     * Kept as an int, unlike the string cost in MBeatMusicDetails, so one of the two has to be
     * converted before they can be compared.
     */
    private int sound_cost;//int   游玩一次的花费
    /**
     * Has no meaning given in this class and stays null until set.
     */
    private String source;
    /**
     * Typed as a concrete ArrayList; the setter keeps the caller's list and the getter returns
     * that same object, so it stays null until set.
     */
    private ArrayList<String> urls;

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public int getSound_cost() {
        return sound_cost;
    }

    public void setSound_cost(int sound_cost) {
        this.sound_cost = sound_cost;
    }

    public String getWelcome_img() {
        return welcome_img;
    }

    public void setWelcome_img(String welcome_img) {
        this.welcome_img = welcome_img;
    }

    public String getBeat_img() {
        return beat_img;
    }

    public void setBeat_img(String beat_img) {
        this.beat_img = beat_img;
    }

    public String getBlock_color() {
        return block_color;
    }

    public void setBlock_color(String block_color) {
        this.block_color = block_color;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getBlock_effect_color() {
        return block_effect_color;
    }

    public void setBlock_effect_color(String block_effect_color) {
        this.block_effect_color = block_effect_color;
    }

    public String getLine_effect_color() {
        return line_effect_color;
    }

    public void setLine_effect_color(String line_effect_color) {
        this.line_effect_color = line_effect_color;
    }

    public String getClick_audio() {
        return click_audio;
    }

    public void setClick_audio(String click_audio) {
        this.click_audio = click_audio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
