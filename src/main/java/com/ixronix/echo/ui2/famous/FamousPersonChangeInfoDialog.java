/*
 * Shows a dialog asking for a change reason. Cancel closes it and calls onCancel. Submit needs a
 * non-blank reason, then closes the dialog and passes the trimmed reason to onSubmit. The listener
 * is optional and is read at tap time, so it can be set any time before the user taps.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.ToastUtils;
import com.garvobex.widget.TextViewPlus;

public class FamousPersonChangeInfoDialog extends BaseDialogFragment {

    private TextView cancelTv;
    private EditText reasonEt;
    private TextViewPlus submitTv;
    private DialogDismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.famous_person_change_info_dialog_layout, null);
        cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        reasonEt = (EditText) v.findViewById(R.id.reason_et);
        submitTv = (TextViewPlus) v.findViewById(R.id.submit_verify_tvp);
        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closing.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onCancel();
                }
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so "   " counts as empty: a toast is shown
                // and the dialog stays open.
                if ("".equals(reasonEt.getText().toString().trim())) {
                    ToastUtils.show((Context) getActivity(), "请填写修改理由");
                } else {
                    dismiss();
                    if (dismissListener != null) {
                        // The reason is read and trimmed again here, giving the same value that
                        // passed the check.
                        dismissListener.onSubmit(reasonEt.getText().toString().trim());
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static FamousPersonChangeInfoDialog newInstance() {
        return new FamousPersonChangeInfoDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public DialogDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Callbacks for the two ways this dialog closes through its buttons.
     */
    public interface DialogDismissListener {
        public void onSubmit(String changeReason);
        public void onCancel();
    }
}
