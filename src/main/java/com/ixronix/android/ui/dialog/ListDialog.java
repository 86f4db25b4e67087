/*
 * Items and listener are set straight on the new instance rather than passed as arguments, so they
 * live only in memory. show adds the dialog under one fixed tag, and a tap forwards the index,
 * then dismisses.
 */
package com.ixronix.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Dialog listing choices; a tap on one closes the dialog and reports the choice's index.
 */
public class ListDialog extends DialogFragment {

    private static final String TAG = "ListDialog";

    private CharSequence[] mItems;
    private DialogInterface.OnClickListener mListener;

    public static ListDialog show(FragmentManager fm, CharSequence[] items, DialogInterface.OnClickListener listener) {
        ListDialog dialog = new ListDialog();
        dialog.mItems = items;
        dialog.mListener = listener;
        // Allowing state loss lets show run even after the host saved its state, where a plain
        // commit would throw.
        fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Choices and listener do not survive a restart; a restored dialog closes itself.
        if (mItems == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty list is used when items are null, so a restored dialog can still be built while
        // its dismissal goes through.
        CharSequence[] items = mItems == null ? new CharSequence[0] : mItems;
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onClick(dialog, which);
                        }
                        // The dialog closes after the listener runs, whether or not a listener was
                        // set; the third row reports which as 2.
                        dismissAllowingStateLoss();
                    }
                })
                .create();
    }
}
