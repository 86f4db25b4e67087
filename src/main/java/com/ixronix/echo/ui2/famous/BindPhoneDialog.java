/*
 * Shows a title-less dialog with a bind button and an unbind text, each forwarding its click to an
 * optional caller-supplied listener and then closing. newInstance stores the listeners before the
 * dialog is shown. onCreateView inflates the layout, and onViewCreated routes both views' clicks
 * to this class's onClick, which picks the listener by view id.
 */
package com.ixronix.echo.ui2.famous;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;

public class BindPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Both listeners are plain fields and are not written to the instance state. A dialog
     * recreated by the system therefore has both set to null, and its clicks only dismiss.
     */
    private OnClickListener bindListener;
    private OnClickListener unbindListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The dialog already exists when onCreateView runs. The no-title feature must be requested
        // before the content view is attached, and DialogFragment attaches it only after this
        // method returns.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The returned view is inflated with attachToRoot false because the DialogFragment places
        // it into the dialog itself.
        root = inflater.inflate(R.layout.my_gold_need_bind_phone_num_dialog, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_bind).setOnClickListener(this);
        view.findViewById(R.id.tv_unbind).setOnClickListener(this);
    }

    public OnClickListener getBindListener() {
        return bindListener;
    }

    public void setBindListener(OnClickListener bindListener) {
        this.bindListener = bindListener;
    }

    public OnClickListener getUnbindListener() {
        return unbindListener;
    }

    public void setUnbindListener(OnClickListener unbindListener) {
        this.unbindListener = unbindListener;
    }

    @Override
    public void onClick(View v) {

        // Ids other than the two registered in onViewCreated fall through. In both handled cases
        // the listener runs before dismiss, and a missing listener still lets the dialog close.
        switch (v.getId()) {
            case R.id.bt_bind:
                if (bindListener != null) {
                    bindListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tv_unbind:
                if (unbindListener != null) {
                    unbindListener.onClick(v);
                }
                dismiss();
                break;
        }
    }

    /**
     * A null argument is skipped and leaves that listener null, so the matching view then only
     * closes the dialog.
     */
    public static BindPhoneDialog newInstance(OnClickListener bindLis, OnClickListener uBindLis) {
        BindPhoneDialog dialog = new BindPhoneDialog();
        if (bindLis != null) {
            dialog.setBindListener(bindLis);
        }
        if (uBindLis != null) {
            dialog.setUnbindListener(uBindLis);
        }

        return dialog;
    }

}
