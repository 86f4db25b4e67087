package com.ixronix.echo.data.api2;

import com.garvobex.utils.net.RequestParams;
import com.ixronix.echo.data.model2.fdn.RespFdnAccount;
import com.ixronix.echo.data.model2.fdn.RespFdnAuth;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;

/**
 * The carrier data package of this device (EchoApi2 form of FdnApi): activation gives the token of
 * the device's package, authority activates it with that token.
 */
public class ApiFdn extends EchoApi2 {

    public ApiFdn(String tag) {
        super(tag);
    }

    public BaseRequest activation(EchoBaeApiCallback callback) {
        return apiPost(callback, RespFdnAccount.class, "/fdn/activation", RequestParams.create());
    }

    public BaseRequest authority(EchoBaeApiCallback callback, String token) {
        return apiPost(callback, RespFdnAuth.class, "/fdn/authority", RequestParams.create("token", token));
    }
}
