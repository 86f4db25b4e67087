// Stand-in for ShareSDK (cn.sharesdk), which no registry serves. One social platform. No platform client
// or account is available on this host: sign-in (showUser), user info and the platform's web API
// (customerProtocol) end in onError, and isValid stays false. A share is handed to nobody and
// reported cancelled (onCancel), as the Umeng stand-in does. Callbacks come on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_CUSTOMER = 655360;

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;
    private ShareParams lastShare;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * Whether sign-in may go through the platform's client app (true) or must use its web page.
     */
    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    /**
     * True once an account is signed in; never here.
     */
    public boolean isValid() {
        return false;
    }

    public boolean isAuthValid() {
        return isValid();
    }

    /**
     * Signs in (when needed) and fetches the profile of account, or of the signed-in user for null.
     */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "no " + getName() + " account can be signed in here");
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING, "no " + getName() + " account can be signed in here");
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    public void share(ShareParams params) {
        lastShare = params;
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, ACTION_SHARE);
            }
        });
    }

    /**
     * The content of the last share(), or null.
     */
    public ShareParams getLastShare() {
        return lastShare;
    }

    /**
     * Calls the platform's web API at url; without a signed-in account it is not sent.
     */
    public void customerProtocol(String url, String method, short customerAction,
                                 HashMap<String, Object> values, HashMap<String, String> filePathes) {
        fail(ACTION_CUSTOMER, "no " + getName() + " account is signed in");
    }

    private void fail(final int action, String message) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable t = new IllegalStateException(message);
        post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, t);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * What a share sends.
     */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String titleUrl;
        public String imageUrl;
        public String imagePath;
        public String site;
        public String siteUrl;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
