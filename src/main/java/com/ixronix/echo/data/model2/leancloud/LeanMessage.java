/*
 * Payload of a push message: notice text and button labels in several languages, timing values,
 * and attached account, live, comment, gift, sound and stage data. The three Safe getters choose a
 * language variant by asking LanguageManager in a fixed order: hant, then en, then jp, then
 * default. Each returns that variant field as stored, so a missing translation yields null rather
 * than the default text. The language is queried on every call, so results follow the current
 * LanguageManager state. Everything else is a plain getter or setter.
 */
package com.ixronix.echo.data.model2.leancloud;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.echotv.FestivalStage;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveGift;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves all strings and lists null
 * and all numbers 0.
 */
public class LeanMessage implements IKeepProguard, Serializable {

    private String name;

    private String id;

    /**
     * template_id, new_feed_count, message_type and echoapp_live_open are plain ints with getters
     * and setters; nothing in this class interprets their values.
     */
    private int template_id;

    private String info;

    /**
     * Default-language label, returned by getButtonTextSafe when none of the hant, en or jp checks
     * match.
     */
    private String button_text;

    /**
     * Has no language variants and no setter, so getButton2_text returns the single stored value
     * whatever the language.
     */
    private String button2_text;

    /**
     * Variant labels read by getButtonTextSafe. A null variant is returned as null and does not
     * fall back to button_text.
     */
    private String button_text_hant;
    private String button_text_en;
    private String button_text_jp;

    /**
     * Variants of name read by getNameSafe, each with its own getter and setter.
     */
    private String name_hant;
    private String name_en;
    private String name_jp;

    /**
     * Variants of info read by getInfoSafe; they behave the same way on null as the button labels.
     */
    private String info_hant;
    private String info_en;
    private String info_jp;

    /**
     * url and pic have getters but no setters in this class.
     */
    private String url;
    private String pic;

    private int new_feed_count;

    /**
     * pushed_at and expired_at are returned exactly as stored, or 0 when unset. This class does
     * not compare them with the current time.
     */
    private long pushed_at;

    private long expired_at;

    private int message_type;

    private MAccount account;// 动态关联人

    private MLive live;// 直播信息

    /**
     * bullets and give_gifts are returned as the stored list reference, not a copy, so edits made
     * through the getter change this message.
     */
    private ArrayList<MComment> bullets;

    private ArrayList<MLiveGift> give_gifts;

    private MVoiceDetails sound;

    /**
     * An int flag rather than a boolean; only isMessionSessionEnable reads it.
     */
    private int message_seq_enabled;

    private String message_session_uuid;

    private int echoapp_live_open;

    /**
     * The three stage lists hold FestivalStage.StageOnLineCount, FestivalStage.StageHost and
     * FestivalStage elements respectively, each with a plain getter and setter.
     */
    private List<FestivalStage.StageOnLineCount> stage;

    private List<FestivalStage.StageHost> stage_host_language;

    private List<FestivalStage> stage_star_language;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public String getButton2_text() {

        return button2_text;
    }


    public String getUrl() {
        return url;
    }

    public int getEchoapp_live_open() {
        return echoapp_live_open;
    }

    public void setEchoapp_live_open(int echoapp_live_open) {
        this.echoapp_live_open = echoapp_live_open;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }


    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getNew_feed_count() {
        return new_feed_count;
    }

    public void setNew_feed_count(int new_feed_count) {
        this.new_feed_count = new_feed_count;
    }

    public long getExpired_at() {
        return expired_at;
    }


    public long getPushed_at() {
        return pushed_at;
    }


    public MAccount getAccount() {
        return account;
    }

    public void setAccount(MAccount account) {
        this.account = account;
    }

    public MLive getLive() {
        return live;
    }

    public void setLive(MLive live) {
        this.live = live;
    }

    public ArrayList<MComment> getBullets() {
        return bullets;
    }

    public void setBullets(ArrayList<MComment> bullets) {
        this.bullets = bullets;
    }

    public ArrayList<MLiveGift> getGive_gifts() {
        return give_gifts;
    }

    public void setGive_gifts(ArrayList<MLiveGift> give_gifts) {
        this.give_gifts = give_gifts;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    /**
     * True only when message_seq_enabled is exactly 1; the unset value 0, or another number such
     * as 2, gives false.
     */
    public boolean isMessionSessionEnable() {
        return message_seq_enabled == 1;
    }

    public void setMessage_seq_enabled(int message_seq_enabled) {
        this.message_seq_enabled = message_seq_enabled;
    }

    public String getMessage_session_uuid() {
        return message_session_uuid;
    }

    public void setMessage_session_uuid(String message_session_uuid) {
        this.message_session_uuid = message_session_uuid;
    }

    public void setPushed_at(long pushed_at) {
        this.pushed_at = pushed_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_jp() {
        return name_jp;
    }

    public void setName_jp(String name_jp) {
        this.name_jp = name_jp;
    }

    public String getInfo_en() {
        return info_en;
    }

    public void setInfo_en(String info_en) {
        this.info_en = info_en;
    }

    public String getInfo_jp() {
        return info_jp;
    }

    public void setInfo_jp(String info_jp) {
        this.info_jp = info_jp;
    }

    public String getButton_text_en() {
        return button_text_en;
    }

    public void setButton_text_en(String button_text_en) {
        this.button_text_en = button_text_en;
    }

    public String getButton_text_jp() {
        return button_text_jp;
    }

    public void setButton_text_jp(String button_text_jp) {
        this.button_text_jp = button_text_jp;
    }

    public List<FestivalStage.StageOnLineCount> getStage() {
        return stage;
    }

    public void setStage(List<FestivalStage.StageOnLineCount> stage) {
        this.stage = stage;
    }

    public List<FestivalStage.StageHost> getStage_host_language() {
        return stage_host_language;
    }

    public void setStage_host_language(List<FestivalStage.StageHost> stage_host_language) {
        this.stage_host_language = stage_host_language;
    }

    public List<FestivalStage> getStage_star_language() {
        return stage_star_language;
    }

    public void setStage_star_language(List<FestivalStage> stage_star_language) {
        this.stage_star_language = stage_star_language;
    }

    public String getName_hant() {
        return name_hant;
    }

    /**
     * Checks run in order hant, en, jp, default, and the first true check wins, so if several
     * report true the earlier variant is used. The default branch and the final return both give
     * info, so a language matching none of the checks also yields info. A null variant is returned
     * as null, with no fallback to info.
     */
    public String getInfoSafe() {
        if (LanguageManager.isHant()) {
            return info_hant;
        } else if (LanguageManager.isEn()) {
            return info_en;
        } else if (LanguageManager.isJp()) {
            return info_jp;
        } else if (LanguageManager.isDefault()) {
            return info;
        }
        return info;
    }

    /**
     * Uses the same order as getInfoSafe, applied to the name fields. For example, with the en
     * check true and name_en null, the result is null even when name holds text.
     */
    public String getNameSafe() {
        if (LanguageManager.isHant()) {
            return name_hant;
        } else if (LanguageManager.isEn()) {
            return name_en;
        } else if (LanguageManager.isJp()) {
            return name_jp;
        } else if (LanguageManager.isDefault()) {
            return name;
        }
        return name;
    }

    /**
     * Uses the same lookup for button labels. button2_text has no variants and is not covered by
     * this method.
     */
    public String getButtonTextSafe() {
        if (LanguageManager.isHant()) {
            return button_text_hant;
        } else if (LanguageManager.isEn()) {
            return button_text_en;
        } else if (LanguageManager.isJp()) {
            return button_text_jp;
        } else if (LanguageManager.isDefault()) {
            return button_text;
        }
        return button_text;
    }

    public void setName_hant(String name_hant) {
        this.name_hant = name_hant;
    }

    public String getInfo_hant() {
        return info_hant;
    }

    public void setInfo_hant(String info_hant) {
        this.info_hant = info_hant;
    }

    public String getButton_text_hant() {
        return button_text_hant;
    }

    public void setButton_text_hant(String button_text_hant) {
        this.button_text_hant = button_text_hant;
    }
}
