/*
 * Renders one TransactionRecord as a list row: its update time, its display price and a colored
 * status label. The no-argument instance is what the record fragment passes to its adapter, and
 * createHolder makes holders inflated with the item layout under a parent. setData relies on the
 * text views having been bound beforehand.
 */
package com.ixronix.echo.ui2.famous;

import android.support.v4.content.res.ResourcesCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.record.TransactionRecord;

public class EchoFamousIncomeViewHolder extends BaseRVAdapter.BaseViewHolder<TransactionRecord> {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_money)
    TextView mTvMoney;

    /**
     * Used as the instance registered with the adapter; it has no row view of its own.
     */
    public EchoFamousIncomeViewHolder() {
    }

    public EchoFamousIncomeViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void setData(TransactionRecord data) {
        // The base class is updated first, then the three views are filled from the record.
        super.setData(data);
        mTvTime.setText(data.getUpdated_at());
        // Assumes getDisplay returns non-null; a record without one makes this line throw.
        mTvMoney.setText(data.getDisplay().getPrice());
        // Status 0 shows failed in light gray, 1 shows in review in gray, and 2 shows success in
        // green. Any other value changes neither the text nor the color.
        switch (data.getStatus()) {
            // 0:失败 1:申请中 2:成功
            case 0:
                // Colors are resolved against the host activity's theme.
                mTvStatus.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.text_color_light_gray, getContext().getActivity().getTheme()));
                String string0 = getString(R.string.guide_withdrawal_failed);
                mTvStatus.setText(string0);
                break;
            case 1:
                mTvStatus.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.text_color_gray, getContext().getActivity().getTheme()));
                String string1 = getString(R.string.profile_certification_in_review);
                mTvStatus.setText(string1);
                break;
            case 2:
                mTvStatus.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.echo_green, getContext().getActivity().getTheme()));
                String string2 = getString(R.string.guide_withdrawal_success);
                mTvStatus.setText(string2);
                break;
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Every created holder uses the same item layout under the given parent.
        return new EchoFamousIncomeViewHolder(parent, R.layout.my_gold_item_gold_to_money);
    }

}
