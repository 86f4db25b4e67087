/*
 * Gives subclasses a shared fragment skeleton. onCreate looks up an EchoFragmentProxy and then
 * hands the fragment arguments to getExtras. initBarView wraps the layout's top view in an
 * EchoTopBar and caches its icons, buttons and progress bar for the other methods. Two conditions
 * gate a single lazy load: the activity has been created and the user-visible hint is true.
 * PlayResult events arrive through EventBus and switch the bar's right side between the player
 * icon and a spinning progress bar. Search, player, login and back-to-main actions are handed to
 * the proxy.
 */
package com.ixronix.echo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ixronix.android.app.IContext;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadHelper;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.action.EchoFragmentProxy;
import com.ixronix.echo.EchoTopBar;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.framwork.BaseFragment;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

/**
 * Deprecated base fragment that wires the top bar, lazy loading, event-bus delivery of its
 * onEventMainThread methods (onActivityCreated to onDestroy) and the EchoFragmentProxy calls
 * shared by its subclasses; most proxy calls are skipped when no proxy is registered.
 */
@Deprecated
public class EchoBasePresenterFragment<P extends BasePresenter> extends BaseFragment<P> implements PopupWindow.OnDismissListener, IContext, TitleBarHolder.TitleBarListener {

    protected Button mBtnLeft, mBtnRight;
    protected ImageView mIbLeft, mIbRight;


    protected ProgressWheel mProgressWheel;
    protected ProgressBar mPlayProgressbar;

    protected View mProgressLayout;
    protected boolean mShowTopShadow = false;
    protected ViewGroup mTopLayout;
    protected ViewGroup mNodataView;
    protected boolean isShowRightPlayer = true;
    protected boolean mProgressBarShow;


    public static final int menu_home = 1;
    public static final int menu_channel = 2;
    public static int menu_state = menu_home;
    static long lastReStart;
    private boolean mIsLoad;
    private boolean mIsInitView;
    protected boolean setEchoBg = false;
    protected boolean showBar = true;
    public int mTopbarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the field is already set while the base class runs
        // its own onCreate.
        mEchoFragmentProxy = getEchoBaseFragmentProxy();
        super.onCreate(savedInstanceState);
        // getArguments can be null for a fragment created without arguments, so getExtras
        // overrides must accept null.
        getExtras(getArguments());
    }

    /**
     * Empty hook that runs once per onCreate with the fragment arguments, after the proxy is set.
     */
    public void getExtras(Bundle extras) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint that arrives before onActivityCreated is ignored by lazyLoad because the
        // view is not ready yet; onActivityCreated calls lazyLoad again and picks it up.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * When a subclass returns an ImageView here, initBarView gives it the search icon and a click
     * listener that calls showSearch.
     */
    protected ImageView getSearchView() {
        return null;
    }

    /**
     * Title that initBarView puts in the top bar; null keeps the bar's own.
     */
    protected String topTitle() {
        return null;
    }

    /**
     * Right side of the top bar: true shows the icon, false the text button.
     */
    public void showRightIbOrBtn(boolean icon) {
        if (mTopBar != null) {
            mTopBar.setRightVisible(icon);
        }
    }

    /**
     * Left side of the top bar: true shows the icon, false the text button.
     */
    public void showLeftIbOrBtn(boolean icon) {
        if (mTopBar != null) {
            mTopBar.setLeftVisible(icon);
        }
    }

    /**
     * Does nothing when the bar has not been built or has no title view.
     */
    public void setTitleColorValue(int color) {
        if (mTopBar != null && mTopBar.getTitleView() != null) {
            mTopBar.setTitleColor(color);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            Logs.timeConsuming(tag + " on activity create 1:", mInitTime);
            Logs.timeConsuming(tag + " on activity create 2:", ((BaseActivity) getActivity()).mInitTime);
        }
        // Must be set before lazyLoad runs; lazyLoad returns early until this flag is true.
        mIsInitView = true;
        lazyLoad();
        // A screen that registered itself earlier (onViewCreated) keeps that registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Relaunches the host activity with the fragment arguments as extras, then finishes the
     * current one. When no activity is attached, it instead asks the proxy for the loading page.
     * lastReStart is static, so the 500 ms throttle covers all instances. For example, if two
     * restored fragments reach this method at 1000 ms and 1200 ms, only the first one starts a new
     * activity, but both call finish.
     */
    @Override
    public void onActivityCreateInSave() {
        super.onActivityCreateInSave();
        if (getActivity() != null) {
            if (System.currentTimeMillis() - lastReStart > 500) {
                lastReStart = System.currentTimeMillis();
                Class c = getActivity().getClass();
                Intent editor = new Intent(getActivity(), c);
                if (getArguments() != null) {
                    editor.putExtras(getArguments());
                }
                startActivity(editor);
            }
        } else {
            if (mEchoFragmentProxy != null) {
                mEchoFragmentProxy.openLoadingPage(getActivity());
            }
        }
        finish();
    }


    @Override
    protected void initBarView() {
        super.initBarView();
        ViewGroup top_layout = (ViewGroup) mContentView.findViewById(R.id.top_layout);
        if (top_layout == null) {
            top_layout = (ViewGroup) mContentView.findViewById(R.id.top);
        }
        mTopBar = new EchoTopBar(top_layout);
        mTopBar.setListener(this);

        // Hides whichever progress bar was cached before the reference is replaced by the new
        // bar's one.
        if (mPlayProgressbar != null) mPlayProgressbar.setVisibility(View.GONE);

        mIbRight = mTopBar.getRightIcon();
        mBtnRight = mTopBar.getRightButton();

        mIbLeft = mTopBar.getLeftIcon();
        mBtnLeft = mTopBar.getLeftButton();

        mTopLayout = mTopBar.getRootView();

        mPlayProgressbar = mTopBar.getProgressBar();

        ImageView searchView = getSearchView();
        if (searchView != null) {
            searchView.setImageResource(R.drawable.search);
            searchView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    showSearch();
                }
            });
        }

        // topTitle is evaluated twice here, so overrides must return the same value on both calls.
        if (topTitle() != null) {
            setTitle(topTitle());
        }

    }


    /**
     * Calls mTopBar and mPlayProgressbar without null checks, so it may only run after
     * initBarView. It uses the application context for the drawable while detached.
     */
    protected void applyWhiteIcons() {
        setTitleColorValue(Color.WHITE);
        mTopBar.getLeftIcon().setImageResource(R.drawable.back_white);
        mTopBar.getRightIcon().setImageResource(R.drawable.disk_white);

        Context activity = getActivity();
        if (activity == null) {
            activity = getApplicationContext();
        }
        mPlayProgressbar.setIndeterminateDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_disk_white));
    }

    protected void showSearch() {
        if (mEchoFragmentProxy != null) {
            mEchoFragmentProxy.showSearch((Activity) getActivity(), null);
        }
    }

    public void toggleScreenConfig() {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            // Only an explicit landscape request switches back to portrait; any other requested
            // orientation, including unspecified, switches to landscape.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // 横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        }
    }


    /**
     * Opens the login screen only when both conditions hold: no account is logged in and
     * MusicCoinManager.INSTANCE.open() returns true. In every other case the proxy opens the
     * player, if a proxy exists.
     */
    public void toPlayer() {
        if (!AccountManager.isLoggedIn() && MusicCoinManager.INSTANCE.open()) {
            EchoLoginActivity.open(getActivity());
        } else {
            if (mEchoFragmentProxy != null) {
                mEchoFragmentProxy.openPlayer(getActivity());
            }
        }
    }

    /**
     * Set once in onCreate from getEchoBaseFragmentProxy and null when none is registered, which
     * is why every use is guarded.
     */
    private EchoFragmentProxy mEchoFragmentProxy;

    public void addProgressBar() {
        // Records that a loader is showing, so that list subclasses can hide it once loading ends.
        mProgressBarShow = true;
        showProgress(R.string.loading);
    }

    public void hideProgressBar() {
        mProgressBarShow = false;
        hideProgress();
    }

    @Override
    public void initView() {
        super.initView();
        if (setEchoBg)
            mContentView.setBackgroundColor(getResources().getColor(R.color.echo_bg));

        // mNodataView is only replaced when the view found is a ViewGroup; otherwise it keeps its
        // earlier value, such as one given through setNoDataView.
        if (findViewById(R.id.nodata_view) instanceof ViewGroup) {
            mNodataView = (ViewGroup) findViewById(R.id.nodata_view);
        }

    }


    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * id is 0, that is, not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void login() {
        if (mEchoFragmentProxy != null) {
            mEchoFragmentProxy.autoLogin(this);
        }
    }

    protected void showSelectPic() {
        mPhotoUtils.showSelectDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        Logs.i("mContext resume___", getClass().getSimpleName());
        if (mEchoFragmentProxy != null) {
            mEchoFragmentProxy.onFragmentResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEchoFragmentProxy != null) {
            mEchoFragmentProxy.onFragmentPause(this);
        }
    }

    @Override
    public void onDismiss() {

    }


    public Context getApplicationContext() {
        return AppConfig.getApplication();
    }

    /**
     * showBar is flipped as soon as the fade starts, so repeated calls during the 500 ms fade are
     * ignored. The bar stays visible while it fades, and hideTopLayout hides its root only when
     * the animation ends.
     */
    public void hideTopBar() {
        if (mTopBar == null) return;
        final ViewGroup top_layout = mTopBar.getRootView();
        if (top_layout != null) {
            if (!showBar) return;
            showBar = false;

            Animation hide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            hide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    top_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideTopLayout();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hide.setDuration(500);
            top_layout.startAnimation(hide);

        }
    }

    public void hideTopLayout() {
        mTopBar.hideRoot();
    }

    public void showTopLayout() {
        mTopBar.showRoot();
    }

    /**
     * The mirror of hideTopBar: it returns at once when the bar is already marked shown. It makes
     * the layout visible before animating so the fade-in can be seen, and it calls showRoot when
     * the animation ends.
     */
    public void showTopBar() {
        if (mTopBar == null) return;
        ViewGroup top_layout = mTopBar.getRootView();
        if (top_layout != null) {
            if (showBar) return;
            showBar = true;
            // The height is forced to mTopbarHeight only when a subclass has assigned it.
            if (mTopbarHeight > 0) top_layout.getLayoutParams().height = mTopbarHeight;
            Animation showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.login_fade_in);
            showAnim.setDuration(500);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showTopLayout();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            top_layout.setVisibility(View.VISIBLE);
            top_layout.startAnimation(showAnim);
        }
    }

    /**
     * mTopBar is used without a check, so this method and hideTopLine need initBarView to have
     * run.
     */
    public void showTopLine() {
        mTopBar.showBottomView();
    }

    public void hideTopLine() {

        mTopBar.hideBottomView();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further onEventMainThread deliveries during
        // teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyClear() {
        // The content view's holders are cleared before the base class clears the rest.
        ViewUtils.clearHolder(mContentView);
        super.onDestroyClear();
        // ifClearGif defaults to true; subclasses return false to keep the GIFs loaded under
        // this fragment's request tag.
        if (ifClearGif()) {
            ImageLoadHelper.clearTag(mVolleyTag);
        }
    }

    /**
     * The right side changes only while the bar reports its first load; after hideRightPlayer
     * calls finishFirstLoad, PlayResult events no longer touch it. It shows the spinner in place
     * of the icon only when the fragment is resumed, the event is playing, and isMusicOrBell is
     * set. Every other case restores the icon.
     */
    protected void onSoundPlay(PlayResult event) {
        if (mTopBar == null) {
            return;
        }
        if (mTopBar.isFirstLoad()) {
            if (isResumed() && event.isPlaying() && event.isMusicOrBell) {
                if (mTopBar.getRightIcon() != null)
                    mTopBar.getRightIcon().setVisibility(View.GONE);
                if (mTopBar.getProgressBar() != null)
                    mTopBar.getProgressBar().setVisibility(View.VISIBLE);
            } else {
                if (mTopBar.getRightIcon() != null)
                    mTopBar.getRightIcon().setVisibility(View.VISIBLE);
                if (mTopBar.getProgressBar() != null)
                    mTopBar.getProgressBar().setVisibility(View.GONE);
            }
        }
    }

    /**
     * greenrobot EventBus finds this method by its name and calls it on the main thread while the
     * fragment is registered.
     */
    public void onEventMainThread(PlayResult event) {
        onSoundPlay(event);
    }

    /**
     * Empty by default; subclasses override it to react to MEchoEventBusEntity posts.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
    }

    public void hideRightPlayer() {
        mTopBar.finishFirstLoad();
    }

    /**
     * 注销
     */
    protected void loginOut() {
        if (mEchoFragmentProxy != null) {
            mEchoFragmentProxy.startLogin(this);
        }
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        int id = contentLayoutRes();
        // When contentLayoutRes is not positive, mContentView is left as the base class set it.
        if (id > 0) {
            mContentView = (ViewGroup) inflate(id, null);
        }
    }

    /**
     * Uses the activity, whereas the two overrides below show their toasts through the application
     * context.
     */
    protected void toast(@NonNull String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    @Override
    public void toast(@StringRes int resId) {
        ToastUtils.show(getApplicationContext(), resId);

    }

    @Override
    public void toast(CharSequence message) {
        ToastUtils.show(getApplicationContext(), message);


    }

    protected void onLazyLoad() {

    }

    /**
     * Runs onLazyLoad at most once per instance, and only when the view is initialized and the
     * visible hint is true. For example, an off-screen pager page skips the load in
     * onActivityCreated because its hint is false, loads on the first setUserVisibleHint(true),
     * and ignores later hints. mIsLoad is set after the call, so an exception in onLazyLoad leaves
     * a later retry possible.
     */
    private void lazyLoad() {
        if (mIsLoad) return;
        if (!mIsInitView || !getUserVisibleHint()) return;
        onLazyLoad();
        mIsLoad = true;


    }

    public void finishOrJumpMain() {
        if (mEchoFragmentProxy != null) {
            mEchoFragmentProxy.backToMain(this);
        }
    }

    protected void showSystemUI() {
        SystemUtils.showSystemUI(getActivity());
    }

    protected void hideSystemUI() {
        SystemUtils.hideSystemUI(getActivity());
    }

    /**
     * 获取各个界面此接口的实现类
     */
    public EchoFragmentProxy getEchoBaseFragmentProxy() {
        return APPConfig.getObject(EchoFragmentProxy.class);
    }

    @Override
    public void onTitleClick(View v) {

    }

    /**
     * Calls hideJannpan on the clicked view and then hands off to the activity's back handling;
     * getActivity is not checked here.
     */
    @Override
    public void onLeftClick(View v) {
        hideJannpan(v);
        getActivity().onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
        toPlayer();
    }

    /**
     * Returns null when the activity does not implement DataHelperProvider, including when the
     * fragment is detached.
     */
    public DataHelperProvider getDataProvider() {
        Activity activity = getActivity();
        if (activity instanceof DataHelperProvider) {
            return (DataHelperProvider) activity;
        }
        return null;
    }

    public String getCurrentTabMarkIndex() {
        return null;
    }

    public boolean ifClearGif() {
        return true;
    }
}
