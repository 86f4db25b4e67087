/*
 * Turns share requests into ShareHelper calls for several social targets, with Umeng share
 * listeners. Each *FromJson method reads an object under the "param" key of a JSON string, pulls
 * out the fields its target needs and forwards them to the matching share method. On a successful
 * share the listener reports a fixed, target-specific code to the ShareSuccessCallback. Errors and
 * cancels are only logged, and missing JSON fields are caught before any share starts.
 */
package com.ixronix.echo.ui.index;

import android.app.Activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.share.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebShareHelper {

    private static final String TAG = "EchoWebShareHelper";

    /**
     * Every share call on this helper uses this activity.
     */
    private Activity activity;

    public WebShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享到微信
     */
    public void shareWeChatFromJson(final ShareHelper.ShareSuccessCallback callback, String params) {
        try {
            String title, desc, link, imgUrl;
            // getJSONObject and getString throw JSONException when a key is missing. The catch
            // then only logs, so no share starts and the callback is never called.
            JSONObject json = new JSONObject(params).getJSONObject("param");
            title = json.getString("title");
            desc = json.getString("desc");
            link = json.getString("link");
            imgUrl = json.getString("imgUrl");
            int contentType = json.getInt("content_type");
            // When content_type is 2, title and link become empty strings, while desc and imgUrl
            // are kept.
            if (contentType == 2) {
                link = title = "";
            }
            shareWeChat(callback, title, desc, link, imgUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * title fills both text arguments of shareToWeixin, and desc is only logged.
     */
    public void shareWeChat(final ShareHelper.ShareSuccessCallback callback, String title, String desc, String link, String imgUrl) {
        Logs.e(TAG, "分享到微信");
        Logs.e(TAG, "title=" + title + ",desc=" + desc + ",link=" + link + ",imgUrl=" + imgUrl);
        ShareHelper.shareToWeixin(activity, title, title, link, imgUrl, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // The callback runs only from onResult; onError and onCancel only log.
                callback.onSuccess(151);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logs.e(TAG, "分享到微信onError:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logs.e(TAG, "分享到微信onCancel");
            }
        });
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareMomentsFromJson(final ShareHelper.ShareSuccessCallback callback, String params) {
        try {
            String title, link, imgUrl;
            JSONObject json = new JSONObject(params).getJSONObject("param");
            title = json.getString("title");
            link = json.getString("link");
            imgUrl = json.getString("imgUrl");
            // content_type must be present here as well; the value 2 clears title and link and
            // keeps imgUrl.
            int contentType = json.getInt("content_type");
            if (contentType == 2) {
                title = link = "";
            }
            shareMoments(callback, title, link, imgUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void shareMoments(final ShareHelper.ShareSuccessCallback callback, String title, String link, String imgUrl) {
        Logs.e(TAG, "分享到微信朋友圈");
        Logs.e(TAG, "title=" + title + ",link=" + link + ",imgUrl=" + imgUrl);
        // As in shareWeChat, title fills both text arguments.
        ShareHelper.shareToWeixinCircle(activity, title, title, link, imgUrl, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Each target reports its own fixed code here (150 for this one), so the callback
                // can tell the targets apart.
                callback.onSuccess(150);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logs.e(TAG, "分享到微信朋友圈onError:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logs.e(TAG, "分享到微信朋友圈onCancel");
            }
        });
    }

    /**
     * 分享到QQ
     */
    public void shareQQFromJson(final ShareHelper.ShareSuccessCallback callback, String params) {
        // Unlike the previous two targets, there is no content_type check, so title and link are
        // always passed through.
        try {
            String title, desc, link, imgUrl;
            JSONObject json = new JSONObject(params).getJSONObject("param");
            title = json.getString("title");
            desc = json.getString("desc");
            link = json.getString("link");
            imgUrl = json.getString("imgUrl");
            shareQQ(callback, title, desc, link, imgUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void shareQQ(final ShareHelper.ShareSuccessCallback callback, String title, String desc, String link, String imgUrl) {
        Logs.e(TAG, "分享到QQ");
        Logs.e(TAG, "title=" + title + ",desc=" + desc + ",link=" + link + ",imgUrl=" + imgUrl);
        // Here the second text argument is desc, not the title.
        ShareHelper.shareToQQ(activity, title, desc, link, imgUrl, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                callback.onSuccess(154);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logs.e(TAG, "分享到QQ onError:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logs.e(TAG, "分享到QQ onCancel");
            }
        });
    }

    /**
     * 分享到QQ空间
     */
    public void shareQZoneFromJson(final ShareHelper.ShareSuccessCallback callback, String params) {
        // Same fields and parsing as shareQQFromJson; any missing key stops the share.
        try {
            String title, desc, link, imgUrl;
            JSONObject json = new JSONObject(params).getJSONObject("param");
            title = json.getString("title");
            desc = json.getString("desc");
            link = json.getString("link");
            imgUrl = json.getString("imgUrl");
            shareQZone(callback, title, desc, link, imgUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void shareQZone(final ShareHelper.ShareSuccessCallback callback, String title, String desc, String link, String imgUrl) {
        Logs.e(TAG, "分享到QQ空间");
        Logs.e(TAG, "title=" + title + ",desc=" + desc + ",link=" + link + ",imgUrl=" + imgUrl);
        // The call pattern matches shareQQ: title, desc, link and image in that order.
        ShareHelper.shareToQZone(activity, title, desc, link, imgUrl, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                callback.onSuccess(155);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logs.e(TAG, "分享到QQ空间onError:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logs.e(TAG, "分享到QQ空间onCancel");
            }
        });
    }

    /**
     * 分享到微博
     */
    public void shareWeiboFromJson(final ShareHelper.ShareSuccessCallback callback, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params).getJSONObject("param");
            String content = jsonObject.getString("content");
            // A missing "images" array throws JSONException and cancels the share; an empty array
            // yields an empty images array.
            JSONArray jsonArray = jsonObject.getJSONArray("images");
            String[] images = new String[jsonArray.length()];
            // Each element is turned into a string with toString, so non-string entries are passed
            // in their JSON text form.
            for (int i = 0; i < jsonArray.length(); i++) {
                images[i] = jsonArray.get(i).toString();
            }
            shareWeibo(callback, content, images);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * content fills both text arguments and the link is empty. Only the first image is used; for
     * example ["a","b"] shares "a".
     */
    public void shareWeibo(final ShareHelper.ShareSuccessCallback callback, String content, String[] images) {
        Logs.e(TAG, "分享到微博");
        Logs.e(TAG, "content=" + content + ",images=" + Arrays.toString(images));
        // share without an image when none was given
        String image = images != null && images.length > 0 ? images[0] : null;
        ShareHelper.shareToSina(activity, content, content, "", image, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                callback.onSuccess(152);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logs.e(TAG, "分享到微博onError:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logs.e(TAG, "分享到微博onCancel");
            }
        });
    }

    /**
     * 分享到豆瓣
     */
    public void shareDoubanFromJson(final ShareHelper.ShareSuccessCallback callback, String params) {
        // Only "content" is required for this target.
        try {
            JSONObject jsonObject = new JSONObject(params).getJSONObject("param");
            String content = jsonObject.getString("content");
            shareDouban(callback, content);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void shareDouban(final ShareHelper.ShareSuccessCallback callback, String content) {
        Logs.e(TAG, "分享到豆瓣");
        Logs.e(TAG, "content=" + content);
        // No link or image is sent, and content fills both text arguments.
        ShareHelper.shareToDouban(activity, content, content, "", null, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // As with the other targets, the callback is reached only on success, here with
                // code 153.
                callback.onSuccess(153);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logs.e(TAG, "分享到豆瓣onError:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logs.e(TAG, "分享到豆瓣onCancel");
            }
        });
    }
}
