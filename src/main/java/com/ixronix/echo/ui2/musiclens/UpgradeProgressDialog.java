/*
 * A modal dialog that reports a multi-step upgrade: a step label, a timer and percentage bar
 * during step 0, a spinner for the other steps, and an error panel that swaps the Abort button for
 * OK. The owner creates it through newInstance with a callback, then drives it with setStep,
 * updateProgress and the two error methods. Abort resets the view to the initialising state and
 * then notifies the callback. Views are bound in onCreateDialog but the buttons only in onStart,
 * so the methods that touch the buttons need the dialog to have started.
 */
package com.ixronix.echo.ui2.musiclens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.echo.R;

import java.text.DecimalFormat;

public class UpgradeProgressDialog extends DialogFragment {

    /**
     * The owner implements this; onAbort runs after the view has been reset, and getElapsedTime
     * supplies the timer's base when step 0 begins.
     */
    public interface UpgradeCallback {
        void onAbort();

        long getElapsedTime();
    }

    private TextView stepText;
    private View transferLayout;
    private TextView percentageText;
    private Chronometer chronometer;
    private ProgressBar progressBar;
    private View indeterminateProgress;
    private View errorLayout;
    private TextView errorMessageText;
    private TextView errorCodeText;
    private TextView errorCodeMessageText;
    private UpgradeCallback listener;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Kept so onStart can look up the buttons, which are only available from the dialog once it is
     * shown.
     */
    private AlertDialog dialog;
    private final DecimalFormat percentFormat = new DecimalFormat();

    public static UpgradeProgressDialog newInstance(UpgradeCallback listener) {
        UpgradeProgressDialog dialog = new UpgradeProgressDialog();
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dialog buttons exist only once the dialog is shown, so they are fetched here.
        // showInitializing needs them, which is why it runs here and not in onCreateDialog. It
        // runs only on the first start of each dialog.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // positiveButton is still null before the first start, so the check is true then; if a
        // later onStart gets the same button object back, the current step or error display is
        // kept instead of being reset.
        boolean firstStart = button != positiveButton;
        positiveButton = button;
        negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (firstStart) {
            showInitializing();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_upgrade_progress, null);
        builder.setView(view);
        // Abort clears any error panel and returns to the initialising state before the callback
        // runs; a null callback is skipped.
        builder.setNegativeButton(R.string.button_abort, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showInitializing();
                if (null != listener) {
                    listener.onAbort();
                }
            }
        });
        // No listener is set: OK is made visible only by the error methods, and clicking it just
        // closes the dialog.
        builder.setPositiveButton(R.string.button_ok, null);
        // Back presses and outside touches are ignored, so the user leaves only through Abort or,
        // after an error, OK.
        setCancelable(false);

        dialog = builder.create();
        // The views come from the inflated layout, so they can be bound before the dialog is
        // shown; the buttons cannot.
        bindViews(view);
        return dialog;
    }

    public void updateProgress(double progress) {
        // Calls made while the fragment is neither added nor visible are ignored.
        if (isAdded() || isVisible()) {
            percentageText.setText(com.qualcomm.qti.gaiacontrol.b_2.a(progress));
            // The cast drops the fraction, so a progress of 42.7 sets the bar to 42.
            progressBar.setProgress((int) progress);
        }
    }

    /**
     * Both strings must be non-null because their lengths are read; an empty string hides its row,
     * so ("", "") shows only the fixed board-error text.
     */
    public void showErrorWithCode(String message, String errorCode) {
        if (isAdded() || isVisible()) {
            errorLayout.setVisibility(View.VISIBLE);
            // The headline is always the fixed resource text; the caller's message goes to the
            // separate code-message row.
            errorMessageText.setText(getResources().getString(R.string.dialog_upgrade_error_from_board));
            indeterminateProgress.setVisibility(View.GONE);
            // The upgrade has stopped, so OK replaces Abort.
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.GONE);

            if (errorCode.length() > 0) {
                errorCodeText.setVisibility(View.VISIBLE);
                errorCodeText.setText(errorCode);
            } else {
                errorCodeText.setVisibility(View.GONE);
            }

            if (message.length() > 0) {
                errorCodeMessageText.setVisibility(View.VISIBLE);
                errorCodeMessageText.setText(message);
            } else {
                errorCodeMessageText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike showErrorWithCode, the caller's text becomes the headline and both code rows are
     * hidden.
     */
    public void showErrorMessage(String message) {
        if (isAdded() || isVisible()) {
            errorLayout.setVisibility(View.VISIBLE);
            errorCodeText.setVisibility(View.GONE);
            errorCodeMessageText.setVisibility(View.GONE);
            errorMessageText.setText(message);
            indeterminateProgress.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * There is no isAdded guard here, so the views must already be bound, and step 0 also needs a
     * non-null callback.
     */
    public void setStep(int step) {
        final String name = com.qualcomm.qti.libraries.b.a.b_2.a(step);
        stepText.setText(name);
        // step 0 is the data transfer: show the timer and the progress bar
        if (step == 0) {
            // A Chronometer displays SystemClock.elapsedRealtime minus its base, so the callback
            // must return a value on that clock.
            chronometer.setBase(listener.getElapsedTime());
            chronometer.start();
            transferLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            indeterminateProgress.setVisibility(View.GONE);
        } else {
            // Any other step freezes the timer and hides the percentage in favour of the spinner.
            chronometer.stop();
            transferLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            indeterminateProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used on the first start and on Abort; it resets the step label and leaves only Abort
     * visible.
     */
    private void showInitializing() {
        stepText.setText(R.string.dialog_initialisation);
        transferLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        indeterminateProgress.setVisibility(View.VISIBLE);
        showAbortButtonOnly();
    }

    /**
     * Also hides any error panel left from an earlier failure.
     */
    private void showAbortButtonOnly() {
        errorLayout.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    private void bindViews(View view) {
        stepText = (TextView) view.findViewById(R.id.tv_step);
        transferLayout = view.findViewById(R.id.layout_transfer);
        percentageText = (TextView) view.findViewById(R.id.tv_percentage);
        chronometer = (Chronometer) view.findViewById(R.id.c_chronometer);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_upgrade);
        indeterminateProgress = view.findViewById(R.id.pb_upgrade_indeterminate);
        errorLayout = view.findViewById(R.id.layout_error);
        errorMessageText = (TextView) view.findViewById(R.id.tv_upgrade_error_message);
        errorCodeText = (TextView) view.findViewById(R.id.tv_upgrade_error_code);
        errorCodeMessageText = (TextView) view.findViewById(R.id.tv_upgrade_error_code_message);
        percentFormat.setMaximumFractionDigits(1);
    }

    /**
     * Only newInstance calls this; the callback is held in a plain field.
     */
    private void setListener(UpgradeCallback listener) {
        this.listener = listener;
    }
}
