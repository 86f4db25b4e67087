/*
 * Bottom sheet that applies one piece of audio, described by two strings, as the phone ringtone,
 * the alarm sound or the notification sound through RingtoneSettingCompat. newInstance stores the
 * two strings as arguments, onCreate reads them back, and onAttach keeps the host activity that
 * the click handlers and the success prompt use. onCreateDialog inflates the layout, wires the row
 * clicks through bindListeners and sizes the sheet so its whole content shows at once. A
 * successful set shows a PromptDialog, and then the sheet dismisses itself.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.app.Activity;
import android.app.Dialog;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.ui2.bell.RingtoneSettingCompat;

public class BellSettingsDialog extends BottomSheetDialogFragment {
    /**
     * Set in onAttach. The cast means the sheet must be shown from a FragmentActivity, because
     * showSuccessDialog needs its support fragment manager.
     */
    private FragmentActivity activity;
    /**
     * Both strings come from the arguments bundle and are passed unchanged as the last two
     * arguments of every setRingtoneFromPath call.
     */
    private String extraData;
    private String extraData2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), R.layout.echo_choose_bells_settings_dialog, null);
        bindListeners(contentView);
        dialog.setContentView(contentView);
        // After setContentView the content sits inside the sheet's container view, whose layout
        // params carry the BottomSheetBehavior; from() throws if they do not.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(parent);
        // A zero MeasureSpec is UNSPECIFIED, so the view reports its full natural height. Using
        // that as the peek height opens the sheet with every row visible instead of partly
        // collapsed.
        contentView.measure(0, 0);
        mBehavior.setPeekHeight(contentView.getMeasuredHeight());
        // The cast requires the container to be a direct child of a CoordinatorLayout; the 49 set
        // below is Gravity.TOP (48) combined with CENTER_HORIZONTAL (1).
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // top | center horizontal
        params.gravity = 49;
        parent.setLayoutParams(params);
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the sheet must be created through
        // newInstance. A missing key yields null, which is passed on as is.
        Bundle bundle = getArguments();
        extraData = (String) bundle.get("EXTRA_DATA");
        extraData2 = (String) bundle.get("EXTRA_DATA2");
    }

    /**
     * The ringtone and alarm rows let exceptions from setRingtoneFromPath propagate. The
     * notification row instead catches them, toasts the localized message and dismisses in either
     * case, so the success prompt appears only when the call returns normally.
     */
    private void bindListeners(View view) {
        view.findViewById(R.id.incoming_call_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneSettingCompat.setRingtoneFromPath(activity, RingtoneManager.TYPE_RINGTONE, extraData, extraData2);
                showSuccessDialog();
                // The success prompt is shown first, on the activity's fragment manager, so it
                // outlives this sheet. dismissAllowingStateLoss avoids the IllegalStateException
                // that dismiss raises once the host state is saved.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.alarm_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneSettingCompat.setRingtoneFromPath(activity, RingtoneManager.TYPE_ALARM, extraData, extraData2);
                showSuccessDialog();
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.message_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RingtoneSettingCompat.setRingtoneFromPath(activity, RingtoneManager.TYPE_NOTIFICATION, extraData, extraData2);
                    showSuccessDialog();
                } catch (Exception e) {
                    Toast.makeText(activity,e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                }
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.cancel_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Restores the default notification sound without a success prompt and leaves the sheet
        // open.
        view.findViewById(R.id.clear_message_bell_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneSettingCompat.setDefaultNotification(activity);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    /**
     * The prompt texts come from the host's resources, so activity must already be attached.
     */
    public void showSuccessDialog() {
        new PromptDialog.Builder()
                .setTitle(activity.getResources().getString(R.string.bell_set_success))
                .setIconRes(R.drawable.echo_tv_notification_dialog_cross)
                .setMessage(activity.getResources().getString(R.string.bell_set_bell_success))
                .setConfirmTitle(activity.getResources().getString(R.string.bell_set_i_know))
                .show3(activity.getSupportFragmentManager());
    }

    /**
     * The keys written here must match the keys read in onCreate.
     */
    public static BellSettingsDialog newInstance(String extraData, String extraData2) {
        BellSettingsDialog instance = new BellSettingsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DATA", extraData);
        bundle.putString("EXTRA_DATA2", extraData2);
        instance.setArguments(bundle);
        return instance;
    }
}
