/*
 * Base activity that builds an optional toolbar and status-bar mask, and keeps a spinning disk
 * icon in step with playback. onCreate binds views, then findViews, setupToolbar and
 * forTranslucent run in that order, all driven by the bit flags a subclass returns from
 * getToolbarFlags. PlayResult events arriving over EventBus start or stop the disk rotation, gated
 * by mIsResume from onResume and onPause. It also forwards activity results to photo, share and
 * UMShare handlers. DataHelper survives recreation through the saved-instance Bundle, and Rx
 * subscriptions are pooled and unsubscribed in onDestroy.
 */
package com.ixronix.echo.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixronix.android.app.IExtra;
import com.ixronix.android.app.IRequestLifeCycle;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.activity.LibActivity;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WindowUtils;
import com.ixronix.res.AppResources;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<P extends BasePresenter> extends LibActivity<P> implements
        IExtra, IRequestLifeCycle, ICurrentPage, DataHelperProvider
{
    protected Toolbar mToolbar;
    /**
     * Optional helper set through setPhotoUtils; it receives activity results and is released in
     * onDestroy.
     */
    protected ActivityCallbacks     mPhotoUtils;
    /**
     * Rotating disk image added by setDisk, and null when the flags lack FLAG_DISK; every
     * animation and styling path checks for null.
     */
    protected ImageView             mIvDisk;
    protected boolean mIsRegisterEventBus = false;
    protected View mStatusMaskView;
    /**
     * 是否使用透明状态栏
     */
    protected boolean mIsTranslucentStatus = false;
    /**
     * Guards forTranslucent so its padding and mask are applied at most once, even though it is
     * called from both onCreate and onResume.
     */
    private boolean mIsSetTranslucent = false;
    private static final String KEY_DATA_HELPER = "key_data_helper";
    private DataHelper mDataHelper;
    protected ShareHelper2 mShareHelper;
    private boolean mIsResume;
    private ObjectAnimator mThumbAnim;
    protected boolean mShowBack;
    private CompositeSubscription mSubscriptions;

    /**
     * Toolbar flags are bits combined with OR, e.g. FLAG_BACK | FLAG_DARK = 0x0009 gives a back
     * button on a transparent toolbar.
     */
    public static final int FLAG_EMPTY = 0x0000;

    public static final int FLAG_BACK  = 0x0001;
    public static final int FLAG_DISK  = 0x0002;
    public static final int FLAG_LINE  = 0x0004;

    public static final int FLAG_DARK  = 0x0008;

    /**
     * -1 has every bit set, so any AND test against it is nonzero; code must compare with
     * FLAG_NONE before testing bits, as setupToolbar and renderStatusBar do.
     */
    public static final int FLAG_NONE = -0x0001;


    public void setPhotoUtils(ActivityCallbacks photoUtils) {
        mPhotoUtils = photoUtils;
    }

    public boolean isTranslucentStatus() {
        return mIsTranslucentStatus;
    }

    /**
     * Guarded by mIsRegisterEventBus so repeated calls register only once; onDestroy undoes it.
     */
    protected void registerEventBus(){
        if (!mIsRegisterEventBus) {
            EventBus.getDefault().register(this);
            mIsRegisterEventBus = true;
        }
    }

    protected void unregisterEventBus(){
        if (mIsRegisterEventBus) {
            EventBus.getDefault().unregister(this);
            mIsRegisterEventBus = false;
        }
    }

    /**
     * Applies the status-bar offset once on KitKat and later. If the content view has no child
     * yet, it returns without setting mIsSetTranslucent, so the call from onResume can try again.
     */
    protected void forTranslucent() {
        if (mIsSetTranslucent || !SDKUtils.hasKitkat()) {
            return;
        }
        // With a translucent status bar nothing is changed here, and the flag is simply set; only
        // then is the toolbar given a top margin in setupToolbar instead.
        if (!isTranslucentStatus()) {
            ViewGroup content = null;
            if (null != getWindow().getDecorView()) {
                content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            }
            if (null == content || content.getChildCount() <= 0) {
                return;
            }
            int height = ViewUtils.getStatusBarHeight(getResources());
            if (height > 0) {
                View rootView = content.getChildAt(0);
                rootView.setFitsSystemWindows(true);
                // Pushes the root layout down by the status-bar height, so the content starts
                // below the bar; the mask view added next fills that strip.
                rootView.setPadding(rootView.getPaddingLeft(), height,
                        rootView.getPaddingRight(), rootView.getPaddingBottom());
                mStatusMaskView = new View(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Added last to the content container, so the mask sits above the root view in the
                // status-bar strip and renderStatusBar colours it.
                content.addView(mStatusMaskView, lp);
                renderStatusBar();
            }
        }
        mIsSetTranslucent = true;
    }

    protected void renderStatusBar() {
        int color = getStatusBarColor();

        int flag = getToolbarFlags();
        // The FLAG_NONE check is needed because -1 would otherwise pass the FLAG_DARK test.
        boolean isDark = (flag != FLAG_NONE && (FLAG_DARK & flag) != 0);

        if (isDark) {
            color = Color.TRANSPARENT;
        }

        // On Marshmallow and later, dark status icons are used over light toolbars. The window bar
        // itself is made transparent so the mask colour shows through.
        if (SDKUtils.hasM()) {
            if (!isDark) {
                WindowUtils.setLightStatusBar(getWindow());
            } else {
                WindowUtils.clearLightStatusBar(getWindow());
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (null != mStatusMaskView) {
            mStatusMaskView.setBackgroundColor(color);
        }
    }

    protected int getStatusBarColor() {
        // White is only safe where light-bar icons exist (API 23+). Older systems get black at
        // alpha 256/4 = 64 (about 25%), so the white icons stay readable.
        return SDKUtils.hasM() ? Color.WHITE : Color.argb(256 / 4, 0, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        ButterKnife.bind(this);
        // The toolbar and translucent setup need an inflated layout; with contentLayoutRes()
        // returning 0 they are skipped.
        if (null != mContentView) {
            findViews();
            setupToolbar();
            forTranslucent();
        }
    }

    @Override
    protected void setContentView() {
        if (contentLayoutRes() > 0) {
            // Inflated without a parent, so the root's own layout_* attributes from XML are not
            // applied.
            mContentView = (ViewGroup) getLayoutInflater().inflate(contentLayoutRes(), null);
            setContentView(mContentView);
        }
    }

    /**
     * Subclasses return a layout resource id; the default 0 means no layout is inflated here.
     */
    protected int contentLayoutRes() {
        return 0;
    }
    protected void findViews() {
        if (null != mContentView) {
            mToolbar = (Toolbar) mContentView.findViewById(AppResources.IdRes2.toolbar);
        }
    }

    protected void addToolbar() {
        // In a LinearLayout index 0 puts the toolbar above the other children; other containers
        // append it, so it is drawn over earlier children.
        if (mContentView instanceof LinearLayout) {
            mContentView.addView(mToolbar, 0);
        } else {
            mContentView.addView(mToolbar);
        }
    }

    protected int getToolbarFlags() {
        return FLAG_NONE;
    }

    protected void setupToolbar() {
        if (null == mContentView) {
            return;
        }
        int flag = getToolbarFlags();
        if (flag == FLAG_NONE) {
            return;
        }
        // 48 dp is applied both to a newly created toolbar and again when its margin is changed
        // below.
        int toolbarHeight = ViewUtils.dp2Px(48.0F);
        if (null == mToolbar) {
            mToolbar = new Toolbar(getActivity());
            addToolbar();
            // addView has already given the toolbar layout params, so getLayoutParams is non-null
            // here.
            mToolbar.getLayoutParams().height = toolbarHeight;
        }

        if (isTranslucentStatus() && SDKUtils.hasKitkat()) {
            // Assumes the container's params extend MarginLayoutParams; the top margin equals the
            // status-bar height so the toolbar clears the bar.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
            lp.setMargins(0, ViewUtils.getStatusBarHeight(this), 0, 0);
            lp.height = toolbarHeight;
            mToolbar.setLayoutParams(lp);
        }

        if ((flag & FLAG_BACK) != 0) {
            // mShowBack must be set before setLightToolbar or setDarkToolbar, because they choose
            // the back icon only when it is true.
            mShowBack = true;
            mToolbar.setNavigationOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    onBackPressed();
                }
            });
        } else {
            mShowBack = false;
        }
        if ((flag & FLAG_DISK) != 0) {
            // Runs before the light or dark style so that mIvDisk exists when the style sets its
            // image.
            setDisk();
        }
        if ((flag & FLAG_LINE) != 0) {
            // The light or dark style applied next also sets the line: visible for light, gone for
            // dark.
            mToolbar.setLineVisibility(View.VISIBLE);
        }
        if ((flag & FLAG_DARK) != 0) {
            setDarkToolbar();
        } else {
            setLightToolbar();
        }
    }

    /**
     * Adds a menu item that opens the player through the navigation proxy. Inside it, a 28 dp disk
     * image is centred, and its rotation starts at once if music is already playing.
     */
    protected void setDisk() {
        FragmentActivity activity = getActivity();
        RelativeLayout itemLayout = new RelativeLayout(activity);
        mToolbar.addMenuItem(itemLayout, false);
        itemLayout.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (null != getProxy()) {
                    getProxy().openPlayer(getActivity());
                }
            }
        });
        int size = ViewUtils.dp2Px(28.0F);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(size, size);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIvDisk = new ImageView(activity);
        mIvDisk.setLayoutParams(rp);
        itemLayout.addView(mIvDisk);
        updatePlayStatus(isPlaying());
    }

    public ImageView getIvDisk() {
        return mIvDisk;
    }

    /**
     * Creates the animator once: a linear 4-second turn, repeated forever. Each start restarts
     * from the current rotation, so a disk stopped at 120° resumes from 120° to 479° without
     * jumping back to 0.
     */
    void starDiskAnim() {
        if(null == mIvDisk){
            return;
        }
        if (mThumbAnim == null) {
            mThumbAnim = ObjectAnimator.ofFloat(mIvDisk, "rotation", 0, 359);
            mThumbAnim.setDuration(4000);
            mThumbAnim.setRepeatCount(ObjectAnimator.INFINITE);
            mThumbAnim.setRepeatMode(ObjectAnimator.RESTART);
            LinearInterpolator lin = new LinearInterpolator();
            mThumbAnim.setInterpolator(lin);
        }
        if (!mThumbAnim.isRunning()) {
            final float rotation = mIvDisk.getRotation();
            mThumbAnim.setFloatValues(rotation, rotation + 359);
            mThumbAnim.start();
        }
    }

    void stopDiskAnim() {
        if (mThumbAnim != null && mThumbAnim.isRunning()) {
            mThumbAnim.cancel();
        }
    }

    /**
     * Tri-state: null means no style applied yet, so the first light or dark call always runs;
     * later calls for the current style do nothing.
     */
    protected Boolean mIsLight;

    protected void setLightToolbar() {
        if (null != mIsLight && mIsLight) {
            return;
        }
        mIsLight = true;
        onSetLightToolbar();
    }

    protected void onSetLightToolbar() {
        mToolbar.setTitleTextColor(0xFF333333);
        if (mShowBack) {
            mToolbar.setNavigationIcon(AppResources.DrawableRes2.back_gray);
        }
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setLineVisibility(View.VISIBLE);
        if (null != mIvDisk) {
            mIvDisk.setImageResource(AppResources.DrawableRes2.disk);
        }
    }

    protected void setDarkToolbar() {
        if (null != mIsLight && !mIsLight) {
            return;
        }
        mIsLight = false;
        onSetDarkToolbar();
    }

    protected void onSetDarkToolbar() {
        mToolbar.setTitleTextColor(Color.WHITE);
        if (mShowBack) {
            mToolbar.setNavigationIcon(AppResources.DrawableRes2.back_white);
        }
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setLineVisibility(View.GONE);
        if (null != mIvDisk) {
            mIvDisk.setImageResource(AppResources.DrawableRes2.disk_white);
        }
    }

    /**
     * Called on the main thread for posted PlayResult events while the activity is registered. The
     * disk spins only if playback is on and the activity is resumed. Resuming does not restart it
     * by itself; the next event does.
     */
    public void onEventMainThread(PlayResult result) {
        if (mIvDisk == null) {
            return;
        }
        updatePlayStatus(mIsResume && result.isPlaying());
    }

    /**
     * Single switch between starting and stopping the disk rotation.
     */
    private void updatePlayStatus(boolean isPlaying) {
        if (isPlaying) {
            starDiskAnim();
        } else {
            stopDiskAnim();
        }
    }

    @Override
    public void setTitle(int resId) {
        if (null != mToolbar) {
            mToolbar.setTitle(resId);
        }
    }

    public void setTitle(String title) {
        if (null != mToolbar) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public String currentPage() {
        // Reports the concrete subclass name, e.g. a subclass PlayerActivity yields
        // "PlayerActivity".
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the translucent setup in case the content view had no child during onCreate.
        forTranslucent();
        mIsResume = true;
        if (null != getProxy()) {
            getProxy().onPageResume(getActivity(), (BaseActivity) getActivity());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
        if (null != getProxy()) {
            getProxy().onPagePause(this, this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The proxy sees every touch before normal dispatch, but only super's result decides
        // whether the event was consumed.
        if (null != getProxy()) {
            getProxy().dispatchTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {

        // Helpers and the event subscription are torn down before super.onDestroy. No PlayResult
        // event then reaches a disk view whose animation is being stopped.
        if (null != mPhotoUtils) {
            mPhotoUtils.release();
            mPhotoUtils = null;
        }
        unregisterEventBus();
        stopDiskAnim();
        super.onDestroy();

        // Rx subscriptions added through addSubscription are cancelled last; the composite exists
        // only if one was ever added.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mPhotoUtils) {
            mPhotoUtils.handleResult(requestCode, resultCode, data);
        }
        // Every result is also passed to the UMeng share SDK so its share callbacks complete,
        // whether or not a share helper is set.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mShareHelper != null) {
            mShareHelper.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public DataHelper getDataHelper() {
        // Created lazily. A helper restored in onRestoreInstanceState replaces any created
        // earlier.
        if (mDataHelper == null) {
            mDataHelper = new DataHelper();
        }
        return mDataHelper;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only if it was ever created; putSerializable requires DataHelper to be
        // Serializable.
        if (mDataHelper != null) {
            outState.putSerializable(KEY_DATA_HELPER, mDataHelper);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            Object o = savedInstanceState.getSerializable(KEY_DATA_HELPER);
            // The instanceof check also excludes null, so a missing or foreign value leaves the
            // current helper in place.
            if (o != null && o instanceof DataHelper) {
                mDataHelper = (DataHelper) o;
            }
        }
    }

    public void setShareHelper(ShareHelper2 sh) {
        // The previous helper is released only when a different one replaces it; passing the same
        // instance again keeps it alive.
        if (mShareHelper != null && mShareHelper != sh) {
            mShareHelper.release();
        }
        mShareHelper = sh;
    }

    public Bundle getArguments() {
        // The launch Intent's extras stand in for fragment-style arguments; this is null when the
        // Intent carried none.
        return getIntent().getExtras();
    }

    public boolean isPlaying() {
        if (null != getProxy()) {
            return getProxy().isMusicPlaying();
        }
        return false;
    }

    public NavigationHandler getProxy() {
        // Looked up from APPConfig on every call and may be null, so each caller checks before
        // use.
        return APPConfig.getObject(NavigationHandler.class);
    }

    @Override
    public Resources getResources() {
        // Uses the application's Resources whenever AppProxy has an application, and the
        // activity's own only as a fallback.
        Context application = AppProxy.getApp();
        if(null==application){
            return super.getResources();
        }
        return application.getResources();
    }

    @Override
    public void addSubscription(Subscription subscription) {
        // Created on first use; onDestroy unsubscribes every subscription added here.
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    /**
     * Contract for a share helper. handleResult receives the same activity results the activity
     * sees, and release is called when another helper replaces it.
     */
    public interface ShareHelper2 {
        void release();

        void handleResult(int requestCode, int resultCode, Intent data);
    }
}
