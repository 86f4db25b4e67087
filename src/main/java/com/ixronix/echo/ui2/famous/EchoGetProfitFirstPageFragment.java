/*
 * First page of the get-profit flow. It clears the shared PaymentInfo when created, and its button
 * leads to the camera step.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixronix.echo.R;

public class EchoGetProfitFirstPageFragment extends EchoGetProfitBaseFragment{

    private Button mConfirmTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting in onCreate stops a bank, card or type left over from an earlier run from
        // carrying into this one.
        PaymentInfo.getInstance().reset();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.famous_person_get_profit_layout_1;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mConfirmTv = (Button) findView(R.id.next_btn);
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity(EchoGetProfitCameraActivity.class);
            }
        });
    }
}
