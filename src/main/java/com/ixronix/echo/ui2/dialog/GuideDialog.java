/*
 * Shows each live-screen hint once per install, as a small alert dialog. show looks up the step's
 * message, checks a boolean setting for that step and writes it, then adds the dialog with the
 * step and the y offset as arguments. onCreateDialog reads those arguments back to pick the
 * message and the window position.
 */
package com.ixronix.echo.ui2.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garvobex.utils.SettingsUtils;
import com.ixronix.echo.R;
import com.ixronix.android.app.AppConfig;

/**
 * One-time hints of the live screen, one per step: 2 explains the guest avatar row (shown when a
 * live is first bound), 6 the gift-sender ranking (shown at the window height y of that row). Each
 * step is shown once; later calls do nothing.
 */
public class GuideDialog extends DialogFragment {
    private static final String TAG = "LiveGuideDialog";
    /**
     * The setting name is this prefix plus the step, so each step is remembered on its own.
     */
    private static final String PREF_KEY_PREFIX = "live_guide_shown_";
    private static final String KEY_STEP = "step";
    private static final String KEY_Y = "y";

    public static void show(FragmentManager fm, int step) {
        show(fm, step, 0);
    }

    public static void show(FragmentManager fm, int step, int y) {
        int message = messageOf(step);
        // Unknown steps have message 0, so they are dropped here just like a step that was already
        // shown.
        if (fm == null || message == 0
                || SettingsUtils.getBooleanPref(AppConfig.getApplication(), PREF_KEY_PREFIX + step)) {
            return;
        }
        // The step is marked as shown when it is requested, before the dialog appears.
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), PREF_KEY_PREFIX + step, true);
        GuideDialog dialog = new GuideDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_STEP, step);
        args.putInt(KEY_Y, y);
        dialog.setArguments(args);
        // commitAllowingStateLoss lets this run even after the activity has saved its state; the
        // tag includes the step, for example LiveGuideDialog6.
        fm.beginTransaction().add(dialog, TAG + step).commitAllowingStateLoss();
    }

    private static int messageOf(int step) {
        switch (step) {
            case 2:
                return R.string.live_guide_guests;
            case 6:
                return R.string.live_guide_rank;
            default:
                return 0;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int step = args == null ? 0 : args.getInt(KEY_STEP);
        int y = args == null ? 0 : args.getInt(KEY_Y);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(messageOf(step))
                .setPositiveButton(R.string.ok, null)
                .create();
        Window window = dialog.getWindow();
        // Only a positive y moves the dialog: show(fm, 6, 400) pins it to the top, 400 pixels
        // down, while y of 0 keeps the default position.
        if (y > 0 && window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.y = y;
            window.setAttributes(lp);
        }
        return dialog;
    }
}
