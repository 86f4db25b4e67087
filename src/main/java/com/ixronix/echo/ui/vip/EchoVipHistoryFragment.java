/*
 * Shows a list of VIP purchase records. buildAdapterHolder registers a row holder for MVipHistory
 * items and asks the presenter to load data. Each row's setData then fills its text views from one
 * record.
 */
package com.ixronix.echo.ui.vip;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.MVipHistory;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoVipHistoryPresenter.class)
public class EchoVipHistoryFragment extends EchoBaseListFragment<EchoVipHistoryPresenter> {

    @Override
    public void buildAdapterHolder() {
        // This holder is built without a parent view; its createHolder inflates rows from
        // R.layout.vip_history.
        mAdapter.build(MVipHistory.class, new VipHistoryHolder());
        // The refresh starts only after the holder is registered, so loaded MVipHistory items have
        // a row type.
        getPresenter().onRefresh();
    }

    public static class VipHistoryHolder extends BaseRVAdapter.BaseViewHolder<MVipHistory> {

        @BindView(value = R.id.buy_time_tv)
        TextView   mBuyTimeTv;
        @BindView(value = R.id.status_tv)
        TextView   mStatusTv;
        @BindView(value = R.id.vip_type_tv)
        TextView   mVipTypeTV;
        @BindView(value = R.id.price_tv)
        TextView   mPriceTv;

        public VipHistoryHolder(ViewGroup group, int resId) {
            super(group, resId);
        }

        VipHistoryHolder() {
        }

        @Override
        public void setData(MVipHistory data) {
            super.setData(data);
            mBuyTimeTv.setText(data.getCreated_at());
            mVipTypeTV.setText(data.getProduct());
            // The price is the format argument of R.string.price, resolved through the
            // application's resources rather than the row's own context.
            mPriceTv.setText(AppConfig.getApplication().getResources().getString(R.string.price,
                    data.getPrice()));
        }

        @Override
        public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
            return new VipHistoryHolder(parent, R.layout.vip_history);
        }
    }
}
