/*
 * Deprecated base fragment that drives a fixed setup order, owns per-screen helpers, and acts as
 * the pane that adapters and tab hosts work through. onCreate builds the photo chooser, the
 * PopupManager and a per-instance request tag. onActivityCreated then runs initData, initView,
 * initListener and attachData on a fresh start, or only onActivityCreateInSave on a restore.
 * Registered list adapters are kept in a list until destroy. onResume/pause and resume/pause mark
 * this fragment as the current pane in DeviceInfo or clear it. setVisible switches between the
 * progress, empty and content states. onDestroy runs onDestroyClear, which cancels queued handler
 * work and requests, releases the helpers and adapters, and empties the content view.
 */
package com.garvobex.framwork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.garvobex.base.DeviceInfo;
import com.ixronix.android.app.IExtra;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ICurrentPage;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.utils.RequestManager;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@SuppressLint("NewApi")
public abstract class BaseFragment<P extends nucleus.presenter.Presenter> extends LibFragment<P>
        implements View.OnClickListener, IExtra, ImageChooser.PhotoCallback, ICurrentPage, LanguageManager.AbroadListener {

    protected ImageChooser mPhotoUtils;

    public String mVolleyTag;

    protected boolean mDestroyFlag = true;
    protected boolean onsaveCall = false;
    boolean stopFlag = false;
    protected String tag;
    protected boolean isPauseOrResume = false;
    protected PopupManager mConnectionUtils;

    protected List<AbsListAdapter> absListAdapterlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPhotoUtils = new ImageChooser(getActivity(), this);
        mConnectionUtils = new PopupManager(getActivity());
        tag = getClass().getName();
        // Appending the current time gives each instance its own tag, so cancelAll in
        // onDestroyClear only hits this instance's requests, unless two instances start in the
        // same millisecond.
        mVolleyTag = tag + System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Logs.d(tag + " onCreate " + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By default createView only hides the progress; when a subclass sets mContentView there,
        // initBarView runs and that view is returned instead of the superclass view.
        createView(inflater);
        if (mContentView != null) {
            initBarView();
            return mContentView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws when the host is not a BaseActivity; the exception is ignored and the
        // chooser is then simply not handed to the host.
        try {
            ((BaseActivity) getActivity()).setPhotoUtils(mPhotoUtils);
        } catch (Exception e) {
        }
        // A restored fragment skips all four setup hooks, so subclasses that need data or
        // listeners after a restore must set them up in onActivityCreateInSave.
        if (savedInstanceState == null) {
            initData();
            initView();
            initListener();
            if (savedInstanceState != null) {
                onsaveCall = true;
                attachData();
                setDataByInstanceState(savedInstanceState);
            } else {
                attachData();
            }
        } else {
            onActivityCreateInSave();
        }
        Logs.timeConsuming(tag, mInitTime, mContentView);
    }

    protected void createView(LayoutInflater inflater) {
        hideProgress();
    }

    /**
     * -1 stands for no layout resource.
     */
    protected @LayoutRes int contentLayoutRes() {
        return -1;
    }

    @SuppressWarnings("unchecked")
    public <T> T inflate(int rid, ViewGroup addTo) {
        // The cast is unchecked: a wrong T surfaces as a ClassCastException at the call site, not
        // here.
        return (T) getActivity().getLayoutInflater().inflate(rid, addTo);
    }

    protected void initBarView() {

    }

    public void onActivityCreateInSave() {

    }

    public void initData() {

    }

    /**
     * 初始化View片段，获取更新在initData()方法中获取的数据
     */
    public void initView() {

    }

    public void initListener() {

    }

    public void setDataByInstanceState(Bundle savedInstanceState) {

    }

    public void attachData() {

    }

    public void refreshDate() {

    }

    public void onClick(View v) {

    }

    public void remove(AbsListAdapter adapter) {
        if (absListAdapterlist != null) {
            absListAdapterlist.remove(adapter);
        }
    }

    private void removeAdapter() {
        if (absListAdapterlist != null) {
            // release does not call remove, so the list is not modified while this indexed loop
            // runs; null entries are skipped and the list is cleared afterwards.
            for (int i = 0; i < absListAdapterlist.size(); i++) {
                AbsListAdapter absListAdapter = absListAdapterlist.get(i);
                if (absListAdapter != null) {
                    absListAdapter.release();
                }
            }
            absListAdapterlist.clear();
        }
    }

    public void addAdapter(AbsListAdapter adapter) {
        if (absListAdapterlist == null) {
            absListAdapterlist = new ArrayList<>();
        }
        // Duplicates are not filtered, so an adapter added twice is released twice.
        absListAdapterlist.add(adapter);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mPhotoUtils.handleResult(requestCode, resultCode, intent);
    }

    public String getPath() {
        // Returns "" once onDestroyClear has reset and dropped the chooser.
        if (mPhotoUtils != null) {
            return mPhotoUtils.getCurrentPath();
        } else {
            return "";
        }
    }

    public void setPhoto(String path) {

    }

    @Deprecated
    public void hideJannpan(final View view) {
        hideKeyboard();
    }

    @Deprecated
    public void showJianpan(final View view) {
        final View contentView = mContentView;
        // The runnable runs 100 ms later on the fragment's handler and does nothing if
        // mContentView was null at call time; it makes the view focusable, requests focus, and
        // shows the keyboard only when the input method manager reports itself active.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (contentView != null) {
                    contentView.removeCallbacks(this);
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                    InputMethodManager m = (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (m.isActive()) {
                        m.showSoftInput(view, 0);
                    }
                }
            }
        }, 100);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logs.i(tag + "  onSaveInstanceState=============");
        // Stays true until the next onResume, so isOnsaveCall tells callers that the host state
        // has been saved since the last resume.
        onsaveCall = true;
    }

    public boolean isOnsaveCall() {
        return onsaveCall;
    }

    public void onResume() {
        super.onResume();
        stopFlag = false;
        onsaveCall = false;
        // Only a page whose user visible hint is true becomes the current pane, so hidden pager
        // pages do not claim it on resume.
        if (getUserVisibleHint()) {
            DeviceInfo.setCurrentPane(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DeviceInfo.clearCurrentPane(this);
    }

    public String getVolleyTag() {
        return mVolleyTag;
    }

    // ------------------------------------------------------------------ pane
    // Adapters and holders get the fragment as their pane (the old framework's BasePane): they
    // start screens through it, tag requests with it, switch its loading state, use its task
    // runners, and tab hosts tell their pages when they are shown and hidden.

    /** setVisible states: loading, nothing to show, content. */
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_CONTENT = 3;

    /**
     * The fragment's task runners (primary, secondary, tertiary).
     */
    public PopupManager getConnectionUtils() {
        return mConnectionUtils;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Switches the pane's state: 1 shows the progress with the default text, 2 hides it and shows
     * the empty view (R.id.nodata_view, when the layout has one), 3 hides both.
     */
    public void setVisible(int state) {
        setVisible(state, (String) null);
    }

    public void setVisible(int state, @StringRes int messageRes) {
        // getString needs the fragment to be added; when it is not, the message becomes null and
        // state 1 falls back to the default loading text.
        setVisible(state, isAdded() ? getString(messageRes) : null);
    }

    /**
     * As setVisible(int); the message is the progress text of state 1.
     */
    public void setVisible(int state, String message) {
        // Only 1 shows progress and only 2 shows the empty view, so any other value, such as 0,
        // acts like state 3. An empty message in state 1 also falls back to R.string.loading.
        if (state == STATE_LOADING) {
            showNodata(false);
            if (TextUtils.isEmpty(message)) {
                showProgress(R.string.loading);
            } else {
                showProgress(message);
            }
        } else {
            hideProgress();
            showNodata(state == STATE_EMPTY);
        }
    }

    private void showNodata(boolean show) {
        // Looks in mContentView first, else in getView(); a layout without R.id.nodata_view makes
        // this a no-op.
        View nodata = findView(mContentView != null ? mContentView : getView(), R.id.nodata_view);
        if (nodata != null) {
            nodata.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The host shows this page (a tab host switched to it): it becomes the current pane.
     */
    public void resume() {
        DeviceInfo.setCurrentPane(this);
    }

    /**
     * The host hides this page.
     */
    public void pause() {
        DeviceInfo.clearCurrentPane(this);
    }

    /**
     * Returns data to the screen that started this one: sets RESULT_OK with the intent and closes
     * the screen.
     */
    public void finish(Intent data) {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public void change2Abroad() {
    }

    public boolean onBackPressed() {
        // Returns true only when doCanBack allows it, after doClickBlack has run; both default to
        // false and empty, so the host keeps its own back handling.
        boolean doCanBack = doCanBack();
        if (doCanBack) {
            doClickBlack();
        }
        return doCanBack;
    }

    public boolean doCanBack() {
        return false;
    }

    public void doClickBlack() {

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(View content, int id) {
        return (T) findView(content, id);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Searches mContentView rather than the fragment's own view.
        return findView(mContentView, id);
    }

    public void lockView(final View v, int mis) {
        if (v != null) {
            // Disables the view for mis milliseconds; the re-enable is posted to the view itself,
            // and a null view is ignored.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                public void run() {
                    v.setEnabled(true);
                }
            }, mis);
        }
    }

    public void onStop() {
        super.onStop();
        stopFlag = true;
    }

    public void onDestroy() {
        super.onDestroy();
        onDestroyClear();

    }

    public void onDestroyClear() {
        // Queued handler work is dropped first, so a delayed runnable such as the one from
        // showJianpan cannot run against the state torn down below; the handler itself is nulled
        // last.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Logs.d(tag + " onDestroy " + getActivity());
        if (mPhotoUtils != null) {
            mPhotoUtils.reset();
            mPhotoUtils = null;
        }

        if (mVolleyTag != null) {
            RequestManager.cancelAll(mVolleyTag);
        }
        if (mConnectionUtils != null) {
            mConnectionUtils.release();
            mConnectionUtils.detachContext();
        }
        removeAdapter();
        isDestroy = true;
        // AdapterView does not support removeAllViews, which is why it is excluded here.
        if (mContentView instanceof ViewGroup && !(mContentView instanceof AdapterView)) {
            ((ViewGroup) mContentView).removeAllViews();
        }
        handler = null;
    }

}
