// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry); written from
// the app's calls. A WeChat Pay request built from a server order.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public boolean checkArgs() {
        return appId != null && appId.length() > 0
                && partnerId != null && partnerId.length() > 0
                && prepayId != null && prepayId.length() > 0
                && nonceStr != null && nonceStr.length() > 0
                && timeStamp != null && timeStamp.length() > 0
                && packageValue != null && packageValue.length() > 0
                && sign != null && sign.length() > 0;
    }
}
