/*
 * Carries the details of a pushed message, with fields for several kinds of notice side by side.
 * No getter or setter validates anything, so any field not filled keeps Java's default: null for
 * objects and lists, 0 for numbers. Text comes in four variants per item (base, _en, _jp and
 * _hant), and picking one for the current language is left to the caller. Live rooms use live,
 * bullets and give_gifts, audio review results use sound, and festival stage updates use the three
 * stage lists.
 */
package com.ixronix.echo.data.model.leancloud;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.echotv.FestivalStage;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveGift;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class LeanMessage extends BaseModel {

	// 推送消息类型
	private int message_type;
	// 推送消息标题
	private String name;
	/**
	 * Language variants of name; getName() never falls back to them, nor they to it, so a caller
	 * choosing a language must handle an empty variant itself.
	 */
	private String name_en;
    private String name_jp;
    private String name_hant;
	// 推送消息模板 ID
	private int template_id;
	// 推送消息显示文字
	private String button_text;
	/**
	 * Language variants of button_text, with the same no-fallback rule as the name variants.
	 */
	private String button_text_en;
    private String button_text_jp;
    private String button_text_hant;
	//  推送消息内容
	private String info;
	/**
	 * Language variants of info; as with name, each getter returns only its own field.
	 */
	private String info_en;
    private String info_jp;
    private String info_hant;
	// 新鲜事新数据数量
	private int new_feed_count;
	/**
	 * Both timestamps are stored and returned unchanged; no code in this class compares them with
	 * the current time.
	 */
	private long expired_at;
	private long pushed_at;

    // 审核完成的音频
    private MVoiceDetails sound;

	/**
	 * Account attached to the message, null when the payload had none.
	 */
	private MAccount account;

	private MLive live;

    /* 直播间弹幕 */
    private ArrayList<MComment> bullets;

    /* 直播间获赠礼物 */
    private ArrayList<MLiveGift> give_gifts;

	/**消息是否按顺序出现*/
	private int message_seq_enabled;
	/**
	 * Read next to isMessionSessionEnable(), but this class does not link the two; a uuid may be
	 * set while the flag is off.
	 */
	private String message_session_uuid;

    /*音乐节阶段人数*/
    private List<FestivalStage.StageOnLineCount> stage;
    // 音乐节舞台表演信息
    private List<FestivalStage.StageHost> stage_host_language;
    /**
     * Element types differ: stage_host_language holds StageHost entries, while this list holds
     * whole FestivalStage objects.
     */
    private List<FestivalStage> stage_star_language;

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

    /**
     * Returns the held list, not a copy; null when no comments were attached.
     */
    public ArrayList<MComment> getBullets() {
        return bullets;
    }

    public void setBullets(ArrayList<MComment> bullets) {
        this.bullets = bullets;
    }

    /**
     * Same as getBullets(): the held list or null.
     */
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
	 * True only when the flag is exactly 1; the unset 0 and any other value, such as 2, give
	 * false.
	 */
	public boolean isMessionSessionEnable(){
		return message_seq_enabled == 1;
	}

	/**
	 * The setter keeps the field's snake_case name while the reader above is named differently, so
	 * search for both when renaming.
	 */
	public void setMessage_seq_enabled(final int message_seq_enabled) {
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

	public void setName_en(final String name_en) {
		this.name_en = name_en;
	}

    public String getName_jp() {
        return name_jp;
    }

    public void setName_jp(final String name_jp) {
        this.name_jp = name_jp;
    }

	public String getInfo_en() {
		return info_en;
	}

	public void setInfo_en(final String info_en) {
		this.info_en = info_en;
	}

    public String getInfo_jp() {
        return info_jp;
    }

    public void setInfo_jp(final String info_jp) {
        this.info_jp = info_jp;
    }

	public String getButton_text_en() {
		return button_text_en;
	}

	public void setButton_text_en(final String button_text_en) {
		this.button_text_en = button_text_en;
	}

    public String getButton_text_jp() {
        return button_text_jp;
    }

    public void setButton_text_jp(final String button_text_jp) {
        this.button_text_jp = button_text_jp;
    }

    public List<FestivalStage.StageOnLineCount> getStage() {
        return stage;
    }

    public void setStage(final List<FestivalStage.StageOnLineCount> stage) {
        this.stage = stage;
    }

    public List<FestivalStage.StageHost> getStage_host_language() {
        return stage_host_language;
    }

    public void setStage_host_language(final List<FestivalStage.StageHost> stage_host_language) {
        this.stage_host_language = stage_host_language;
    }

    public List<FestivalStage> getStage_star_language() {
        return stage_star_language;
    }

    public void setStage_star_language(final List<FestivalStage> stage_star_language) {
        this.stage_star_language = stage_star_language;
    }

    public String getName_hant() {

        return name_hant;
    }

    public void setName_hant(final String name_hant) {
        this.name_hant = name_hant;
    }

    public String getInfo_hant() {
        return info_hant;
    }

    public void setInfo_hant(final String info_hant) {
        this.info_hant = info_hant;
    }

    public String getButton_text_hant() {
        return button_text_hant;
    }

    public void setButton_text_hant(final String button_text_hant) {
        this.button_text_hant = button_text_hant;
    }
}
