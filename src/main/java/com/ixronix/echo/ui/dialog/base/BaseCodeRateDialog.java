/*
 * Builds a dialog's content view during onCreate, either by inflating the layout id a subclass
 * returns or, when that id is not positive, by taking the view the subclass builds in
 * createContentView. The subclass hooks then run in a fixed order: the content view is set, then
 * initViews, then initData with the saved state, so both hooks can look views up through findView.
 * releaseDialog dismisses a showing dialog and clears the stored activity.
 */
package com.ixronix.echo.ui.dialog.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronix.echo.R;
import com.garvobex.click.ClickThrottleListener;

/**
 * dialog whose content view is inflated from a layout id or created in code
 */

public abstract class BaseCodeRateDialog extends AppCompatDialog {
    protected FragmentActivity activity;
    protected View contentView;

    protected BaseCodeRateDialog( FragmentActivity activity) {
        this(activity, R.style.BaseDialog);
    }

    protected BaseCodeRateDialog(FragmentActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initViews();
        initData(savedInstanceState);
    }

    /**
     * Returns null until initContentView has run; the cast to T is unchecked, so asking for the
     * wrong view type fails at the caller's assignment.
     */
    public <T extends View> T findView(@IdRes int id) {
        if (contentView == null) {
            return null;
        }

        return (T) contentView.findViewById(id);
    }

    protected void initContentView() {
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        } else {
            contentView = createContentView();
        }
        // When enabled, a tap anywhere on the content view dismisses the dialog, with repeated
        // taps going through the throttling listener.
        if (isDismissOnTouch()) {
            contentView.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onThrottledClick(View v) {
                    dismiss();
                }
            });
        }

        setContentView(contentView);
    }

    public void releaseDialog() {
        if (isShowing()) {
            dismiss();
        }
        // Subclasses must not use activity after this call, since the field stays null.
        activity = null;
    }

    /**
     * Lets a subclass drop the views and data it holds once the dialog is no longer needed. The
     * base holds none of its own.
     */
    public void releaseViews() {
    }

    protected boolean isDismissOnTouch() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Returns null by default, so a subclass whose getLayoutId is not positive must override this.
     */
    public View createContentView() {
        return null;
    }
}
