/*
 * Base dialog fragment that shows share targets and routes each tap to a ShareHelper. Subclasses
 * supply the layout and six view ids. onCreateView finds each view, skips absent ones, and
 * attaches a listener that sets the clicked flag, calls the matching shareX method, then
 * dismisses. Setters such as setShareData or setLiveInfo only forward to the helper, which
 * onCreate binds to the host activity and this dialog. When the view is destroyed with no target
 * tapped, the helper's callback receives shareCancel.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.manager.VipOfflineManager;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;

public abstract class ShareDialog extends BaseDialogFragment {
    /**
     * Set by ClickFlagListener and never cleared here, so after one target tap onDestroyView skips
     * the cancel report.
     */
    private boolean clicked;
    /**
     * Each is null when the inflated layout has no view with the subclass's id; onCreateView then
     * attaches no listener.
     */
    protected View firstShareView, secondShareView, thirdShareView, fourthShareView, sixthShareView, fifthShareView;
    private View    twitterView;
    private View    facebookView;
    /**
     * Set only through attachActivity or setActivity and cleared in onDestroy; onCreate and
     * onCreateView use getActivity() instead.
     */
    protected FragmentActivity activity;

    public abstract int getLayoutId();

    protected LiveContent getLiveInfo() {
        return helper != null ? helper.getLiveInfo() : null;
    }

    /**
     * Resets the VipOfflineManager singleton unless this is a DownloadShareDialog; Android reuses
     * this no-arg constructor when recreating the fragment, repeating the reset.
     */
    public ShareDialog() {
        if (!(this instanceof DownloadShareDialog)) {
            VipOfflineManager.getInstance().reset();
        }
    }

    public void attachActivity(FragmentActivity a) {
        setActivity(a);
    }

    public void setActivity(FragmentActivity a) {
        activity = a;
    }

    public abstract int getFirstViewId();

    public abstract int getSecondViewId();

    public abstract int getThirdViewId();

    public abstract int getFourthViewId();

    public abstract int getFifthViewId();

    public abstract int getSixthViewId();

    public int getFacebookViewId() {
        return R.id.share_facebook_v;
    }

    public int getTwitterViewId() {
        return R.id.share_twitter_v;
    }

    /**
     * Binds the helper to the host activity and this dialog before any view exists, so share
     * actions triggered from the buttons have both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.setActivity(getActivity());
        helper.setDialog(this);
    }

    /**
     * Each listener only keeps this dialog; helper, declared further down, is read at click time,
     * so initializer order does not matter.
     */
    protected View.OnClickListener secondShareListener   = new SecondShareListener(this);
    protected View.OnClickListener firstShareListener    = new FirstShareListener(this);
    protected View.OnClickListener thirdShareListener    = new ThirdShareListener(this);
    protected View.OnClickListener fourthShareListener   = new FourthShareListener(this);
    protected View.OnClickListener fifthShareListener    = new FifthShareListener(this);
    protected View.OnClickListener sixthShareListener    = new SixthShareListener(this);
    protected View.OnClickListener twitterShareListener  = new TwitterShareListener(this);
    protected View.OnClickListener facebookShareListener = new FacebookShareListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The overseas build always uses the international layout, ignoring getLayoutId(), so
        // every id returned by the subclass getters must also exist there or that button is
        // skipped.
        View view = View
                .inflate(getActivity(),
                        LanguageManager.isOverseasApp() ? R.layout.dialog_share_international
                                : getLayoutId(), null);
        firstShareView = view.findViewById(getFirstViewId());
        if (firstShareView != null) {
            firstShareView.setOnClickListener(firstShareListener);
        }
        secondShareView = view.findViewById(getSecondViewId());
        if (secondShareView != null) {
            secondShareView.setOnClickListener(secondShareListener);
        }
        thirdShareView = view.findViewById(getThirdViewId());
        if (thirdShareView != null) {
            thirdShareView.setOnClickListener(thirdShareListener);
        }
        fourthShareView = view.findViewById(getFourthViewId());
        if (fourthShareView != null) {
            fourthShareView.setOnClickListener(fourthShareListener);
        }
        fifthShareView = view.findViewById(getFifthViewId());
        if (fifthShareView != null) {
            fifthShareView.setOnClickListener(fifthShareListener);
        }
        sixthShareView = view.findViewById(getSixthViewId());
        if (sixthShareView != null) {
            sixthShareView.setOnClickListener(sixthShareListener);
        }
        facebookView = view.findViewById(getFacebookViewId());
        if (facebookView != null) {
            facebookView.setOnClickListener(facebookShareListener);
        }
        twitterView = view.findViewById(getTwitterViewId());
        if (twitterView != null) {
            twitterView.setOnClickListener(twitterShareListener);
        }
        // Tapping the root outside any button dismisses without setting clicked, so onDestroyView
        // can report it as a cancel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public void setShareData(String title, String content, String url, Object image) {
        // Forwards the four values with null in the last position.
        helper.setShareDataWithMusic(title, content, url, image, null);
    }

    public void shareContentSilently(String title, String content, String image_url, Object url,
            boolean useSilently) {
        helper.setShareDataWithFlag(title, content, image_url, url, null, useSilently);
    }

    /**
     * Uses the application context, so it works as a static call even when no dialog is attached.
     */
    public static void showToast(@StringRes int res) {
        SettingsUtils.showToast(AppConfig.getApplication(), res);
    }

    /**
     * Called by FirstShareListener after it sets clicked; each shareX method below is a one-line
     * delegate to a distinct helper share method.
     */
    public void shareFirst() {
        helper.shareWeixin();
    }

    public void shareSecond() {
        helper.shareWeixinCircle();
    }

    public void shareThird() {
        helper.shareQQ();
    }

    public void shareFourth() {
        helper.shareQZone();
    }

    public void shareFifth() {
        helper.shareSina();
    }

    public void shareSixth() {
        helper.shareDouban();
    }

    //facebook
    public void shareSeventh() {
        helper.shareFacebook();
    }

    //twitter
    public void shareEighth() {
        helper.shareTwitter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference set by setActivity so the destroyed fragment no longer holds the
        // activity.
        activity = null;
    }

    public void setStats(ShareHelper.ShareStats callback) {
        helper.setStats(callback);
    }

    public void setAnalytics(ShareHelper.ShareTarget listener) {
        helper.setAnalytics(listener);
    }

    public int getShareType() {
        return helper.getContentType();
    }

    public void setContentType(int contentType) {
        helper.setContentType(contentType);
    }

    public void onShareText(String text) {
    }

    public void onShareUrl(String url) {
    }

    /**
     * Returns the helper's extra id as set by setExtraId, not a separately stored URL.
     */
    public String getShareUrl() {
        return helper.getExtraId();
    }

    public void setExtraId(String id) {
        helper.setExtraId(id);
    }

    protected ShareHelper helper = new ShareHelper();

    public void setLiveInfo(LiveContent live) {
        helper.setLiveInfo(live);
    }

    public void setChannel(MChannel channel) {
        helper.setChannel(channel);
    }

    public void setSuccessCallback(ShareHelper.ShareSuccessCallback listener) {
        helper.setSuccessCallback(listener);
    }

    public void setCallback2(ShareHelper.ShareCallback listener) {
        helper.setCallback2(listener);
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissal through a target listener has already set clicked, so only closes without a
        // tap, such as the root tap, reach shareCancel, and only when a callback is registered.
        if (!clicked && helper.getCallback() != null) {
            helper.getCallback().shareCancel();
        }
    }

    // Records that a share target was clicked, so closing the dialog is not reported as a cancel
    protected class ClickFlagListener extends ClickThrottleListener {
        /**
         * Subclasses must call super.onThrottledClick before dismissing; skipping it leaves
         * clicked false and the close is reported as a cancel.
         */
        @Override
        public void onThrottledClick(View v) {
            clicked = true;
        }
    }
}
