/*
 * Declares Retrofit GET endpoints for app-wide data (version checks, app resources, audio effects,
 * home page, banners and fans-group popups), each returning an RxJava 1 Observable of its response
 * model. Retrofit builds the implementation, adds each @Query argument to the request URL and
 * parses the reply into the declared type.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.home.RespIndexHome;
import com.ixronix.echo.data.model2.news.RespBanner;
import com.ixronix.echo.data.model2.system.RespAppRes;
import com.ixronix.echo.data.model2.system.RespNewUIRemind;
import com.ixronix.echo.data.model2.system.RespSwitchUI;
import com.ixronix.echo.data.model2.system.RespUpdateVersion;
import com.ixronix.echo.data.model2.ugc.RespAudioEffect;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiSystem {

    /* 系统升级 */
    @GET("/system/echo-version")
    Observable<RespUpdateVersion> update(@Query("version")
                                         int version, @Query("type")
                                         String app_type, @Query("md5")
                                         String md5, @Query("react_version")
                                         int reactVersion);

    /* 系统资源 */
    @GET("/system/app-resource")
    Observable<RespAppRes> appResource();

    @GET("/system/audio-effects")
    Observable<RespAudioEffect> getAudioEffects(@Query("version")
                                                int version, @Query("type")
                                                String type);


    /**
     * bell_date, lon and lat go out as plain query values, with the doubles written in their Java
     * string form.
     */
    @GET("/index/ensemble")
    Observable<RespIndexHome> getEnsemble(@Query("bell_date") int bellDate, @Query("lon") double lon, @Query("lat") double lat);

    @GET("/index/captcha")
    Observable<RespBanner> getCaptcha(@Query("position") int position);

    /**
     * Three methods share /system/choose-fans-group and differ only in the query parameters they
     * send; all parse the reply as RespIndexHome.
     */
    @GET("/system/choose-fans-group")
    Observable<RespIndexHome> chooseFansGroup(@Query("type")int type);
    @GET("/system/choose-fans-group")
    Observable<RespIndexHome> showPopup(@Query("group_id")String group_id,@Query("group_popup") String group_popup);

    /**
     * 粉bar升级
     */
    @GET("/system/choose-fans-group")
    Observable<RespIndexHome> showGroupLevelPopup(@Query("group_level_popup")int popup);


    /* 新旧ui切换 */
    @GET("/music-coin/switch")
    Observable<RespSwitchUI> switchUI(@Query("music_coin_status")
                                      int music_coin_status);

    @GET("/music-coin/switch-remind")
    Observable<RespNewUIRemind> switchRemind();

    /**
     * Takes the same position parameter as getCaptcha and also parses into RespBanner, but calls
     * /index/banner.
     */
    @GET("/index/banner")
    Observable<RespBanner> indexBanner(@Query("position") int position);
}
