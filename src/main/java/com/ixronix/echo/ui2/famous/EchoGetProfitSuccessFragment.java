/*
 * Final screen of the flow. It picks one of two layouts, titles and toolbar flag sets from
 * PaymentInfo.isContinuing. In both layouts the exit button, and the back key, open the main
 * activity on EchoUtils.TabType.currentTab.
 */
package com.ixronix.echo.ui2.famous;

import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class EchoGetProfitSuccessFragment extends EchoGetProfitBaseFragment {

    boolean mContinueProfit = true;

    /**
     * findViews, setupToolbar and getToolbarFlags all read the field set here; before this runs it
     * holds true.
     */
    @Override
    protected int contentLayoutRes() {
        mContinueProfit = PaymentInfo.getInstance().isContinuing();
        return mContinueProfit?R.layout.famous_person_fill_info_finish:
                R.layout.open_bonus_system_finish_layout;
    }

    @Override
    protected void findViews() {
        super.findViews();
        if(mContinueProfit){
            ((TextView)findView(R.id.finish_text_big)).setText(R.string.submitted_famous_and_withdraw_apply);
            ((TextView)findView(R.id.content_tv)).setText(R.string.get_profit_success_hint);
            ((TextView)findView(R.id.next_btn)).setOnClickListener(v -> EchoMainActivity.open(getActivity(),EchoUtils.TabType.currentTab));
        }else{
            ((TextView)findView(R.id.back_to_dynamic)).setOnClickListener(v -> EchoMainActivity.open(getActivity(),EchoUtils.TabType.currentTab));
        }
    }

    @Override
    public boolean onBackPressed() {
        EchoMainActivity.open(getActivity(), EchoUtils.TabType.currentTab);
        return true;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(mContinueProfit?R.string.famous_apply_and_withdraw:R.string.join_convert_cash);
    }

    @Override
    protected int getToolbarFlags() {
        return mContinueProfit?4:0;
    }
}
