/*
 * Prompt dialog base that lets EchoDialogFragment inflate the shared prompt frame, then puts the
 * subclass layout from viewRes() inside its card view and makes the close icon dismiss. Because
 * this happens in onCreateView, the inner views exist before onActivityCreated calls the subclass
 * initViews().
 */
package com.ixronix.android.ui.dialog;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.res.R;

public abstract class BasePromptDialog extends EchoDialogFragment {

    protected CardView mCardView;
    protected ImageView mIvClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When not shown as a dialog the superclass leaves mContentView null, so both lookups
        // return null and the null checks below skip the card and the close icon.
        super.onCreateView(inflater, container, savedInstanceState);
        mCardView = findViewById(R.id.cardview);
        mIvClose = findViewById(R.id.iv_close);
        View contentView = contentView(inflater);
        if (contentView != null && mCardView != null) {
            mCardView.addView(contentView);
        }
        if (mIvClose != null) {
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismiss();
                }
            });
        }

        return mContentView;
    }

    protected abstract int viewRes();

    @Override
    protected int layoutRes() {
        return R.layout.dialog_prompt_base;
    }

    @Override
    public void dismiss() {
        // Allowing state loss avoids the exception a plain dismiss raises once the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    protected View contentView(final LayoutInflater inflater) {
        // Zero or less means no inner view; inflating with a null root drops the inner root's
        // layout attributes, and the card adds it with default parameters.
        if (viewRes() > 0) {
            return inflater.inflate(viewRes(), null);
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The saved state then records a non-dialog fragment, so after recreation the superclass
        // takes its non-dialog branches instead of rebuilding the prompt.
        setShowsDialog(false);
        super.onSaveInstanceState(outState);
    }
}
