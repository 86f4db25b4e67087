// Stand-in for ShareSDK (cn.sharesdk), which no registry serves. Gives the platform object for a
// platform name ("SinaWeibo", "Douban", "QZone", "QQ", "Wechat", ...), one per name.
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    private static Context appContext;

    /**
     * Starts the SDK with the app's context; the platforms made later use it.
     */
    public static void initSDK(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return getPlatform(null, name);
    }

    public static synchronized Platform getPlatform(Context context, final String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Platform p = platforms.get(name);
        if (p == null) {
            if (context == null) {
                context = appContext;
            }
            if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo(context);
            } else if (Douban.NAME.equals(name)) {
                p = new Douban(context);
            } else if (QZone.NAME.equals(name)) {
                p = new QZone(context);
            } else {
                p = new Platform(context) {
                    @Override
                    public String getName() {
                        return name;
                    }
                };
            }
            platforms.put(name, p);
        }
        return p;
    }

    /**
     * Drops the signed-in accounts the SDK keeps.
     */
    public static synchronized void deleteCache() {
        for (Platform p : platforms.values()) {
            p.removeAccount();
        }
    }

    /**
     * Whether sign-in pages clear their cookies first; there are no sign-in pages here.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
