// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), which no registry serves under a
// usable version; written from the app's calls.
// PushService: the device's push-channel subscriptions. No LeanCloud server is reachable from here,
// so the subscriptions are only kept on the device and no push ever arrives through them.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PushService {

    private static final Map<String, Class<? extends Activity>> channels = new LinkedHashMap<>();

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.put(channel, cls);
    }

    public static synchronized void unsubscribe(Context context, String channel) {
        channels.remove(channel);
    }

    /**
     * The channels this device is subscribed to.
     */
    public static synchronized Set<String> getSubscriptions(Context context) {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(channels.keySet()));
    }
}
