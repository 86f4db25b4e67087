/*
 * Shows a withdrawal-success dialog whose return button dismisses it and brings up the main
 * activity with a "TAB" extra of 1. onCreate passes false to the base class's cancelable setting,
 * leaving that button as the dialog's own exit.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.TextViewPlus;

public class WithDrawDialog extends BaseDialogFragment {
    private TextViewPlus returnView;

    public static WithDrawDialog newInstance() {
        return new WithDrawDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelableDialog(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.withdraw_success_layout, null);
        returnView = (TextViewPlus) view.findViewById(R.id.return_to_feed);

        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Intent intent = new Intent(getActivity(), EchoMainActivity.class);
                intent.putExtra("TAB", 1);
                // With FLAG_ACTIVITY_CLEAR_TOP, an EchoMainActivity already in the task is brought
                // forward and the activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        return view;
    }
}
