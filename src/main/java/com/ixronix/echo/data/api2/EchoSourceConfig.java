package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespRecommend;

/**
 * The sound calls under their earlier names (info, like, comment, bullets, delete); each is sent
 * by SoundApi. FROM says which screen asks for the hot sounds and is sent with them.
 */
public class EchoSourceConfig extends SoundApi {

    public static int FROM;

    public EchoSourceConfig(String tag) {
        super(tag);
    }

    public BaseRequest info(ResponseListener listener, String soundId) {
        return getSoundInfo(listener, soundId);
    }

    public BaseRequest like(ResponseListener listener, String soundId, int isLike) {
        return likeSound(listener, soundId, isLike);
    }

    public BaseRequest likeComment(ResponseListener listener, int isLike, String bulletId, int soundId, int bulletType) {
        return likeBullet(listener, isLike, bulletId, soundId, bulletType);
    }

    public BaseRequest comment(ResponseListener listener, String soundId, String content, int createdTime, int duration,
                               int type, String typeId) {
        return addBullet(listener, soundId, content, createdTime, duration, type, typeId);
    }

    public BaseRequest getBullet(ResponseListener listener, int page, String soundId, int typeId, int type, int rand) {
        return getBullets(listener, page, soundId, typeId, type, rand);
    }

    public BaseRequest getBullet(ResponseListener listener, String soundId, int timePartNo, int type, int rand) {
        return getBulletsAt(listener, soundId, timePartNo, type, rand);
    }

    public BaseRequest delete(ResponseListener listener, MVoiceDetails voice) {
        return removeSound(listener, voice);
    }

    public BaseRequest deleteOffline(ResponseListener listener, String soundId) {
        return removeOfflineSound(listener, soundId);
    }

    @Override
    public BaseRequest<RespRecommend> getHotSounds(ResponseListener<RespRecommend> listener, int page, String lastRecId) {
        return RecommendApi.getHotSounds(this, listener, page, lastRecId, FROM);
    }
}
