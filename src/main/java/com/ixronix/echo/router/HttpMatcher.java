/*
 * Routes http and https URIs to the in-app web view activity while enabled. It passes a banner
 * object, the URI itself and a few optional display flags taken from the query.
 */
package com.ixronix.echo.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.matcher.AbsImplicitMatcher;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.index.EchoWebviewActivity;

public class HttpMatcher extends AbsImplicitMatcher {
    /**
     * Mutable switch checked on every match. While false, no web URL is claimed by this matcher.
     */
    boolean enabled = true;

    public HttpMatcher(int priority) {
        super(priority);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean match(Context context, Uri uri, @Nullable String matched, RouteRequest request) {
        // Only the scheme prefix is tested, case-insensitively. Host and path are not inspected.
        return isEnabled() && (uri.toString().toLowerCase().startsWith("http://") || uri.toString().toLowerCase().startsWith("https://"));
    }

    @Override
    public Object generate(Context context, Uri uri, @Nullable Class<?> clazz, boolean fragmentCompat) {
        Intent intent = new Intent(context, EchoWebviewActivity.class);
        intent.putExtra("BUNDLE_KEY_BANNER", parseBanner(uri));
        // Each echo* query flag is forwarded as a string extra only when present, so omitted flags
        // add no extra.
        String echoShare = uri.getQueryParameter("echoShare");
        if (echoShare != null) {
            intent.putExtra("echoShare", echoShare);
        }
        String echoToolbar = uri.getQueryParameter("echoToolbar");
        if (echoToolbar != null) {
            intent.putExtra("echoToolbar", echoToolbar);
        }
        String echoSetTitle = uri.getQueryParameter("echoSetTitle");
        if (echoSetTitle != null) {
            intent.putExtra("echoSetTitle", echoSetTitle);
        }
        String fullScreen = uri.getQueryParameter("echoFullScreen");
        if (fullScreen != null) {
            intent.putExtra("echoFullScreen", fullScreen);
        }
        // The full Uri, query included, is passed as a Parcelable extra alongside the banner.
        intent.putExtra("echoUrl", uri);
        return intent;
    }

    private Banner parseBanner(Uri uri) {
        // The echo_banner parameter may carry a JSON Banner. If parsing throws or yields null,
        // including when the parameter is missing, a plain Banner holding the whole URI string is
        // used.
        String bannerString = uri.getQueryParameter("echo_banner");
        Banner banner = null;
        try {
            banner = JsonUtils.objectFromJson(bannerString, Banner.class);
        } catch (Exception e) {
        }
        if (banner == null) {
            banner = new Banner();
            banner.setUrl(uri.toString());
        }
        return banner;
    }
}
