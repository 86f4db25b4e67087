/*
 * Shows a bottom sheet that applies one bell to incoming calls, alarms or messages, or resets the
 * message bell. newInstance attaches a ChooseBellPresenterImpl and stores the MBells in the
 * arguments. onCreate then hands those bells to the presenter before any row can be tapped. Each
 * row click goes to the presenter with a type code, and the presenter answers through
 * showSetSuccess, showOutOfStock, closeDialog or dismiss.
 */
package com.ixronix.echo.ui2.bell.choose;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.bells.MBells;

public class ChooseBellDialog extends BottomSheetDialogFragment implements ChooseBellContract.ChooseBellView {

    private ChooseBellContract.ChooseBellPresenter presenter;

    /**
     * Host activity saved in onAttach. Both prompt dialogs and the reset row use it, so it must be
     * set before any of them run.
     */
    private FragmentActivity activity;

    private static final String KEY_BELLS = "key_bells";

    @Override
    public void setPresenter(ChooseBellContract.ChooseBellPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Needs the KEY_BELLS argument, which newInstance supplies. The presenter is rebuilt here
        // when the fragment was recreated without it.
        final MBells bells = (MBells) arguments.getSerializable(KEY_BELLS);

        if (presenter == null) {
            setPresenter(new ChooseBellPresenterImpl(this));
        }

        presenter.setBells(bells);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getActivity(), R.layout.echo_choose_bells_settings_dialog, null);

        bindClickListeners(contentView);
        dialog.setContentView(contentView);

        // The content has a parent only after setContentView: the sheet's container, whose
        // behavior and CoordinatorLayout params are adjusted below.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) passes UNSPECIFIED specs for both sides, so the measured height is the
        // layout's full natural height. Using it as the peek height opens the sheet with every row
        // visible instead of a partial peek.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(params);
        dialog.show();
        return dialog;
    }

    /**
     * Maps each row to a type code for the presenter: incoming call 1, message 2, alarm 4. The
     * clear-message row resets type 2 with the activity from onAttach. Cancel also goes through
     * the presenter, which calls back into closeDialog.
     */
    private void bindClickListeners(View contentView) {
        contentView.findViewById(R.id.incoming_call_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.chooseBellType(1);
            }
        });

        contentView.findViewById(R.id.alarm_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.chooseBellType(4);
            }
        });

        contentView.findViewById(R.id.message_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.chooseBellType(2);
            }
        });
        contentView.findViewById(R.id.cancel_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.cancel();
            }
        });
        contentView.findViewById(R.id.clear_message_bell_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.resetBell(activity, 2);
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a FragmentActivity, whose support fragment
        // manager the prompts need.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void showSetSuccess() {
        // The prompt is shown through the activity's fragment manager, so it still appears after
        // chooseBellType has dismissed this sheet, when the download finishes.
        new PromptDialog.Builder()
                .setTitle(activity.getResources().getString(R.string.bell_set_success))
                .setIconRes(R.drawable.echo_tv_notification_dialog_cross)
                .setMessage(activity.getResources().getString(R.string.bell_set_bell_success))
                .setConfirmTitle(activity.getResources().getString(R.string.bell_set_i_know)).show3(activity.getSupportFragmentManager());

    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void showOutOfStock() {
        // Reached only from the presenter's error path when no locally saved bell info is found.
        new PromptDialog.Builder()
                .setTitle(activity.getResources().getString(R.string.bell_out_of_stock))
                .setIconRes(R.drawable.item_offlike_offline_off)
                .setMessage(activity.getResources().getString(R.string.bell_out_of_stock_message))
                .setConfirmTitle(activity.getResources().getString(R.string.dialog_sure)).show3(activity.getSupportFragmentManager());

    }

    /**
     * The framework rebuilds a recreated fragment through the no-argument constructor and restores
     * only its arguments, so the bells travel in the bundle and MBells must be Serializable.
     */
    public static ChooseBellDialog newInstance(MBells bells) {
        ChooseBellDialog dialog = new ChooseBellDialog();
        dialog.setPresenter(new ChooseBellPresenterImpl(dialog));
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BELLS, bells);
        dialog.setArguments(bundle);
        return dialog;
    }
}
