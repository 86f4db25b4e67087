/*
 * Shows an app-update banner dialog built on BannerDialog, driven by an MUpdateVersion passed in
 * through fragment arguments. loadArguments reads that version and sets the popup text from its
 * description, and bindViews then hides the close icon for a forced update and shows it otherwise.
 * Touches outside the dialog never cancel it. Dismissal is relayed: onDismiss records the
 * DialogInterface it receives, and the dismiss listener set in onCreateDialog dismisses whichever
 * interface was recorded last.
 */
package com.ixronix.echo.ui2.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.system.MUpdateVersion;

public class BannerUpdateDialog extends BannerDialog {
    public static final String TAG = "BannerUpdateDialogFragment";
    private static final String KEY_UPDATE = "key_update";
    private MUpdateVersion updateVersion;

    @Override
    protected void loadArguments() {
        Bundle bundle = getArguments();
        // With no arguments, as from the no-argument newInstance, nothing is read, updateVersion
        // stays null and the popup text is left unchanged.
        if (bundle != null) {
            this.updateVersion = (MUpdateVersion) bundle.getSerializable(KEY_UPDATE);
            setPopupText(updateVersion.updesp);
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // A null version counts as not forced, so the close icon is shown and the user can close
        // the dialog.
        if (updateVersion != null && updateVersion.forceUpdate()) {
            hideCloseIv();
        } else {
            showCloseIv();
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.banner_update_dialog_layout, null, false);
    }

    @Override
    protected void bindTopPic(View view) {
        onBannerShown();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This stays null until onDismiss has run at least once. The recorded interface
                // can be the fragment's own dialog or one passed in from outside.
                if (dismissedDialog != null) {
                    dismissedDialog.dismiss();
                }
            }
        });
        return dialog;
    }

    private DialogInterface dismissedDialog;
    @Override
    public void onDismiss(DialogInterface dialog) {
       // Stores the interface for the listener set in onCreateDialog. AppUpdater also calls this
       // before the dialog is shown to hand in its own interface, so only the fragment's own
       // dialog runs the base cleanup.
       if (dialog == getDialog()) {
           super.onDismiss(dialog);
       }
       // The interface is recorded in both branches, so the latest call wins even when the base
       // cleanup is skipped.
       this.dismissedDialog = dialog;
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    protected void bindCloseListener(ImageView view) {
        super.bindCloseListener(view);
    }

    public static BannerUpdateDialog newInstance() {
        return new BannerUpdateDialog();
    }

    public static BannerUpdateDialog newInstance(MUpdateVersion updateVersion) {
        // A null version gives no dialog at all, rather than one without arguments.
        if(updateVersion == null){
            return null;
        }
        BannerUpdateDialog dialog = new BannerUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_UPDATE, updateVersion);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static BannerUpdateDialog showDialog(FragmentManager fragmentManager, MUpdateVersion updateVersion) {
        BannerUpdateDialog dialog = newInstance(updateVersion);
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    private void onBannerShown() {
    }
}
