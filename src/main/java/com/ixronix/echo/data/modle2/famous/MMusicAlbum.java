/*
 * Describes one album with its metadata, price fields and MVoiceDetails tracks. enableBuy and
 * isBought turn the two flags into booleans, and getSound_nums supplies a default count.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

import java.util.List;

public class MMusicAlbum extends BaseModel {
    public String getFamous_id() {
        return famous_id;
    }

    public void setFamous_id(String famous_id) {
        this.famous_id = famous_id;
    }

    private String famous_id;// 歌手id

    public String getSound_nums() {
        // Substitutes "0" for a missing count, so callers always get a non-null string, though it
        // may still be non-numeric.
        return sound_nums == null ? "0" : sound_nums;
    }

    public void setSound_nums(String sound_nums) {
        this.sound_nums = sound_nums;
    }

    private String sound_nums;

    public String getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(String pay_cash) {
        this.pay_cash = pay_cash;
    }

    public String getPay_coins() {
        return pay_coins;
    }

    public void setPay_coins(String pay_coins) {
        this.pay_coins = pay_coins;
    }

    private String pay_cash;
    private String pay_coins;
    private String is_copyright;//1 可售卖 0 不可售卖

    public String getIs_copyright() {
        return is_copyright;
    }

    public void setIs_copyright(String is_copyright) {
        this.is_copyright = is_copyright;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<MVoiceDetails> getSound() {
        return sound;
    }

    public void setSound(List<MVoiceDetails> sound) {
        this.sound = sound;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }



    private String name;
    private String cover_url;
    private String created_at;
    private List<MVoiceDetails> sound;
    private String stage_name;

    /**
     * True only for the exact string "1". Null, "0", " 1" or any other text gives false.
     */
    public boolean enableBuy() {
        return "1".equals(is_copyright);
    }

    public void setIs_bought(int is_bought) {
        this.is_bought = is_bought;
    }

    /**
     * is_bought is an int that defaults to 0, so an album whose flag was never set reports false.
     * Only exactly 1 counts as bought.
     */
    public boolean isBought() {
        return is_bought == 1;
    }

    private int is_bought;
}
