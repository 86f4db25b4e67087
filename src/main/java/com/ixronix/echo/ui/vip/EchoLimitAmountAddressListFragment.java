/*
 * Address-list screen built on EchoLiveShopAddressListFragment. Its title hides the right icon and
 * shows a clear icon on the left that backs out. On confirm, a chosen address replaces this screen
 * with EchoLimitAmountConfirmOrderFragment, using the fragment_in and fragment_out animations.
 * Without a chosen address, the screen shows a toast asking for one.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopAddressListFragment;

public class EchoLimitAmountAddressListFragment extends EchoLiveShopAddressListFragment{
    /**
     * The confirm-order fragment returned by replace; onBackPressed delegates to it.
     */
    private EchoLimitAmountConfirmOrderFragment mFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        hideRightIcon();
        setLeftIcon(R.drawable.ic_clear_grey);
    }

    @Override
    protected void onClickTitleLeft() {
        getActivity().onBackPressed();
    }

    @Override
    protected void confirmChoose() {
        if (checkAddressChoose()){
            // push确认订单
            String name = EchoLimitAmountConfirmOrderFragment.class.getName();
            // The confirm fragment's class name doubles as its tag, and no arguments are passed.
            mFragment = replace(EchoLimitAmountConfirmOrderFragment.class,name,
                    null,R.anim.fragment_in,R.anim.fragment_out);
        } else {
            toast(R.string.live_address_please_fill_address);
        }
    }

    @Override
    protected boolean checkAddressChoose(){
        return super.checkAddressChoose();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a confirm fragment exists and consumes the back press itself;
        // before confirming, back is not consumed here.
        return  mFragment !=null && mFragment.onBackPressed() ;
    }
}
