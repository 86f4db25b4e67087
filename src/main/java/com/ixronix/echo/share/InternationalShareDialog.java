/*
 * A bottom share dialog for the overseas networks. Its Facebook and Twitter entries call the
 * ShareHelper held in shareHelper and then close the dialog. The background and cancel views only
 * close it. Callers set the share data, stats, analytics and callbacks through the setters, which
 * all forward to the helper. Subclasses change the layout through getLayoutId and add entries by
 * overriding bindViews.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.garvobex.framwork.BaseDialogFragment;

public class InternationalShareDialog extends BaseDialogFragment {

    /**
     * A subclass reads this helper too: LiveInternationalShareDialog takes the live info from it.
     * The helper is created with the dialog, so the setters work before the dialog is shown.
     */
    protected ShareHelper shareHelper = new ShareHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is handed over in onCreate, so the helper has it before any share click can
        // reach it.
        shareHelper.setActivity(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * The background and cancel views are optional and null-checked. The Facebook and Twitter
     * views are used without a check, so every layout from getLayoutId must contain
     * share_facebook_v and share_twitter_v.
     */
    protected void bindViews(View rootView) {
        View bgView = rootView.findViewById(R.id.share_bg_v);
        View fbView = rootView.findViewById(R.id.share_facebook_v);
        View twView = rootView.findViewById(R.id.share_twitter_v);
        View cancelView = rootView.findViewById(R.id.share_cancel_v);

        if(bgView != null){
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
        fbView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The share call comes before the dismiss, so the helper starts the share while
                // the fragment is still attached.
                shareHelper.shareFacebook();
                dismissAllowingStateLoss();
            }
        });
        twView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                shareHelper.shareTwitter();
                dismissAllowingStateLoss();
            }
        });
        if(cancelView != null) {
            cancelView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * The null fifth argument means this dialog shares plain content with no music source
     * attached.
     */
    public void setShareData(String title, String content, String targetUrl, Object imageUrl) {
        shareHelper.setShareDataWithMusic(title, content, targetUrl, imageUrl, null);
    }

    public void setStats(ShareHelper.ShareStats stats) {
        shareHelper.setStats(stats);
    }

    public void setAnalytics(ShareHelper.ShareTarget shareTarget){
        shareHelper.setAnalytics(shareTarget);
    }

    public void setSuccessCallback(ShareHelper.ShareSuccessCallback shareCallback) {
        shareHelper.setSuccessCallback(shareCallback);
    }

    public void setCallback2(ShareHelper.ShareCallback shareCallback) {
        shareHelper.setCallback2(shareCallback);
    }

    public void setLiveType(int contentType) {
        shareHelper.setContentType(contentType);
    }

    public void setLiveInfo(LiveContent liveInfo){
        shareHelper.setLiveInfo(liveInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this point shareHelper is null, so none of the setters may be called once the
        // dialog is destroyed.
        if (shareHelper != null){
            shareHelper = null;
        }
    }

    /**
     * Subclasses override this to inflate another layout into the same bindViews flow.
     */
    protected int getLayoutId() {
        return R.layout.dialog_share_international;
    }
}
