/*
 * Sends the user's feedback text to /system/feedback as a POST and asks /index/banner by GET for
 * one banner, both through the apiPost and apiGet helpers of EchoApi2, which this class extends.
 */
package com.ixronix.echo.data.api2;

import com.garvobex.utils.net.RequestParams;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.news.RespBanner;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;

/**
 * Feedback and single banners (EchoApi2 form).
 */
public class ApiSystem2 extends EchoApi2 {

    public ApiSystem2(String tag) {
        super(tag);
    }

    public BaseRequest feedback(EchoBaeApiCallback callback, String content) {
        return apiPost(callback, BaseResponse.class, "/system/feedback", RequestParams.create("content", content));
    }

    /**
     * The single bannerId is sent as the ids field, and the answer is read as RespBanner.
     */
    public BaseRequest getBannerInfo(EchoBaeApiCallback callback, String bannerId) {
        return apiGet(callback, RespBanner.class, "/index/banner", RequestParams.create("ids", bannerId));
    }
}
