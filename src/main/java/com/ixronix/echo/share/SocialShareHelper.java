/*
 * Shares links to Facebook and Twitter through their SDKs and sends every outcome to one
 * UMShareListener, the listener type the Umeng platforms use. initSdks must have run for the
 * Facebook path to work. Facebook results come back through a lazily created CallbackManager, and
 * Twitter results come through startActivityForResult. Both therefore depend on the host activity
 * forwarding onActivityResult to handleResult. The listener shows a toast for each outcome and
 * calls the overridable onShareResult, onShareError and onShareCancel hooks.
 */
package com.ixronix.echo.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.garvobex.utils.SettingsUtils;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import io.fabric.sdk.android.Fabric;

public class SocialShareHelper {
    /**
     * The request code used to start the tweet composer, matched again in handleResult.
     */
    private static final int TWITTER_REQUEST_CODE = 0x111;

    /**
     * Created on the first Facebook share and reused after that, so handleResult has nothing to
     * forward before then.
     */
    private CallbackManager callbackManager;

    public static void showToast(@StringRes int message) {
        SettingsUtils.showToast(AppConfig.getApplication(), message);
    }

    /**
     * Starts the Facebook SDK and registers Twitter with Fabric against the application. shareLink
     * checks that Facebook is initialized before it builds anything.
     */
    public static void initSdks() {
        FacebookSdk.sdkInitialize(AppConfig.getApplication());
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(AppConfig.getApplication(), new TwitterCore(authConfig));
    }

    public void shareLink(Activity activity, String title, String text, String url, Object image) {
        if (!FacebookSdk.isInitialized()) {
            // initSdks could not start the Facebook SDK (no Facebook app id in this build), and its
            // share dialog cannot be built without it: the share is reported as failed.
            shareListener.onError(SHARE_MEDIA.FACEBOOK, new FacebookException("Facebook SDK is not initialized"));
            return;
        }
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setContentTitle(title)
                .setContentDescription(text);
        // Only a String longer than 8 characters becomes the preview image; any other object, or a
        // shorter string, leaves the preview unset.
        if (image != null && image instanceof String) {
            String img = (String) image;
            if (img.length() > 8) {
                builder.setImageUrl(Uri.parse(img));
            }
        }
        com.facebook.share.widget.ShareDialog dialog = new com.facebook.share.widget.ShareDialog(activity);
        // Each share registers a fresh callback on its new dialog against this single manager.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                shareListener.onResult(SHARE_MEDIA.FACEBOOK);
            }

            @Override
            public void onCancel() {
                shareListener.onCancel(SHARE_MEDIA.FACEBOOK);
            }

            @Override
            public void onError(FacebookException error) {
                shareListener.onError(SHARE_MEDIA.FACEBOOK, error);
            }
        });
        // FEED mode is requested; the outcome arrives only after handleResult forwards the
        // activity result.
        dialog.show(builder.build(), com.facebook.share.widget.ShareDialog.Mode.FEED);
    }

    public void shareTwitter(Activity activity, String title, String text, String url, Object image) {
        Uri uri = null;
        // Twitter gets a local file URI, so an image is attached only when the loader already has
        // it cached on disk and the file exists.
        if (image != null && image instanceof String) {
            String img = (String) image;
            if (img.length() > 8) {
                File file = ImageLoadUtils.getCachedFile(img);
                if (file != null && file.exists()) {
                    uri = Uri.fromFile(file);
                }
            }
        }
        URL urlObj = null;
        // A malformed URL is printed to the log and the tweet goes out without a link instead of
        // failing.
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Joins title and text with one space when both are present, so "Song" and "Listen now"
        // give "Song Listen now". Either one alone is used as is.
        StringBuilder messageText = new StringBuilder();
        if (title != null) {
            messageText.append(title);
        }
        if (text != null) {
            if (messageText.length() > 0) {
                messageText.append(' ');
            }
            messageText.append(text);
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(activity);
        builder.text(messageText.toString());
        if (urlObj != null) {
            builder.url(urlObj);
        }
        if (uri != null) {
            builder.image(uri);
        }
        // No activity starts when the builder returns no intent, and then no Twitter result
        // arrives.
        Intent intent = builder.createIntent();
        if (intent != null) {
            activity.startActivityForResult(intent, TWITTER_REQUEST_CODE);
        }
    }

    /**
     * Must be called from the host activity's onActivityResult. Every result goes to the Facebook
     * manager if one exists, and then the Twitter request code is checked.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == TWITTER_REQUEST_CODE) {
            // Any result other than RESULT_OK, such as RESULT_CANCELED after backing out, counts
            // as a cancel.
            if (resultCode == Activity.RESULT_OK) {
                shareListener.onResult(SHARE_MEDIA.TWITTER);
            } else {
                shareListener.onCancel(SHARE_MEDIA.TWITTER);
            }
        }
    }

    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // statistics code per platform
            switch (platform) {
                case WEIXIN_CIRCLE:
                    onShareResult(150);
                    break;
                case WEIXIN:
                    onShareResult(151);
                    break;
                case QZONE:
                    onShareResult(155);
                    break;
                case QQ:
                    onShareResult(154);
                    break;
                case SINA:
                    onShareResult(152);
                    break;
                case DOUBAN:
                    onShareResult(153);
                    break;
                // Facebook, Twitter and any other platform send no statistics code, but they still
                // get the success toast below.
                default:
                    break;
            }
            showToast(R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(R.string.share_failed);
            // The toast comes first and the hook second; onCancel keeps the same order.
            onShareError(platform, t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(R.string.share_cancel);
            onShareCancel(platform);
        }
    };

    /**
     * Receives the per-platform code from 150 to 155; empty here for subclasses to override.
     */
    protected void onShareResult(int share) {

    }

    protected void onShareError(SHARE_MEDIA platform, Throwable t) {

    }

    protected void onShareCancel(SHARE_MEDIA platform) {

    }

}
