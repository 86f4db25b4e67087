/*
 * Asks for a modification reason in a text field and reports the outcome to an optional
 * EditReasonListener. A submit with non-blank text closes the dialog and passes on the trimmed
 * text, while cancel closes it and signals cancellation. Views are inflated and wired in
 * onCreateView, and the listener must be set through setListener before a click if it is to be
 * notified.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;

public class EditReasonDialog extends BaseDialogFragment {
    private TextView cancelView;
    private EditText reasonInput;
    private View submitView;
    private EditReasonListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = View.inflate(getActivity(), R.layout.famous_person_change_info_dialog_layout, null);

        cancelView = (TextView) root.findViewById(R.id.cancel_tv);
        reasonInput = (EditText) root.findViewById(R.id.reason_et);
        submitView = root.findViewById(R.id.submit_verify_tvp);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, then the callback, so the listener runs while the dialog is
                // already closing.
                dismiss();

                if (listener != null) {
                    listener.dismissCancel();
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed before the empty check, so whitespace-only input shows the
                // toast and keeps the dialog open. For example, "  late  " is passed on as "late".
                if ("".equals(reasonInput.getText().toString().trim())) {
                    SettingsUtils.showToast(getActivity(), R.string.input_modify_reason);
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.dismissEdit(reasonInput.getText().toString().trim());
                    }
                }
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static EditReasonDialog newInstance() {
        return new EditReasonDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public EditReasonListener getListener() {
        return listener;
    }

    public void setListener(EditReasonListener listener) {
        this.listener = listener;
    }

    /**
     * Each click on cancel, or a submit with non-blank text, calls exactly one of these two
     * methods.
     */
    public interface EditReasonListener {
        public void dismissEdit(String reason);
        public void dismissCancel();
    }
}
