/*
 * Withdrawal prompt with two choice texts and an optional close icon. The static show copies a
 * Builder's close flag and gravity into the arguments and its listeners and outside-tap flag into
 * fields, then adds the fragment. The base classes inflate the frame and inner layout, and
 * initViews binds the two texts before getArgs applies the arguments. Tapping either text runs the
 * caller's listener, if any, then dismisses, and onDismiss also forwards to an optional dismiss
 * listener.
 */
package com.ixronix.android.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixronix.res.R;

/**
 * 提现 提示弹窗
 */
public class MitcWithdrawPromptDialog extends BasePromptDialog {

    private TextView mTvToEth;
    private TextView mTvToBiss;
    private DialogInterface.OnDismissListener mOnDismissListener;

    private View.OnClickListener mText1ClickListener;
    private View.OnClickListener mText2ClickListener;
    /**
     * Wrapper for tv_to_biss: runs the caller's first listener, then dismisses in every case, so
     * the caller need not close the dialog.
     */
    private View.OnClickListener text1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mText1ClickListener != null) {
                mText1ClickListener.onClick(v);
            }
            finish();
        }
    };
    /**
     * Wrapper for tv_to_eth, working the same way with the second listener.
     */
    private View.OnClickListener text2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mText2ClickListener != null) {
                mText2ClickListener.onClick(v);
            }
            finish();
        }
    };

    /**
     * Uses the Builder defaults, so the close icon is shown and outside taps do not dismiss.
     */
    public static MitcWithdrawPromptDialog show(final FragmentManager manager, View.OnClickListener text1ClickListener, View.OnClickListener text2ClickListener) {
        return show(manager, new Builder().setText1ClickListener(text1ClickListener).setText2ClickListener(text2ClickListener));
    }

    /**
     * Returns this for chaining; onDismiss reads the field when it fires, so it may be set after
     * show.
     */
    public MitcWithdrawPromptDialog setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public static MitcWithdrawPromptDialog show(final FragmentManager manager, final Builder alertBuilder) {
        // A null builder shows nothing and returns null.
        if (alertBuilder == null) {
            return null;
        }

        final MitcWithdrawPromptDialog fragment = new MitcWithdrawPromptDialog();
        Bundle args = new Bundle();
        args.putInt("EXTRA_INT1", alertBuilder.gravity);
        args.putBoolean("EXTRA_BOOLEAN", alertBuilder.showCloseButton);
        fragment.setArguments(args);
        // Listeners are plain fields, not arguments, so a fragment recreated by the system starts
        // without them.
        fragment.mText2ClickListener = alertBuilder.text2ClickListener;
        fragment.mText1ClickListener = alertBuilder.text1ClickListener;
        fragment.mOnDismissListener = alertBuilder.onDismissListener;
        fragment.isCancelOnTouchOutside = alertBuilder.cancelOnTouchOutside;
        fragment.show(manager, fragment.TAG());

        return fragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The base dismissal runs first, then the caller's listener sees the same dialog.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_mitc_withdraw_prompt;
    }

    @Override
    protected void initViews() {
        mTvToBiss = findViewById(R.id.tv_to_biss);
        mTvToEth = findViewById(R.id.tv_to_eth);
        // getArgs must come after the lookups because it attaches listeners to these views.
        getArgs();
    }

    void getArgs() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        boolean isClose = args.getBoolean("EXTRA_BOOLEAN");
        // The close icon belongs to the base frame and is only made visible here; when the flag is
        // false it keeps the layout's own visibility.
        if (isClose) {
            mIvClose.setVisibility(View.VISIBLE);
        }
        if (text2ClickListener != null) {
            mTvToEth.setOnClickListener(text2ClickListener);
        }
        if (text1ClickListener != null) {
            mTvToBiss.setOnClickListener(text1ClickListener);
        }
    }

    private void finish() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // If any caller listener is set, the fragment is saved as non-dialog, because those fields
        // would come back null after recreation.
        if (mText2ClickListener != null || mText1ClickListener != null || mOnDismissListener != null) {
            setShowsDialog(false);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the caller's click listeners at destroy drops the references they hold.
        mText2ClickListener = null;
        mText1ClickListener = null;
    }


    public static Builder build() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Defaults: close icon shown, outside taps do not dismiss, centred gravity.
         */
        boolean showCloseButton = true;
        View.OnClickListener text2ClickListener;
        View.OnClickListener text1ClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        boolean cancelOnTouchOutside = false;
        int gravity = Gravity.CENTER;

        public Builder setShowCloseButton(final boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public Builder setText2ClickListener(final View.OnClickListener text2ClickListener) {
            this.text2ClickListener = text2ClickListener;
            return this;
        }

        public Builder setText1ClickListener(final View.OnClickListener text1ClickListener) {
            this.text1ClickListener = text1ClickListener;
            return this;
        }

        public Builder setOnDismissListener2(final DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setCancelOnTouchOutside(final boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public MitcWithdrawPromptDialog show2(final FragmentManager manager) {
            return MitcWithdrawPromptDialog.show(manager, this);
        }

    }

}
