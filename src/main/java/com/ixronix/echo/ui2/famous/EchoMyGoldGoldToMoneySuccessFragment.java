/*
 * Shows the withdrawal success layout that the withdrawal fragment opens after a successful
 * request. Its top-left image button calls EchoMainActivity.open, not finish, so it does not
 * simply return to the withdrawal form.
 */
package com.ixronix.echo.ui2.famous;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class EchoMyGoldGoldToMoneySuccessFragment extends EchoBaseFragment {
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.my_gold_gold_to_money_success, null);
        // The listener is attached here because mContentView exists only after the inflate above.
        ImageView topLeftImageButton = (ImageView) mContentView.findViewById(R.id.top_left_imagebutton);
        topLeftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoMainActivity.open(getActivity());
            }
        });
    }
}
