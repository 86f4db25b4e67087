package com.ixronix.chat.im.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;

public class EchoAddLinkDialogFragment extends BaseFragment {
    EditText mEditText;
    TextView mConfirm;
    TextView mCancel;

    LinkConfirmListener mConfirmAction;

    /**
     * Read only in onCreate, so it must be set before the fragment is created to prefill the box.
     */
    private String originalLink;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        mEditText=(EditText) findViewById(R.id.editText);
        mConfirm= ((TextView) findViewById(R.id.confirm));
        mCancel=((TextView) findViewById(R.id.cancel));

        mCancel.setOnClickListener(v -> {
            dismiss();
        });

        // Uses DelayClickListener for confirm; mConfirmAction must be set before this tap.
        mConfirm.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                mConfirmAction.onConfirm(mEditText.getText().toString());
                dismiss();
            }
        });

        if(!TextUtils.isEmpty(originalLink)) {
            mEditText.setText(originalLink);
        }else{
            mEditText.setText("http://");
        }

    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_notice_edit_link;
    }

    /**
     * Removes this fragment from its manager and commits the transaction.
     */
    public void dismiss() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    public void setConfirmAction(LinkConfirmListener confirmAction) {
        this.mConfirmAction = confirmAction;
    }

    public void setOriginalLink(String originalLink) {
        this.originalLink = originalLink;
    }

    public static interface LinkConfirmListener {

        public void onConfirm(String link);
    }
}
