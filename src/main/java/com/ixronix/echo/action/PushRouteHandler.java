/*
 * Passes router BannerHandler calls to PushRouter: Bundle extras become handlePush arguments with
 * no banner, and a bare url goes to dispatchCached.
 */
package com.ixronix.echo.action;

import android.os.Bundle;

import com.ixronix.common.router.BannerHandler;
import com.ixronix.echo.push.leancloud.PushRouter;

public class PushRouteHandler extends BannerHandler {

    @Override
    public void handleBanner(Bundle extra) {
        String url = extra.getString("url");
        // A missing type key reads as 0.
        int type = extra.getInt("type");
        String id = extra.getString("id");
        PushRouter.handlePush(url, type, id, null);
    }

    @Override
    public void handleBannerUrl(String url) {
        PushRouter.dispatchCached(url);
    }
}
