/*
 * Base page fragment that builds the page view, toolbar and status-bar mask, and ties EventBus
 * registration and Rx subscriptions to the lifecycle. onCreateView either inflates
 * contentLayoutRes() directly or, in super mode or with no layout, returns a placeholder.
 * onCreate(state, result) later fills that placeholder with the view from the ContextResult, then
 * sets up the toolbar from getToolbarFlags() and binds ButterKnife once. The toolbar can carry a
 * disk icon that rotates with PlayResult events and opens the player through NavigationHandler. A
 * no-network overlay with a refresh hook is also offered, and onDestroy unregisters, unsubscribes
 * and stops the animation.
 */
package com.ixronix.echo.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import com.ixronix.android.app.IRequestLifeCycle;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.res.AppResources;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.data.model2.voice.PlayResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nucleus.presenter.RxPresenter;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment<P extends RxPresenter> extends LibFragment<P> implements IRequestLifeCycle, ICurrentPage {
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetainedMarker {
    }

    /**
     * Value -1 sets every bit, so setupToolbar must return before testing flags. Otherwise every
     * flag test would pass.
     */
    public static final int FLAG_NONE = -1;
    /**
     * 展示 toolbar，不附加其它内容
     */
    public static final int FLAG_EMPTY = 0;
    /**
     * 展示返回键。默认会选择 White or dark
     */
    public static final int FLAG_BACK = 1;
    /**
     * 展示disk接钮
     */
    public static final int FLAG_DISK = 1 << 1;
    /**
     * 展示toolbar 间线
     */
    public static final int FLAG_LINE = 1 << 2;
    /**
     * 展示toolbar 颜色为深色
     */
    public static final int FLAG_DARK = 1 << 3;
    protected boolean mShowBack;
    private boolean mHasInitializedView;
    /**
     * Three states. Null means not styled yet; true or false records the last style, so
     * setLightToolbar/setDarkToolbar skip reapplying it.
     */
    protected Boolean mIsLight;
    protected Toolbar mToolbar;
    protected View mVStatusBar;
    private View mVNoNetwork;
    private CompositeSubscription mSubscriptions;

    /**
     * Placeholder returned in super mode or with no layout. onCreate(state, result) later adds the
     * real content into it.
     */
    public ViewGroup mTempContentView;

    protected ImageView mIvDisk;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier creation is returned as is instead of being inflated again.
        if (mContentView != null) {
            return mContentView;
        }
        ViewGroup rootView = createRootView();
        if (openSuperMode() || contentLayoutRes() == 0) {
            if (rootView != null) {
                mTempContentView = rootView;
            } else if (mTempContentView == null) {
                mTempContentView = new FrameLayout(getActivity());
            }
            return mTempContentView;
        } else {
            // With contentLayoutRes() == 0 this branch is never reached, so inflate always gets a
            // real id.
            ViewGroup view = (ViewGroup) inflater.inflate(contentLayoutRes(), null);
            // When a root is supplied, the inflated layout is wrapped in it and the root becomes
            // mContentView.
            if (rootView != null) {
                rootView.addView(view);
                view = rootView;
            }
            mContentView = view;
            return mContentView;
        }
    }

    protected int addStatusMask() {
        Activity act = getActivity();
        int statusHeight = 0;
        // Returns 0 unless the device is KitKat or later, the activity is a BaseActivity with
        // translucent status, the content root has children, and the bar height is positive.
        if (SDKUtils.hasKitkat() && act instanceof BaseActivity) {
            if (!((BaseActivity) act).isTranslucentStatus()) {
                return statusHeight;
            }
            ViewGroup root = null;
            if (act.getWindow().getDecorView() != null) {
                root = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
            }
            if (root != null && root.getChildCount() > 0) {
                statusHeight = ViewUtils.getStatusBarHeight(getResources());
                if (statusHeight > 0) {
                    // mVStatusBar is set only when a mask is actually added, and setupToolbar
                    // tests it before adding the top margin.
                    mVStatusBar = new View(act);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            statusHeight);
                    root.addView(mVStatusBar, lp);
                }
            }
        }
        return statusHeight;
    }

    protected void addToolbar() {
        if (mContentView instanceof LinearLayout) {
            // In a LinearLayout, index 0 puts the toolbar above the content. Other groups append
            // it last, which draws it on top.
            mContentView.addView(mToolbar, 0);
        } else {
            mContentView.addView(mToolbar);
        }
    }

    protected int getToolbarFlags() {
        return FLAG_NONE;
    }

    protected ViewGroup createRootView() {
        return null;
    }

    protected void setupToolbar() {
        if (mContentView != null) {
            // A toolbar already present in the layout is reused. A new 48 dp toolbar is created
            // only if none is found.
            mToolbar = (Toolbar) mContentView.findViewById(AppResources.IdRes2.toolbar);
        }
        int flag = getToolbarFlags();
        if (flag == FLAG_NONE) {
            return;
        }
        if (mToolbar == null) {
            FragmentActivity context = getActivity();
            mToolbar = new Toolbar(context);
            mToolbar.setId(AppResources.IdRes2.toolbar);
            int height = ViewUtils.dp2Px(48);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mToolbar.setLayoutParams(lp);
            addToolbar();
        }
        // Flags combine by bits. For example, FLAG_BACK|FLAG_LINE = 5 gives a back button and a
        // line, styled light because bit 8 is clear.
        if ((flag & FLAG_BACK) != 0) {
            mShowBack = true;
            mToolbar.setNavigationOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        if ((flag & FLAG_DISK) != 0) {
            setDisk();
        }
        if ((flag & FLAG_LINE) != 0) {
            mToolbar.setLineVisibility(View.VISIBLE);
        }
        if ((flag & FLAG_DARK) != 0) {
            setDarkToolbar();
        } else {
            setLightToolbar();
        }
        // The top margin pushes the toolbar below the status-bar mask by the same height.
        int statusHeight = addStatusMask();
        if (mVStatusBar != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
            lp.topMargin = statusHeight;
            mToolbar.setLayoutParams(lp);
        }
    }

    protected void setDisk() {
        FragmentActivity context = getActivity();
        RelativeLayout frm = new RelativeLayout(context);
        // The disk sits in a RelativeLayout menu item so the 28 dp icon can be centred, and the
        // whole item takes the click.
        mToolbar.addMenuItem(frm, false);
        frm.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                openMusicDetails();
            }
        });
        int size = ViewUtils.dp2Px(28);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIvDisk = new ImageView(context);
        mIvDisk.setLayoutParams(lp);
        frm.addView(mIvDisk);
        // Sets the initial spin from the current player state.
        updatePlayStatus(isPlaying());
    }

    protected void openMusicDetails() {
        APPConfig.getObject(NavigationHandler.class).openPlayer(getActivity());
    }

    private boolean isPlaying() {
        try {
            // Any exception from the handler counts as not playing.
            return APPConfig.getObject(NavigationHandler.class).isMusicPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    private ObjectAnimator mThumbAnim;

    void starDiskAnim() {
        if (mIvDisk == null) return;
        if (mThumbAnim == null) {
            // Spins 359 degrees every 4 s with a linear interpolator and restarts without end.
            mThumbAnim = ObjectAnimator.ofFloat(mIvDisk, "rotation", 0f, 360f - 1f);
            mThumbAnim.setDuration(4000);
            mThumbAnim.setRepeatCount(-1);
            mThumbAnim.setRepeatMode(ValueAnimator.RESTART);
            mThumbAnim.setInterpolator(new LinearInterpolator());
        }
        if (!mThumbAnim.isRunning()) {
            float value = mIvDisk.getRotation();
            // Restarts from the current angle instead of 0. For example, stopped at 90, it runs
            // 90→449, so the icon does not jump back. cancel() in stopDiskAnim leaves the angle
            // where it stopped.
            mThumbAnim.setFloatValues(value, 360 - 1 + value);
            mThumbAnim.start();
        }
    }

    void stopDiskAnim() {
        if (mThumbAnim != null && mThumbAnim.isRunning()) {
            mThumbAnim.cancel();
        }
    }

    protected void setLightToolbar() {
        if (mIsLight != null && mIsLight) return;
        mIsLight = true;
        onSetLightToolbar();
    }

    protected void onSetLightToolbar() {
        // Assumes mToolbar is non-null; setupToolbar reaches here only after ensuring that.
        mToolbar.setTitleTextColor(0xff333333);
        if (mShowBack) {
            mToolbar.setNavigationIcon(AppResources.DrawableRes2.back_gray);
        }
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setLineVisibility(View.VISIBLE);
        if (mIvDisk != null) {
            mIvDisk.setImageResource(AppResources.DrawableRes2.disk);
        }
    }

    protected void setDarkToolbar() {
        if (mIsLight != null && !mIsLight) return;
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
        if (mIvDisk != null) {
            mIvDisk.setImageResource(AppResources.DrawableRes2.disk_white);
        }
    }

    public void onEventMainThread(PlayResult result) {
        if (mIvDisk == null) {
            return;
        }
        // Spins only while this page is resumed, so a play event on a paused page stops the
        // animation.
        updatePlayStatus(isResumed() && (result.isPlaying()));
    }

    private void updatePlayStatus(boolean playing) {
        if (playing) {
            starDiskAnim();
        } else {
            stopDiskAnim();
        }
    }

    @Override
    protected void setTitle(int resId) {
        // Prefers the toolbar. It falls back to mTopBar, and does nothing if neither exists.
        if (mToolbar != null) {
            mToolbar.setTitle(resId);
        } else if (mTopBar != null) {
            mTopBar.setTitleRes(resId);
        }
    }

    @Override
    protected void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        } else if (mTopBar != null) {
            mTopBar.setTitle(title);
        }
    }

    protected void findViews() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // every page gets its onEventMainThread events (this base's PlayResult one too)
        registerEventBus();
    }

    @Override
    public Observable<ContextManager.ContextResult> doInBackground(ContextManager.ContextResult request) {
        return Observable.just(request);
    }

    @Override
    public boolean openSuperMode() {
        return false;
    }

    @Override
    public void onCreate(Bundle state, ContextManager.ContextResult<?> result) {
        // In super mode the first view of the result becomes the content and is placed inside the
        // placeholder from onCreateView.
        if (openSuperMode() && result.getView() != null && result.getView().length > 0) {
            mContentView = (ViewGroup) result.getView()[0];
            if (mContentView != null && mTempContentView != null) {
                mTempContentView.addView(mContentView);
            }
        }
        // The toolbar is set up before binding, so a created toolbar is already inside
        // mContentView when ButterKnife binds.
        setupToolbar();
        initContentView();
    }

    private void initContentView() {
        // Binds once. If mContentView is still null, binding waits until a later call finds
        // content.
        if (!mHasInitializedView) {
            if (mContentView != null) {
                mHasInitializedView = true;
                ButterKnife.bind(this, mContentView);
                findViews();
            }
        }
    }

    @Override
    public Integer[] layoutRes() {
        // A non-zero contentLayoutRes() becomes the single layout id; otherwise the parent's ids
        // are used.
        if (contentLayoutRes() != 0) {
            return new Integer[]{contentLayoutRes()};
        }
        return super.layoutRes();
    }

    protected int contentLayoutRes() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the navigation handler which page is in front, when one is registered.
        if (APPConfig.getObject(NavigationHandler.class) != null) {
            APPConfig.getObject(NavigationHandler.class).onFragmentResume(this);
        }
    }

    @Override
    public boolean needWait() {
        return false;
    }

    /**
     * Called by the overlay's refresh button after it hides the overlay; does nothing by default.
     */
    public void onRefresh() {

    }

    /**
     * 展示网络错误
     */
    public void showNoNetworkView() {
        // The overlay is built once and reused. It can only be built when the content view's
        // parent is a FrameLayout; otherwise nothing is shown.
        if (mVNoNetwork == null) {
            if (mContentView == null) {
                return;
            }
            if (!(mContentView.getParent() instanceof FrameLayout)) {
                return;
            }
            mVNoNetwork = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.layout_network_error, null);
            // Takes taps on the overlay so they do not reach the content underneath.
            mVNoNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing 防点击
                }
            });
            mVNoNetwork.findViewById(AppResources.IdRes2.tv_refresh).setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    mVNoNetwork.setVisibility(View.GONE);
                    onRefresh();
                }
            });
            FrameLayout viewGroup = (FrameLayout) mContentView.getParent();
            FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (mToolbar != null) {
                // Same 48 dp as the created toolbar plus its top margin, so the toolbar stays uncovered.
                frameLayout.topMargin = ViewUtils.dp2Px(48);
                if (mToolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    frameLayout.topMargin += ((ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams()).topMargin;
                }
            }
            viewGroup.addView(mVNoNetwork, frameLayout);
        }
        mVNoNetwork.setVisibility(View.VISIBLE);
    }

    public boolean isNoNetwork() {
        // Returns true and shows the overlay when there is no connection, so callers can skip
        // their request.
        if (!NetworkUtils.isConnected()) {
            showNoNetworkView();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        // Created lazily on the first add; onDestroy unsubscribes every subscription added here.
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    /**
     * Has this page receive EventBus events (its onEventMainThread methods) until onDestroy; runs
     * from onActivityCreated. Repeated calls register once.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes registerEventBus so a destroyed page stops receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        // A running infinite rotation is cancelled so it does not outlive the page.
        stopDiskAnim();
    }
}
