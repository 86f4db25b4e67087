/*
 * Shows a one-button notice that a famous-person application is in progress; the button closes it,
 * and touching outside does not.
 */
package com.ixronix.echo.ui2.menu;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.echo.R;

public class FamousApplyingDialog extends EchoDialogFragment {

    private TextView mTvCertain;
    @Override
    protected int layoutRes() {
        return R.layout.dialog_famous_applying_layout;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void initViews() {
        // The confirm button uses the tv_continue_buy_vip id from this layout.
        mTvCertain = (TextView) findViewById(R.id.tv_continue_buy_vip);
        mTvCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Each call shows a new instance under an empty tag.
     */
    public static void showDialog(FragmentManager fm){
        FamousApplyingDialog dialog = new FamousApplyingDialog();
        dialog.show(fm,"");
    }
}
