package com.ixronix.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.ixronix.android.utils.ToastUtils;

/**
 * An activity's share of IContext: view lookup, toasts, a modal progress dialog and starting
 * activities. The activity forwards these calls here and calls onDestroy when it is destroyed.
 */
public class ContextHelper {

    private final Activity mActivity;
    private final IContext mContext;
    private ProgressDialog mProgressDialog;
    private boolean mProgressCancelable = true;

    public ContextHelper(Activity activity, IContext context) {
        mActivity = activity;
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, @IdRes int id) {
        return view == null ? null : (T) view.findViewById(id);
    }

    public void toast(@StringRes int res) {
        ToastUtils.show(mActivity, res);
    }

    public void toast(CharSequence message) {
        ToastUtils.show(mActivity, message);
    }

    public void showProgress(@StringRes int res) {
        showProgress(mActivity.getString(res));
    }

    /**
     * Shows the progress dialog with the message, or updates the one already showing. Nothing is
     * shown once the activity is finishing.
     */
    @SuppressWarnings("deprecation")
    public void showProgress(CharSequence message) {
        if (mActivity.isFinishing() || mContext != null && mContext.isDestroy()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setCancelable(mProgressCancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window left with its activity
            }
        }
    }

    /**
     * Whether back closes the progress dialog; applies to the current and later dialogs.
     */
    public void setProgressBarCancelable(boolean cancelable) {
        mProgressCancelable = cancelable;
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(cancelable);
        }
    }

    public void showActivity(Class<? extends Activity> clazz) {
        showActivity(clazz, null);
    }

    public void showActivity(Class<? extends Activity> clazz, Bundle args) {
        Intent intent = new Intent(mActivity, clazz);
        if (args != null) {
            intent.putExtras(args);
        }
        mActivity.startActivity(intent);
    }

    public void onDestroy() {
        hideProgress();
        mProgressDialog = null;
    }
}
