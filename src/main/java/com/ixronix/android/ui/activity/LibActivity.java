/*
 * Base activity that ties a nucleus presenter activity to ContextManager view preparation. It
 * forwards toast, progress and navigation calls to a ContextHelper, adds swipe-to-finish and enter
 * and exit animations, and lets LibFragments consume back presses. In the default non-super mode,
 * onCreate builds the content directly and signals completion. Subclasses that enable
 * openSuperMode have their layouts inflated ahead of time and receive onCreate(Bundle,
 * ContextResult) once these are ready.
 */
package com.ixronix.android.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.ContextHelper;
import com.ixronix.android.app.IContext;
import com.ixronix.android.app.IExtra;
import com.ixronix.android.app.IFragmentState;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.res.AppResources;
import com.ixronix.lib.IPageSwipe;
import com.ixronix.lib.PluginLayoutInflaterFactory2;
import com.ixronix.widget.swipeback.SwipeBackHelper;
import com.ixronix.widget.swipeback.SwipeBackLayout;

import java.util.List;

import nucleus.view.NucleusAppCompatActivity;

import rx.Observable;

public class LibActivity<P extends BasePresenter> extends NucleusAppCompatActivity<P> implements IContext,IExtra,IFragmentState,ContextManager.ContextTask,IPageSwipe,SwipeBackLayout.SwipeFinishListener {
    protected boolean isPause;
    protected boolean isDestroyed;

    protected ContextHelper mContextHelper;
    protected ViewGroup mContentView;

    /**
     * This is built during construction, so ContextManager reads openSuperMode and delayRun before
     * onCreate runs; in super mode without delayRun, inflation starts here.
     */
    protected ContextManager mContextManager = new ContextManager(this);
    public long mInitTime = System.currentTimeMillis();
    protected String mVolleyTag;

    protected boolean canSwipeFinish = true;
    protected SwipeBackHelper mSwipeBackHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, since a LayoutInflater accepts a factory only once and
        // AppCompat installs its own in onCreate when none is present.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(),
                new PluginLayoutInflaterFactory2());
        this.mContextHelper=new ContextHelper(this,this);
        APPConfig.addActivity(this);
        setStartAnim();
        super.onCreate(savedInstanceState);
        // In super mode, ContextManager later calls onCreate(Bundle, ContextResult) on the main
        // thread; otherwise it is called here with an empty result, and onCompleted publishes this
        // activity through viewPrepare immediately.
        if (openSuperMode()) {
            mContextManager.onCreate(savedInstanceState);
        } else {
            onCreate(savedInstanceState, new ContextManager.ContextResult());
            mContextManager.onCompleted();
        }

        mVolleyTag = getClass().getName();

        // setCanSwipeFinish calls made before this point are kept in canSwipeFinish and applied
        // when the helper is created here.
        setSwipeBackLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(mSwipeBackHelper!=null){
            mSwipeBackHelper.onPostCreate();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag and ContextManager teardown come first, so background preparation stops
        // delivering before the rest of the activity's teardown runs.
        isDestroyed = true;
        mContextManager.onDestroy();
        APPConfig.removeActivity(this);
        super.onDestroy();
        if(this.mContextHelper!=null){
            this.mContextHelper.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes effect only when called right after finish(), which is
        // why the exit animation follows the super call.
        setFinishAnim();
    }

    protected void setContentView() {
    }

    protected void setSwipeBackLayout() {
        if (enableSwipeFinish()) {
            mSwipeBackHelper = new SwipeBackHelper(this);
            mSwipeBackHelper.onActivityCreate();
            mSwipeBackHelper.getSwipeBackLayout().setEnableGesture(canSwipeFinish);
        }
    }

    @Override
    public void setCanSwipeFinish(boolean canFinish) {
        canSwipeFinish = canFinish;
        if(mSwipeBackHelper!=null){
            mSwipeBackHelper.getSwipeBackLayout().setEnableGesture(canFinish);
        }
    }

    protected boolean enableSwipeFinish() {
        return true;
    }

    @Override
    public void swipeFinish() {
        finish();
    }

    protected void setStartAnim() {
        // isPopAnim selects a bottom slide instead of a right slide; the 0 gives the outgoing
        // activity no animation.
        overridePendingTransition(isPopAnim() ? AppResources.AnimRes2.activity_bottom_in : AppResources.AnimRes2.activity_right_in, 0);
    }

    protected void setFinishAnim() {
        overridePendingTransition(0, isPopAnim() ? AppResources.AnimRes2.activity_bottom_out : AppResources.AnimRes2.activity_right_out);
    }

    protected boolean isPopAnim() {
        return false;
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    @Override
    public <T extends View> T findView(View view, @IdRes int i) {
        return mContextHelper.findView(view, i);
    }

    @Override
    public void toast(@StringRes int res) {
        this.mContextHelper.toast(res);
    }

    @Override
    public void toast(CharSequence res) {
        this.mContextHelper.toast(res);
    }

    @Override
    public void showProgress(@StringRes int res) {
        this.mContextHelper.showProgress(res);
    }

    @Override
    public void showProgress(CharSequence res) {
        this.mContextHelper.showProgress(res);
    }

    @Override
    public void hideProgress() {
        this.mContextHelper.hideProgress();
    }



    /**
     * Whether back closes the progress dialog; applies to the current and later dialogs.
     */
    public void setProgressBarCancelable(boolean cancelable) {
        this.mContextHelper.setProgressBarCancelable(cancelable);
    }

    @Override
    public void showActivity(Class<? extends Activity> claz) {
        this.mContextHelper.showActivity(claz);
    }

    @Override
    public void showActivity(Class<? extends Activity> claz, Bundle bundle) {
        this.mContextHelper.showActivity(claz, bundle);
    }

    public boolean isPause() {
        return isPause;
    }

    @Override
    public boolean isDestroy() {
        return isDestroyed;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Returns false because this context is an activity, not a fragment.
     */
    @Override
    public boolean isAdded() {
        return false;
    }



    @Override
    public void onBackPressed() {
        // Each LibFragment in turn may consume the press, and the first that returns true stops
        // the loop; otherwise default back handling runs, and any exception, including one from
        // the fragment list, falls back to finish().
        try {
            List<Fragment> fragmentList=getSupportFragmentManager().getFragments();
            for(Fragment fragment:fragmentList){
                if(fragment instanceof LibFragment){
                    if(((LibFragment) fragment).onBackPressed()){
                        return;
                    }
                }
            }
            super.onBackPressed();
        }catch (Exception  e){
            finish();
        }
    }

    @Override
    public Integer[] layoutRes() {
        // A null result means there are no layouts to inflate, so onCreate falls back to the
        // no-argument setContentView().
        return null;
    }

    @Override
    public Observable<ContextManager.ContextResult> doInBackground(ContextManager.ContextResult result) {
        // By default the inflated result is passed through unchanged; overrides can replace or
        // enrich it before it reaches onCreate.
        return Observable.just(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        // Only the first inflated view is used, cast to ViewGroup as the content root; without
        // one, the empty setContentView() hook runs instead.
        if(result!=null&&result.getView()!=null&&result.getView().length>0&&result.getView()[0]!=null) {
            mContentView=(ViewGroup)result.getView()[0];
            setContentView(mContentView);
        }else{
            setContentView();
        }
    }

    @Override
    public boolean needWait() {
        // ContextManager's background wait polls this until the activity has an intent.
        return getIntent()==null;
    }

    @Override
    public Observable viewPrepare() {
        return mContextManager.viewPrepare();
    }

    @Override
    public IContext getIContext() {
        return this;
    }

    @Override
    public boolean isResume() {
        return !isPause;
    }

    @Override
    public boolean delayRun() {
        return false;
    }

    @Override
    public boolean openSuperMode() {
        return false;
    }
}
