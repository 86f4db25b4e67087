/*
 * Non-cancelable confirmation dialog whose only action closes it and returns to the main activity
 * on its echo tab. Cancellation is switched off in onCreate after the base setup, leaving the
 * return view as the way out.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.TextViewPlus;

public class WithdrawSuccessDialog extends BaseDialogFragment {

    private TextViewPlus returnView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelableDialog(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.withdraw_success_layout, null);
        returnView = (TextViewPlus) root.findViewById(R.id.return_to_feed);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The "TAB" extra carries the echo tab type to EchoMainActivity.
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance in the
                // task instead of stacking a new copy on top.
                Intent intent = new Intent(getActivity(), EchoMainActivity.class);
                intent.putExtra("TAB", EchoUtils.TabType.echo);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
        });
        return root;
    }


    public static WithdrawSuccessDialog newInstance() {
        return new WithdrawSuccessDialog();
    }
}
