/*
 * Shows one icon and one line of text as a payment result bottom sheet. The factories put the icon
 * resource id and the text into the arguments bundle, and onCreate copies them into fields.
 * onCreateDialog inflates echo_pay_success_dialog, fills it through initView, then caps the peek
 * height and anchors the sheet top-centre. The icon id also picks the button label, so the failure
 * icon relabels the finish button. Showing commits with state loss allowed, and dismissal forwards
 * to an optional listener.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class PayResultDialog extends BottomSheetDialogFragment {
    /**
     * Values travel through fragment arguments, which the framework restores when the fragment is
     * recreated.
     */
    private static final String KEY_ICON = "key_icon";
    private static final String KEY_CONTENT = "key_content";

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the icon stays 0 and the content stays null.
        if (arguments != null) {
            icon = arguments.getInt(KEY_ICON);
            content = arguments.getString(KEY_CONTENT);
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), R.layout.echo_pay_success_dialog, null);
        initView(contentView);
        dialog.setContentView(contentView);
        // Behaviors
        View view = (View) contentView.getParent();
        // The sheet container only exists after setContentView, so this lookup must follow it.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(view);
        contentView.measure(0, 0);
        // This works as in BottomSheetPayDialog: natural content height, capped at 448dp.
        mBehavior.setPeekHeight(Math.min(contentView.getMeasuredHeight(), ViewUtils.dp2Px(448)));
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        ((View) contentView.getParent()).setLayoutParams(params);
        dialog.show();
        return dialog;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This is null until set, and onDismiss checks for that.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public PayResultDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    private int icon;
    private String content;

    protected void initView(View view) {
        ((ImageView) view.findViewById(R.id.result_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.result_content)).setText(content);
        // Failure is detected by icon id, so only dialogs built with ic_dialog_charge_fail, as
        // newFailureInstance does, get the i_known label.
        if (icon == R.drawable.ic_dialog_charge_fail) {
            ((TextView) view.findViewById(R.id.finish)).setText(R.string.i_known);
        }
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showIn(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), PayResultDialog.class.getSimpleName());
    }

    @Override public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw IllegalStateException.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public static PayResultDialog newInstanceFromResource(int iconRes, int contentRes) {
        // The text is resolved once through the application context and stored as a string in the
        // arguments.
        return newInstance(iconRes, AppProxy.getApp().getString(contentRes));
    }

    public static PayResultDialog newInstance(int icon, String content) {
        PayResultDialog dialog = new PayResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ICON, icon);
        bundle.putString(KEY_CONTENT, content);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static PayResultDialog newFailureInstance(String content) {
        // A null reason falls back to the generic echo_pay_failed text, while any non-null reason,
        // even empty, is shown verbatim.
        if (content == null) {
            return newInstanceFromResource(R.drawable.ic_dialog_charge_fail, R.string.echo_pay_failed);
        }
        return newInstance(R.drawable.ic_dialog_charge_fail, content);
    }

    public static PayResultDialog newSuccessInstance() {
        return newInstanceFromResource(R.drawable.echo_tv_notification_dialog_cross, R.string.echo_pay_success);
    }
}
