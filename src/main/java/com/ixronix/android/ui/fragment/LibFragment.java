package com.ixronix.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.APPConfig;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

import rx.Observable;

/**
 * Base fragment of the app. It owns the presenter named by the subclass's @RequiresPresenter
 * (created, saved, restored and given this view the way nucleus does it), and it is the IContext
 * that holders and presenters talk to. Its views come either straight from onCreateView or, in
 * super mode, from the ContextManager, which inflates them in the background; onCreate(Bundle,
 * ContextResult) runs once they are there.
 */
public class LibFragment<P extends Presenter> extends Fragment implements ViewWithPresenter<P>, IContext,
        ContextManager.ContextTask {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> mPresenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    protected ViewGroup mContentView;

    protected TitleBarHolder mTopBar;

    public String mVolleyTag = getClass().getName();

    /**
     * Name of the page for logs and as its fragment tag.
     */
    public final String TAG = getClass().getSimpleName();

    public long mInitTime = System.currentTimeMillis();

    /**
     * Main-thread handler of the page: posted runnables run as usual, and messages sent to it reach
     * message(Message).
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            message(msg);
            return true;
        }
    });

    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    protected boolean isDestroy;

    protected ContextManager mContextManager = new ContextManager(this);

    // ================= presenter =================

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return mPresenterDelegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        mPresenterDelegate.setPresenterFactory(presenterFactory);
    }

    /**
     * The presenter of this view, or null when the class names none.
     */
    @Override
    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    // ================= lifecycle =================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrientation = getResources().getConfiguration().orientation;
        if (savedInstanceState != null) {
            mPresenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    /**
     * The content view exists by now. In super mode onCreate(Bundle, ContextResult) waits for the
     * background inflation; otherwise it runs at once with an empty result and the view counts as
     * prepared right away.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // pages ask their presenter for work while they bind their views (before onResume), so
        // the presenter has its view from here on
        mPresenterDelegate.onResume(this);
        if (openSuperMode()) {
            mContextManager.onCreate(savedInstanceState);
        } else {
            onCreate(savedInstanceState, new ContextManager.ContextResult());
            mContextManager.onCompleted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenterDelegate.onDropView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, mPresenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        handler.removeCallbacksAndMessages(null);
        mContextManager.onDestroy();
        super.onDestroy();
        // The presenter outlives a configuration change; otherwise it goes with the fragment.
        FragmentActivity activity = getActivity();
        mPresenterDelegate.onDestroy(activity == null || !activity.isChangingConfigurations());
    }

    /**
     * Receives the messages sent through handler, on the main thread.
     */
    public void message(Message msg) {
    }

    /**
     * Tells the page that the screen turned, as ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or
     * SCREEN_ORIENTATION_PORTRAIT; isPortrait-style checks already see the new configuration.
     */
    protected void onOrientationChange(int orientation) {
    }

    /**
     * True unless the screen is in landscape.
     */
    public boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            onOrientationChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Called by the host activity on back. True consumes the press.
     */
    public boolean onBackPressed() {
        return false;
    }

    // ================= ContextTask =================

    @Override
    public Integer[] layoutRes() {
        return null;
    }

    @Override
    public Observable<ContextManager.ContextResult> doInBackground(ContextManager.ContextResult result) {
        return Observable.just(result);
    }

    /**
     * In super mode the first prepared view becomes the content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        if (mContentView == null && result != null && result.getView() != null && result.getView().length > 0
                && result.getView()[0] instanceof ViewGroup) {
            mContentView = (ViewGroup) result.getView()[0];
        }
    }

    @Override
    public IContext getIContext() {
        return this;
    }

    @Override
    public boolean delayRun() {
        return false;
    }

    /**
     * Waits while the fragment has no host yet.
     */
    @Override
    public boolean needWait() {
        return getActivity() == null;
    }

    @Override
    public boolean openSuperMode() {
        return false;
    }

    // ================= IContext =================

    @Override
    public Observable viewPrepare() {
        return mContextManager.viewPrepare();
    }

    @Override
    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public <T extends View> T findView(View view, @IdRes int id) {
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(mContentView != null ? mContentView : getView(), id);
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    /**
     * The activity's manager, so dialogs shown through it are not tied to this fragment's views.
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity.getSupportFragmentManager() : getFragmentManager();
    }

    /**
     * Messages and progress go to the host when it is an IContext (LibActivity shows them there);
     * otherwise a toast is shown directly and progress is dropped.
     */
    private IContext hostContext() {
        Activity activity = getActivity();
        return activity instanceof IContext ? (IContext) activity : null;
    }

    @Override
    public void toast(CharSequence message) {
        IContext host = hostContext();
        if (host != null) {
            host.toast(message);
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toast(@StringRes int message) {
        IContext host = hostContext();
        if (host != null) {
            host.toast(message);
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(@StringRes int resId) {
        IContext host = hostContext();
        if (host != null) {
            host.showProgress(resId);
        }
    }

    @Override
    public void showProgress(CharSequence message) {
        IContext host = hostContext();
        if (host != null) {
            host.showProgress(message);
        }
    }

    /**
     * Whether back closes the host screen's progress dialog.
     */
    public void setProgressBarCancelable(boolean cancelable) {
        Activity activity = getActivity();
        if (activity instanceof com.ixronix.android.ui.activity.LibActivity) {
            ((com.ixronix.android.ui.activity.LibActivity) activity).setProgressBarCancelable(cancelable);
        }
    }

    @Override
    public void hideProgress() {
        IContext host = hostContext();
        if (host != null) {
            host.hideProgress();
        }
    }

    @Override
    public void showActivity(Class<? extends Activity> clazz, Bundle args) {
        Intent intent = new Intent(getActivity(), clazz);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    @Override
    public void showActivity(Class<? extends Activity> clazz) {
        showActivity(clazz, null);
    }

    /**
     * The fragment's content view.
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * Id of the view that holds this pane and the panes replace() stacks over it; by default the
     * container this fragment was added to.
     */
    public int getContainerId() {
        return getId();
    }

    /**
     * Shows a new clazz pane (with args as its arguments) over this one, in getContainerId(), and
     * returns it; the step is on the back stack under tagFragmentName, so back returns here. anims
     * are the enter / exit (/ pop enter / pop exit) animations, none for no animation.
     */
    public <T extends Fragment> T replace(Class<T> clazz, String tagFragmentName, Bundle args, @AnimRes int... anims) {
        FragmentManager fm = getFragmentManager();
        if (fm == null || getActivity() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T fragment = (T) Fragment.instantiate(getActivity(), clazz.getName(), args);
        FragmentTransaction ft = fm.beginTransaction();
        if (anims != null && anims.length >= 4) {
            ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        } else if (anims != null && anims.length >= 2) {
            ft.setCustomAnimations(anims[0], anims[1]);
        }
        ft.hide(this);
        ft.add(getContainerId(), fragment, tagFragmentName);
        ft.addToBackStack(tagFragmentName);
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Finishes the host with RESULT_OK and {@code data} as its result.
     */
    public void finish(Intent data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public boolean isResume() {
        return isResumed();
    }

    @Override
    public String getPackageName() {
        Context context = getActivity();
        return context != null ? context.getPackageName() : APPConfig.getPackageName();
    }

    // ================= page helpers =================

    /**
     * Name of the page for statistics.
     */
    public String getUmengFragmentTag() {
        return getClass().getSimpleName();
    }

    /**
     * Name of the page currently shown.
     */
    public String currentPage() {
        return getUmengFragmentTag();
    }

    public TitleBarHolder getTopBar() {
        return mTopBar;
    }

    protected void setTitle(@StringRes int resId) {
        if (mTopBar != null) {
            mTopBar.setTitleRes(resId);
        }
    }

    protected void setTitle(String title) {
        if (mTopBar != null) {
            mTopBar.setTitle(title);
        }
    }

    /**
     * Shows the soft keyboard for the focused view (the content view when nothing has focus).
     * Screens with their own input field override it.
     */
    public void showKeyboard() {
        View focus = keyboardTarget();
        InputMethodManager imm = focus == null ? null
                : (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focus, 0);
        }
    }

    public void hideKeyboard() {
        View focus = keyboardTarget();
        InputMethodManager imm = focus == null ? null
                : (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The focused view of the page's activity, else the content view; null without an activity. */
    private View keyboardTarget() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        View focus = activity.getCurrentFocus();
        return focus != null ? focus : mContentView;
    }
}
