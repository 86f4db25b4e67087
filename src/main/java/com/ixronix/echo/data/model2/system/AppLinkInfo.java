/*
 * Parses a link string into a description of a jump target between apps. parse classifies the URI
 * by its scheme and fills the public fields, while the getters read the kept Uri. Links with the
 * echoapp scheme carry their target in query parameters, links with the kibeyplugin scheme keep
 * the whole string as url, and http or https links only get a target type.
 */
package com.ixronix.echo.data.model2.system;

import android.net.Uri;
import android.text.TextUtils;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.news.Banner;

/**
 * app 间跳转权限
 */
public class AppLinkInfo {

    public int targetType;
    public String targetId;
    public boolean isPlayOnly;
    public int isFamous;
    public String url;
    private final Uri uri;

    public Banner banner;

    public AppLinkInfo(Uri uri) {
        this.uri = uri;
    }

    /**
     * Returns null only for a null or empty string. Any other input yields an object, and its
     * targetType stays 0 when the URI has no scheme.
     */
    public static AppLinkInfo parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final Uri uri = Uri.parse(url);

        AppLinkInfo info = new AppLinkInfo(uri);
        if (!TextUtils.isEmpty(info.getScheme())) {
            if (info.isEchoappScheme()) {
                info.targetId = uri.getQueryParameter("id");
                // Only the exact value "1" sets play-only; a missing or different value leaves it
                // false.
                info.isPlayOnly = "1".equals(uri.getQueryParameter("is_play_only"));
                String type = uri.getQueryParameter("type");
                // The type and is_famous parameters are turned into numbers by
                // StringUtils.parseInt.
                info.targetType = StringUtils.parseInt(type);
                String isFamous = uri.getQueryParameter("is_famous");
                info.isFamous = StringUtils.parseInt(isFamous);
                info.url = uri.getQueryParameter("url");
            } else if (info.isIxronixPluginScheme()) {
                // The fixed code -9999 marks the plugin scheme and -10000 below marks any other
                // scheme; neither value comes from the link itself.
                info.targetType = -9999;
                info.url = url;
            } else if (info.isHttpScheme()) {
                info.targetType = 1;
            } else {
                info.targetType = -10000;
            }
        }
        return info;
    }

    public String getHost() {
        return uri == null ? "" : uri.getHost();
    }

    public String getScheme() {
        return uri == null ? "" : uri.getScheme();
    }

    public boolean isEchoappScheme() {
        return "echoapp".equals(getScheme());
    }

    public boolean isIxronixPluginScheme() {
        return "kibeyplugin".equals(getScheme());
    }

    public boolean isHttpScheme() {
        return "http".equals(getScheme()) || "https".equals(getScheme());
    }

    /**
     * Whether the link is a web page (http or https) to show in a web view.
     */
    public boolean shouldOpenWebView() {
        return isHttpScheme();
    }

    public String getLinkUrl() {
        // Prefers the url field, which holds the url query parameter of an echoapp link or the
        // whole string of a plugin link. When that field is empty, the full URI text is returned
        // instead.
        return TextUtils.isEmpty(url) ? "" + uri : url;
    }
}
