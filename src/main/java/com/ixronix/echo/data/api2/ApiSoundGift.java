/*
 * Gift endpoints for sounds: read the gift list and the gift notice, post a gift, and read free
 * gift counts. giveGift returns RespDoGift and getGiftFreeNum returns RespFreeGift.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.channel.RespSoundGift;
import com.ixronix.echo.data.model2.channel.RespSoundGiftNote;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * giveGift posts five string form fields, receiver_id, gift_id, sound_id, gift_num and
 * created_time, so callers must format counts and times as text themselves.
 */
public interface ApiSoundGift {
    /**
     * 礼物列表
     *
     * @return
     */
    @GET("/sound/gift-list")
    Observable<RespSoundGift> getSoundGift();

    /**
     * 打开送礼界面时,点击赠送 弹窗
     *
     * @return
     */
    @GET("/sound/gift-notices")
    Observable<RespSoundGiftNote> getGiftNote();

    /**
     * @param words
     * @param giftId
     * @param share_sound_id
     * @param giftNum
     * @param word_type
     * @return
     */
    @FormUrlEncoded
    @POST("/sound/do-gift")
    Observable<RespDoGift> giveGift(@Field("receiver_id") String words, @Field("gift_id") String giftId, @Field("sound_id") String share_sound_id,
                                    @Field("gift_num") String giftNum, @Field("created_time") String word_type);

    /**
     * 获取可使用免费礼物
     *
     * @return
     */
    @GET("/sound/free-gift-num")
    Observable<RespFreeGift> getGiftFreeNum();
}
