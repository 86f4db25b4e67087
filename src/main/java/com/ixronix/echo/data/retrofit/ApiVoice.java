/*
 * Declares Retrofit form-encoded POST endpoints for publishing sounds. Three methods post to
 * /sound/upload with different field sets: a general upload, a recording upload with effect
 * parameters, and a short-video upload tied to a parent_id. editVoice posts changed metadata to
 * /sound/edit. Every @Field becomes one entry of the URL-encoded body, and each reply is parsed
 * into RespSoundId.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.record.RespSoundId;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The two uploadVoice overloads can coexist because the general one takes nineteen arguments (with
 * type as int) and the recording one fifteen (with type as String), so the argument count alone
 * picks the overload.
 */
public interface ApiVoice {

    /**
     * Flag values are sent as strings with an inverted mapping: off is "1" and on is "0".
     */
    String FLAG_OFF_VALUE = "1";
    String FLAG_ON_VALUE = "0";

    /**
     * 一般上传
     */
    @FormUrlEncoded
    @POST("/sound/upload")
    Observable<RespSoundId> uploadVoice(@Field("source") String source,
                                        @Field("pic") String pic,
                                        @Field("info") String info,
                                        @Field("name") String name,
                                        @Field("channel_id") String channel_id,
                                        @Field("type") int type,
                                        @Field("is_liquefying") int is_liquefying,
                                        @Field("length") String length,
                                        @Field("status_mask") int status_mask,
                                        @Field("from") int from,
                                        @Field("tags_json") String tags_json,
                                        @Field("lyrics") String lyrics,
                                        @Field("ext_name") String ext_name,
                                        @Field("ext_author") String ext_author,
                                        @Field("ext_album") String ext_album,
                                        @Field("ext_compose") String ext_compose,
                                        @Field("ext_lyrics") String ext_lyrics,
                                        @Field("copyright") String copyright,
                                        @Field("agree_edit_sound") int agree_edit_sound
    );

    /**
     * 录音上传
     */
    @FormUrlEncoded
    @POST("/sound/upload")
    Observable<RespSoundId> uploadVoice(@Field("source") String uri,
                                        @Field("pic") String pic,
                                        @Field("voice_source") String vsiaudio,
                                        @Field("info") String info,
                                        @Field("name") String title,
                                        @Field("channel_id") String channelId,
                                        @Field("type") String type,
                                        @Field("length") String length,
                                        @Field("from") int from,
                                        @Field("tags_json") String tags_json,
                                        @Field("copyright") String copyright,
                                        @Field("web_source") String web_source,
                                        @Field("is_recording") String is_recording,
                                        @Field("cover_song_id") String cover_song_id,
                                        @Field("effect_params") String audioParam);


    @FormUrlEncoded
    @POST("/sound/edit")
    Observable<RespSoundId> editVoice(@Field("sound_id") String id, @Field("pic") String pic, @Field("info") String info,
                                      @Field("name") String name, @Field("channel_id") String channel_id,
                                      @Field("status_mask") int status_mask, @Field("tags_json") String tags_json, @Field("lyrics") String lyrics, @Field("ext_name") String ext_name, @Field("ext_author") String ext_author,
                                      @Field("ext_album") String ext_album, @Field("ext_compose") String ext_compose,
                                      @Field("ext_lyrics") String ext_lyrics, @Field("copyright") String copyright
    );

    /**
     * 仅上传一个视频
     */
    @FormUrlEncoded
    @POST("/sound/upload")
    Observable<RespSoundId> uploadShortVideo(
            @Field("parent_id") String parent_id,
            @Field("is_recording") int is_recording,
            @Field("sound_type") int sound_type,
            @Field("web_source") String web_source,
            @Field("source") String source, @Field("pic") String co);


}
