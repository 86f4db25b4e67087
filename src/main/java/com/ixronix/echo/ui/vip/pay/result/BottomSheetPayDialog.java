/*
 * Builds a bottom-sheet dialog fragment whose layout and view setup come from subclasses through
 * getLayoutId and initView. onCreateDialog inflates the layout and hands it to initView before it
 * becomes the dialog content. It then caps the sheet's peek height and anchors the sheet
 * top-centre in its CoordinatorLayout parent. On dismissal it forwards to an optional listener set
 * through a chainable setter, and showIn adds the fragment tagged with the concrete class's simple
 * name.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.ixronix.android.utils.ViewUtils;

public abstract class BottomSheetPayDialog extends BottomSheetDialogFragment {
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), getLayoutId(), null);
        // Subclasses see the freshly inflated view here, before it is attached to the dialog.
        initView(contentView);
        dialog.setContentView(contentView);
        // Behaviors
        View view = (View) contentView.getParent();
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(view);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the content reports its natural
        // height.
        contentView.measure(0, 0);
        // The peek height is the smaller of the two: content measuring 300dp peeks 300dp, content
        // measuring 600dp is capped at 448dp, converted to pixels.
        mBehavior.setPeekHeight(Math.min(contentView.getMeasuredHeight(), ViewUtils.dp2Px(448)));
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        ((View) contentView.getParent()).setLayoutParams(params);
        dialog.show();
        return dialog;
    }

    /**
     * This is null until setOnDismissListener is called, which onDismiss checks before forwarding.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @LayoutRes protected abstract int getLayoutId();

    /**
     * This does nothing by default, so a subclass that doesn't override it gets the layout exactly
     * as inflated.
     */
    protected void initView(View view) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal handling runs first, then the caller's listener.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * This returns this so creation, listener and showIn can be chained, as PayResultUtils does.
     */
    public BottomSheetPayDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }


    /**
     * The tag is the runtime subclass name, for example "BuyBellsSuccessDialog".
     */
    public void showIn(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
