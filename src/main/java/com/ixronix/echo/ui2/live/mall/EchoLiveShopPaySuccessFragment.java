/*
 * Shows the purchase-complete screen of the shop flow from its own layout, with the toolbar hidden
 * and no actor list; both the complete button and the back key leave this screen.
 */
package com.ixronix.echo.ui2.live.mall;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;

/**
 * 商城购买成功界面
 */

public class EchoLiveShopPaySuccessFragment extends EchoLiveShopBaseFragment {

    @Override protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.live_shop_pay_success_fragment, null);
    }

    @Override public void initView() {
        super.initView();
        hideToolbar();

        findViewById(R.id.tv_complete).setOnClickListener(this);
    }

    @Override protected boolean showActorList() {
        return false;
    }

    @Override public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.tv_complete) {

            FragmentActivity activity = getActivity();
            // Inside EchoLiveShopForGiftActivity the host is dismissed and then finished with
            // RESULT_OK, so its caller learns the purchase went through; any other host goes back
            // through backToStart.
            if(activity instanceof EchoLiveShopForGiftActivity) {

                ((EchoLiveShopForGiftActivity) activity).dismissMySelf();

                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {

                backToStart();
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public boolean onBackPressed() {
        backToStart();
        // Returning true marks the back key as handled, so the default back handling does not also
        // run.
        return true;
    }
}
