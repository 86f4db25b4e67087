/*
 * Abstract callbacks for banner routes, one taking extras and one taking a URL.
 */
package com.ixronix.common.router;

import android.os.Bundle;

public abstract class BannerHandler {

    public abstract void handleBanner(Bundle bundle);

    public abstract void handleBannerUrl(String url);
}
