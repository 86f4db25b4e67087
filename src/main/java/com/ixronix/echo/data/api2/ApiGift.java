/*
 * One parameterless GET that loads the sound goods notice picture as a RespGoodsNotice.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.live.RespGoodsNotice;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiGift {

    @GET("/sound-goods/get-notice-pic")
    Observable<RespGoodsNotice> getNoticePic();

}
