/*
 * One row of the payment-method list. It shows a PayStyle's icon, name and tips, plus a selection
 * mark. The name depends on the type: type 4 shows the current coin balance, type 6 fills in a
 * total when MitcManager's data arrives, and any other type uses the pay title. Selection is held
 * in isSelect and drawn by renderSelect, both from setSelect and at the end of setData.
 */
package com.ixronix.echo.ui.vip.pay;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.pay.PayStyle;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.utils.MitcManager;

/**
 * 支付面板item
 */
public class PayItemHolder extends SuperViewHolder<PayStyle> {

    @BindView(value = R.id.iv_brand)
    public ImageView mIvBrand;

    @BindView(value = R.id.tv_name)
    public TextView mTvName;
    @BindView(value = R.id.tv_des)
    public TextView mTvDes;
    @BindView(value = R.id.iv_selected)
    public ImageView mIvSelected;
    /**
     * Read directly by PayTypesHolder to ignore clicks on a row that is already selected.
     */
    public boolean isSelect;
    /**
     * Indexed by pay type. For example, type 5 maps to pay_pal_icon and type 6 to ic_mitc, while
     * indexes 0 and 3 hold 0 instead of a drawable.
     */
    private static final int[] ICONS = new int[]{0, R.drawable.ic_pay_ali, R.drawable.ic_pay_wx,
        0, R.drawable.ic_pay_coin, R.drawable.pay_pal_icon,R.drawable.ic_mitc,};

    public PayItemHolder(final ViewGroup parent) {
        super(parent, R.layout.item_pay);
    }

    public void setSelect(final boolean select) {
        // Redraws only when the state actually changes.
        if (isSelect == select) return;
        isSelect = select;
        renderSelect();
    }

    private void renderSelect() {
        int res = isSelect ? R.drawable.ic_selected_rounded_green :
            R.drawable.ic_play_selected_normal;
        mIvSelected.setImageResource(res);
    }

    @Override
    public void setData(final PayStyle data) {
        super.setData(data);
        if (data.getType() == 4) {
            String name = getString(R.string.limit_gold_pay_pay_style, CoinManager
                .getCoins2());
            mTvName.setText(name);
        } else if (data.getType() == 6){
            // The name is set asynchronously when MitcManager's data emits, so until then the row
            // shows whatever text it had.
            MitcManager.getInstance().getData().subscribe(mMitc -> {
                mTvName.setText(getString(R.string.limit_mtc_pay,mMitc.getTotal_coin()));
            });
        } else {
            String name = data.getPayTitle();
            mTvName.setText(name);
        }
        int type = data.getType();
        // Types of 7 or more fall outside ICONS and keep the icon already on the view.
        if (type < ICONS.length) {
            mIvBrand.setImageResource(ICONS[type]);
        }
        mTvDes.setText(data.getNeedPayTips());

        // Redraws the mark for the current isSelect, since setSelect does nothing when the state
        // is unchanged.
        renderSelect();
    }
}
