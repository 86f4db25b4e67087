/*
 * Single-method callback that RouterCallbackBridge invokes with each RouterResponse.
 */
package com.ixronix.router;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.proxy.router.RouterResponse;

public interface IRouterCallback extends IKeepProguard {
    void call(RouterResponse response);
}
