package com.ixronix.echo.ui;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.share.ShareView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Base of the older screens: top bar (title, left and right buttons), a loading state switched by
 * setVisible, its own progress dialog whose cancelability a screen may turn off, image loading,
 * sharing, and event-bus delivery of onEventMainThread while the fragment lives.
 */
public class EchoBaseFragment extends EchoBasePresenterFragment<BasePresenter> {

    /**
     * setVisible states: 1 loading, 2 no data (the empty view shows), 3 content.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_CONTENT = 3;

    protected TextView mTopTitle;
    protected EditText mEtText;
    protected ViewGroup mRootView;

    private ProgressDialog mProgressDialog;
    private boolean mProgressCancelable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBarView() {
        super.initBarView();
        if (mTopBar != null) {
            mTopTitle = mTopBar.getTitleView();
        }
        // Screens that set no root of their own use their content view as the root.
        if (mRootView == null) {
            mRootView = mContentView;
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    // ---- loading / empty / content ----

    public void setVisible(int state) {
        setVisible(state, (CharSequence) null);
    }

    public void setVisible(int state, @StringRes int message) {
        setVisible(state, message == 0 || getActivity() == null ? null : getString(message));
    }

    public void setVisible(int state, CharSequence message) {
        switch (state) {
            case STATE_LOADING:
                if (message == null) {
                    addProgressBar();
                } else {
                    mProgressBarShow = true;
                    showProgress(message);
                }
                break;
            case STATE_EMPTY:
                hideProgressBar();
                if (mNodataView != null) {
                    mNodataView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                hideProgressBar();
                if (mNodataView != null) {
                    mNodataView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * False keeps the progress dialog up until the work ends (back does not close it).
     */
    public void setProgressBarCancelable(boolean cancelable) {
        mProgressCancelable = cancelable;
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void showProgress(@StringRes int resId) {
        showProgress(getActivity() == null ? null : getString(resId));
    }

    @Override
    public void showProgress(CharSequence message) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setCancelable(mProgressCancelable);
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window went away with the activity.
            }
        }
    }

    private void dismissProgressDialog() {
        hideProgress();
        mProgressDialog = null;
    }

    // ---- view helpers ----

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Title text size of the top bar, in sp.
     */
    public void setTextSize(int size) {
        if (mTopBar != null) {
            mTopBar.setTitleSize(size);
        } else if (mTopTitle != null) {
            mTopTitle.setTextSize(size);
        }
    }

    /**
     * Loads url into the view; defaultRes (when not 0) shows while loading, for an empty url and on
     * failure.
     */
    public void loadImage(String url, ImageView imageView, int defaultRes) {
        if (imageView == null) {
            return;
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
        }
        ImageLoader.getInstance().displayImage(url, imageView, builder.build());
    }

    // ---- sharing ----

    /**
     * Opens the share sheet with title, description, picture and link; summary stands in when
     * there is no description.
     */
    public void shareTitle(String title, String content, String imageUrl, String url, String summary) {
        if (getActivity() == null) {
            return;
        }
        ShareManager.showDefaultShareDialog(getActivity(), content != null ? content : summary,
                title, url, imageUrl, null, null);
    }

    /**
     * Share that unlocks a download: each successful share counts toward offline use, and the
     * listener hears the platform type of the share.
     */
    public void shareDownload(int contentType, String id, MVoiceDetails voice, String url, String pic,
                              final PlatformActionListener listener) {
        if (getActivity() == null || voice == null) {
            return;
        }
        ShareHelper helper = ShareManager.showDefaultShareDialog(getActivity(), voice.getDes(),
                voice.getName(), url, pic, id, null);
        helper.setContentType(contentType);
        helper.setSuccessCallback(new ShareHelper.ShareSuccessCallback() {
            @Override
            public void onSuccess(int type) {
                VipOfflineManager.getInstance().reportOfflineUsage(type);
                if (listener != null) {
                    listener.onComplete(null, type, null);
                }
            }
        });
    }

    /**
     * Share sheet for one sound, given as the "KEY_VOICE_INFO_ECHO" argument.
     */
    public static class EchoShareDialog extends ShareView {

        public static final String KEY_VOICE = "KEY_VOICE_INFO_ECHO";

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MVoiceDetails voice = getArguments() == null ? null
                    : (MVoiceDetails) getArguments().getSerializable(KEY_VOICE);
            if (voice != null) {
                ShareHelper helper = getHelper();
                helper.setActivity(getActivity());
                helper.setContentType(0);
                helper.setExtraId(voice.id);
                helper.setShareData(voice.getDes(), voice.getName(), null,
                        voice.getPic_500() == null ? R.drawable.icon_share_app : voice.getPic_500());
            }
        }
    }
}
