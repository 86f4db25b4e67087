package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.topic.MTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one recommended item: an obj_type code plus one nested object per kind (sound, MV,
 * beat, topic, event, banner, channel, album). Shared fields carry display text, picture, URL,
 * share text and tracking URL lists. getVoice returns the sound for sound items and the MV for
 * every other type. The view type key is prefixed with obj_type, so each type gets its own key.
 * The static getSounds collects the sound from each item of a list.
 */
public class MRecommend extends BaseModel {
    /**
     * Values for obj_type; within this class only TYPE_SOUND is tested, by isSound.
     */
    public static final int TYPE_SOUND = 1;
    public static final int TYPE_MV = 2;
    public static final int TYPE_EVENT = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_BEAT = 5;
    public static final int TYPE_BANNER_S = 6;
    public static final int TYPE_BANNER = 7;
    public static final int TYPE_ECHO_STAR = 8;
    public static final int TYPE_SHORT_VIDEO = 9; //小视频
    public static final int TYPE_ECHO_MALL = 10;
    public static final int TYPE_CHANNEL = 11;
    public static final int TYPE_NEW_DISC = 12;

    private String admin_id;
    private String pic;

    private String name;
    private String status;
    private String desc;
    private String updated_at;

    private String label_name;

    private String share_name;
    private String share_pic;
    private String share_text;
    private String online_time;


    private String url;

    /**
     * 拓展字段
     */
    private String extension;

    /**
     * 点击埋点地址
     */
    private List<String> clicktracking;
    private List<String> imgtracking;

    private MChannel channel;

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }

    private int obj_type;

    public int getObj_type() {
        return obj_type;
    }

    private MMv mv;

    private String obj_id;

    private String created_at;

    private MVoiceDetails sound;

    private MMusicAlbum album;


    public String getObj_id() {
        return obj_id;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    public MMv getMv() {
        return mv;
    }

    public boolean isSound() {
        return obj_type == TYPE_SOUND;
    }

    /**
     * A TYPE_SOUND item returns sound; any other obj_type returns mv, which may be null. For
     * example, a topic item with obj_type 4 returns mv. Returning mv here needs MMv to be
     * assignable to MVoiceDetails.
     */
    public MVoiceDetails getVoice() {
        return isSound() ? sound : mv;
    }


    /**
     * 节奏
     */
    private MGameBeat beat;
    /**
     * 话题
     */
    private MTopic topic;
    /**
     * 活动
     */
    private MEvent event;
    /**
     * banner
     */
    private Banner ad;

    public MGameBeat getBeat() {
        return beat;
    }

    public MEvent getEvent() {
        return event;
    }

    public Banner getAd() {
        return ad;
    }

    public MTopic getTopic() {
        return topic;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    /**
     * A null list gives an empty list. Items whose sound is null are skipped whatever their
     * obj_type, and order is kept. For example, [sound A, topic, sound B] gives [A, B]. The result
     * is a new ArrayList each call.
     */
    public static List<MVoiceDetails> getSounds(List<MRecommend> list) {
        List<MVoiceDetails> sounds = new ArrayList<>();
        if (list != null) {
            for (MRecommend mRecommend : list) {
                if (mRecommend.getSound() != null) {
                    sounds.add(mRecommend.getSound());
                }
            }
        }
        return sounds;
    }

    @Override
    public String getEchoViewType() {
        // Concatenates obj_type in front of the base view type string. For example, obj_type 2 and
        // a base of "X" give "2X", so items of different types get different keys.
        return getObj_type() + super.getEchoViewType();
    }

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public MMusicAlbum getAlbum() {
        return album;
    }

    public void setAlbum(MMusicAlbum album) {
        this.album = album;
    }

    public List<String> getImgtracking() {
        return imgtracking;
    }

    public void setImgtracking(List<String> imgtracking) {
        this.imgtracking = imgtracking;
    }

    public List<String> getClicktracking() {
        return clicktracking;
    }

    public void setClicktracking(List<String> clicktracking) {
        this.clicktracking = clicktracking;
    }

}
