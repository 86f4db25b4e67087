/*
 * Base for bottom-sheet dialog fragments whose content view comes from the subclass's
 * createContentView. onCreateDialog inflates that view into the BottomSheetDialog. When
 * shouldFitContent returns false, it sets the sheet's peek height to the content's measured
 * height. On KitKat and later it adds a translucent status bar to the window. dismiss always goes
 * through dismissAllowingStateLoss.
 */
package com.ixronix.echo.ui.vip.pay.topup;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixronix.android.utils.SDKUtils;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    protected View contentView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super runs, so the state written into outState records showsDialog as false.
        setShowsDialog(false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss() {
		// Dismissing this way does not throw when it happens after the host has already saved its
		// state.
		dismissAllowingStateLoss();
    }
    protected boolean shouldFitContent() {
        return true;
    }
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		contentView = createContentView(LayoutInflater.from(getActivity()));
		dialog.setContentView(contentView);
        // The parent is the sheet container that setContentView wrapped the content in;
        // BottomSheetBehavior.from needs that view, not the content itself.
        View parent = (View) contentView.getParent();
        if (!shouldFitContent()) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
            // A spec of 0 is UNSPECIFIED with size 0, so the measured height is the content's full
            // natural height.
            contentView.measure(0, 0);
            bottomSheetBehavior.setPeekHeight(contentView.getMeasuredHeight());
        }
        if(SDKUtils.hasKitkat()) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		return dialog;
	}
    protected abstract View createContentView(LayoutInflater inflater) ;

}
