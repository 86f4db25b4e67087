/*
 * Base DialogFragment for full-screen translucent, untitled dialogs. onCreate applies the style,
 * onCreateView inflates layoutRes() into mContentView and can make a tap on that root dismiss, and
 * onActivityCreated calls the subclass initViews() and stretches the window. Each dialog-specific
 * step is skipped when getShowsDialog() is false. findViewById, setVisibility and subclasses all
 * work through mContentView, which onDestroyView clears.
 */
package com.ixronix.android.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixronix.android.app.IExtra;
import com.ixronix.res.R;

public abstract class EchoDialogFragment extends DialogFragment implements IExtra {

    protected boolean isCancelOnTouchOutside = true;
    protected View mContentView;

    @Override
    public void onCreate(@android.support.annotation.Nullable final Bundle savedInstanceState) {
        // The style must be set before super.onCreate so the dialog created afterwards uses it.
        setThemeAndStyle();
        super.onCreate(savedInstanceState);
    }

    protected void setThemeAndStyle() {
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IxronixAppTheme_Translucent);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // A plain commit throws after the host has saved its state; commitAllowingStateLoss lets
        // show be called then too.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (!getShowsDialog()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mContentView = layoutView(inflater, container);
        if (canceledOnTouchOutside() && mContentView != null) {
            // Only clicks that reach the root itself dismiss; a child that handles its own clicks
            // keeps the dialog open.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!getShowsDialog()) {
            return;
        }

        // initViews() runs after onCreateView has filled mContentView, so subclass lookups succeed
        // here.
        initViews();
        Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        setLayout(layoutParams);
        window.setAttributes(layoutParams);
    }

    protected void setLayout(final WindowManager.LayoutParams layoutParams) {
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
    }

    public void setVisibility(final int visibility) {
        if (mContentView != null) {
            mContentView.setVisibility(visibility);
        }
    }

    protected boolean canceledOnTouchOutside() {
        return isCancelOnTouchOutside;
    }

    public <T extends View> T findViewById(final int resId) {
        // Returns null before the view exists and after onDestroyView; the cast is unchecked, so a
        // wrong target type fails at the caller's assignment.
        if (mContentView == null) return null;
        return (T) mContentView.findViewById(resId);
    }

    protected abstract void initViews();

    protected String TAG() {
        // The class name serves as the fragment tag when subclasses add themselves.
        return getClass().getName();
    }

    protected int layoutRes() {
        return R.layout.dialog_prompt_base;
    }

    protected View layoutView(final LayoutInflater inflater, final ViewGroup container) {
        if (layoutRes() > 0) {
            // Inflating against the container without attaching keeps the root's layout
            // parameters.
            return inflater.inflate(layoutRes(), container, false);
        }
        return null;
    }

    protected void showActivity(final Class<?> clz) {
        final Intent i = new Intent(getActivity(), clz);
        startActivity(i);
    }

    protected void showActivity(final Class<?> clz, final Bundle args) {
        final Intent intent = new Intent(getActivity(), clz);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference releases the old view tree and turns findViewById and
        // setVisibility into no-ops.
        mContentView = null;
    }
}
