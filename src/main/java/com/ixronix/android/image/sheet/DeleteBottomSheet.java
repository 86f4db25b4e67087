package com.ixronix.android.image.sheet;

import android.content.Context;
import android.view.View;

import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.echo.R;

/**
 * Asks before a picture is deleted: choice 0 is delete, choice 1 cancel. The choice goes to the
 * listener, which closes the sheet.
 */
public class DeleteBottomSheet extends BottomSheetBaseDialog {

    public DeleteBottomSheet(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        CharSequence[] labels = {getContext().getString(R.string.delete), getContext().getString(R.string.cancel)};
        return SheetItems.build(getContext(), labels, new SheetItems.OnChoice() {
            @Override
            public void onChoice(int index) {
                if (listener != null) {
                    listener.onItemClick(index);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }
}
