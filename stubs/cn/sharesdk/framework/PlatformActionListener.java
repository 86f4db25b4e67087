// Stand-in for ShareSDK (cn.sharesdk), which no registry serves. Hears how an action (sign-in, user
// info, share, API call) on a platform ended.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
