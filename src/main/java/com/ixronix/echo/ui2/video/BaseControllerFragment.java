/*
 * Base for fragments that show a controller layout over video content. Subclasses supply the
 * layout id and fill their views in setInfo; this class inflates the layout, tracks whether the
 * soft keyboard is shown, and runs an optional callback. onCreateView inflates the layout, wires a
 * keyboard-height observer to showSoftKeyboard and hideSoftKeyboard, then runs the view-created
 * action. setData stores the content and calls setInfo at once, and onDestroy drops the action and
 * detaches any global-layout listener held in mGlobalLayoutListener.
 */
package com.ixronix.echo.ui2.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.KeyboardHeightObserver;

import rx.functions.Action0;

public abstract class BaseControllerFragment extends EchoBaseFragment {
    public final String TAG = BaseControllerFragment.class.getSimpleName();
    protected LiveContent mData;
    protected boolean isSoftKeyboardShow = false;
    protected ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    protected Action0 mViewCreatedAction;

    /**
     * The action runs only at the end of onCreateView, so it has an effect only if it is set
     * before the view is created; onDestroy clears it.
     */
    public void setViewCreatedAction(Action0 viewCreatedAction) {
        mViewCreatedAction = viewCreatedAction;
    }

    public abstract int getControllerLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {
        mContentView = (ViewGroup) inflater.inflate(getControllerLayout(), container, false);
        // Keyboard reports go through the guarded show and hide methods, so subclasses that
        // override them react only to real transitions.
        new KeyboardHeightObserver(getActivity()).listener = isShow -> {
            if (isShow) {
                showSoftKeyboard();
            } else {
                hideSoftKeyboard();
            }
        };
        // Runs after inflation, so the callback can already reach mContentView.
        if (mViewCreatedAction != null) {
            mViewCreatedAction.call();
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewCreatedAction = null;
        // This class never assigns mGlobalLayoutListener; a subclass that registers a layout
        // listener stores it here so it is removed on destroy.
        ViewUtils.removeOnGlobalLayoutListener(mContentView, mGlobalLayoutListener);

    }

    public abstract void setInfo();

    /**
     * mData is assigned before setInfo runs, so the subclass reads the new content.
     */
    public void setData(LiveContent data) {
        mData = data;
        setInfo();
    }

    /**
     * Returns early when the keyboard is already hidden, so repeated hide reports change nothing.
     */
    protected void hideSoftKeyboard() {
        if (!isSoftKeyboardShow) {
            return;
        }
        isSoftKeyboardShow = false;
    }

    protected void showSoftKeyboard() {
        if (isSoftKeyboardShow) {
            return;
        }
        isSoftKeyboardShow = true;
    }

    public void setContentView(ViewGroup contentView) {
        mContentView = contentView;
    }
}
