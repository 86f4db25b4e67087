package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.modle2.vip.IVipWebView;
import com.ixronix.echo.utils.SignedParams;

/**
 * Buying a single sound: the server answers with the product to pay for.
 */
public class SoundOrderApi extends ApiClient {

    public SoundOrderApi(String tag) {
        super(tag);
    }

    public BaseRequest<IVipWebView.RespOldProduct> createSoundSimpleOrder(TypedResponseListener listener, String soundId) {
        return get(listener, IVipWebView.RespOldProduct.class, "/sound/simple-sound-pay", SignedParams.of("sound_id", soundId));
    }
}
