package com.ixronix.echo.ui2.live.trailer;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.ixronix.echo.R;

/**
 * Hint shown on the live screen when the gift ranking is asked for before a guest is chosen: it
 * tells the user to pick a guest first.
 */
public class TipDialog {
    private Fragment fragment;
    private Dialog dialog;

    public TipDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the hint; nothing happens once the fragment has left its activity.
     */
    public void show() {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(R.string.live_select_guest_tip)
                    .setPositiveButton(R.string.ok, null)
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void clear() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        fragment = null;
    }
}
