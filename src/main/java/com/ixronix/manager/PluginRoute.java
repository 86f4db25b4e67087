/*
 * Holds where a plugin link points: a numeric type, a page, an optional value, a Bundle of extras
 * and the PluginApk descriptor to load. The nested Parser turns a link string into a route. It
 * returns null unless the link uses the custom scheme or one of two http(s) prefixes and carries a
 * name parameter.
 */
package com.ixronix.manager;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.StringUtils;

import java.net.URLDecoder;

public class PluginRoute {

    public int type;
    public String page;
    public Object value;
    public Bundle bundle;
    private PluginApk apk;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setApk(PluginApk apk) {
        this.apk = apk;
    }

    public PluginApk getApk() {
        return apk;
    }

    public static class Parser {

        public static PluginRoute parse(String uri) {
            // The whole string is URL-decoded before parsing, and getQueryParameter decodes each
            // value again; URLDecoder.decode without a charset uses the platform default.
            Uri handle = Uri.parse(URLDecoder.decode(uri));
            // The scheme is read from the parsed Uri, but the two http(s) prefixes are matched
            // against the raw, undecoded input.
            if (!"kibeyplugin".equals(handle.getScheme()) && !uri.startsWith("http://plugins.example/plugin") && !uri.startsWith("https://plugins.example/plugin")) {
                return null;
            }
            int type = StringUtils.parseInt(handle.getQueryParameter("type"));
            String page = handle.getQueryParameter("page");

            String url = handle.getQueryParameter("url");
            String md5 = handle.getQueryParameter("md5");

            String name = handle.getQueryParameter("name");
            if (name == null) {
                return null;
            }
            // Short names get the package prefix, so name=wallet becomes
            // com.ixronix.plugin.wallet, while a name that already has the prefix is kept as is.
            if (!name.startsWith("com.ixronix.plugin.")) {
                name = "com.ixronix.plugin." + name;
            }
            PluginApk apk = PluginApk.obtain(name);
            apk.setPackage_name(name);
            // The url is always written, so a link without a url parameter sets it to null on the
            // descriptor.
            apk.setUrl(url);
            // An md5 is only applied when present and non-empty; otherwise any md5 already on the
            // descriptor is left unchanged.
            if (!TextUtils.isEmpty(md5)) {
                apk.setMd5(md5);
            }
            PluginRoute route = new PluginRoute();
            route.setPage(page);
            route.setType(type);
            // The bundle parameter is JSON that JsonUtils converts into the Bundle handed on with
            // the route.
            route.setBundle(JsonUtils.getBundleForJson(handle.getQueryParameter("bundle")));
            route.setApk(apk);
            return route;
        }

    }

}
