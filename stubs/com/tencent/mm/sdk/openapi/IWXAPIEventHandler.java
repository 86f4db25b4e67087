// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry); written from
// the app's calls. Receives what IWXAPI.handleIntent finds in an intent from the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
