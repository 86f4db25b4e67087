/*
 * Base bottom-sheet dialog fragment that inflates a layout holding a list container and a cancel
 * button, lets a subclass fill the container, and opens the sheet at its full content height.
 * onCreateDialog calls populateList before the view is set as content. The container reference it
 * stores is what subclasses later reach through getListContainer.
 */
package com.ixronix.echo.ui2.record.checklist;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronix.echo.R;

public abstract class BottomSheetListDialog extends BottomSheetDialogFragment {
    private static final String KEY_STRING_LIST = "key_string_list";

    private LinearLayout listContainer;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getActivity(), R.layout.echo_check_list_dialog_fragment, null);
        // Kept in a field so subclasses can still reach the rows after creation, for example to
        // turn a clicked view into its child index.
        listContainer = (LinearLayout) view.findViewById(R.id.list_container);

        // Rows are added here, before measuring, so the peek height computed below includes them.
        populateList(listContainer);

        bindDismiss(view.findViewById(R.id.cancel));

        dialog.setContentView(view);

        // Peek at the full content height so the whole list is visible when the sheet opens
        final View parent = (View) view.getParent();
        // BottomSheetBehavior.from needs the sheet container that setContentView wraps the view
        // in, so this step must come after setContentView.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // A spec of 0 is UNSPECIFIED with size 0 on both axes, so the measured height is the
        // content's natural height.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Pins the sheet to the top, centered horizontally, within its coordinator.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(params);
        dialog.show();

        return dialog;
    }

    /**
     * Tapping cancel closes the dialog without any other callback.
     */
    private void bindDismiss(View cancel) {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected LinearLayout getListContainer() {
        return listContainer;
    }

    /**
     * Called from onCreateDialog with the freshly inflated container. Implementations add one
     * child view per row.
     */
    abstract protected void populateList(LinearLayout container);
}
