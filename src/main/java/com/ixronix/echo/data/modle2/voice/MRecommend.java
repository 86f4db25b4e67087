/*
 * One recommended item: obj_type holds a kind code, and separate fields carry a sound, mv, event,
 * topic, beat or ad payload that callers pick by that code.
 */
package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.game.MGameBeat;
import com.ixronix.echo.data.modle2.huodong.MEvent;
import com.ixronix.echo.data.modle2.live.MMv;
import com.ixronix.echo.data.modle2.topic.MTopic;
import com.garvobex.utils.BaseModel;

public class MRecommend  extends BaseModel{
    //1 声音 2 mv 3 活动 4 专题
    public static final int TYPE_SOUND =1;
    public static final int TYPE_MV =2;
    public static final int TYPE_EVENT =3;
    public static final int TYPE_TOPIC =4;
    /**
     * Inside this class only TYPE_SOUND is tested; the other values are for callers comparing
     * getObj_type.
     */
    public static final int TYPE_BEAT=5;
    public static final int TYPE_BANNER_S =6;
    public static final int TYPE_BANNER =7;
    private int obj_type;
    private String obj_id;
    private String status;
    private String created_at;
    private String updated_at;
    private String admin_id;
    private String extension;
    private MVoiceDetails sound;
    private MMv mv;
    private MEvent event;
    private MTopic topic;
    private MGameBeat beat;
    private Banner ad;
    public int getObj_type() {
        return obj_type;
    }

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

    public MMv getMv() {
        return mv;
    }

    public boolean isSound(){
        return obj_type==TYPE_SOUND;
    }

    /**
     * Returns sound for TYPE_SOUND and the mv field for every other obj_type, including event,
     * topic, beat and banner items; mv is returned as an MVoiceDetails here, so MMv is a subtype
     * of it.
     */
    public MVoiceDetails getVoice(){
        if (isSound()){
            return sound;
        }else {
            return mv;
        }
    }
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
}
