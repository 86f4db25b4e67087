/*
 * Builds the list of payment-method rows for a PayRequest inside its LinearLayout, below a first
 * child that it keeps. After setBuyCoin, it reads and writes the request's buy-coin styles and
 * current buy-coin style; otherwise it uses the normal ones. The flag is read during rendering, so
 * setBuyCoin has to be called before setData. setData renders the rows and marks the current
 * style. Clicking a row selects only that row, writes its style back into the request as the
 * current one, and passes it to the listener.
 */
package com.ixronix.echo.ui.vip.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayStyle;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 支付方式
 */
public class PayTypesHolder extends SuperViewHolder<PayRequest> {
    private LinearLayout mLayout;
    /**
     * Rebuilt on each render, in the same order as the rows added to the layout.
     */
    List<PayItemHolder> mPayHolders;
    /**
     * Set to the last row whose style has type 4, the coin pay type.
     */
    PayItemHolder mCoinPayHolder;
    private Action1<PayStyle> mListener;
    boolean mIsBuyCoin;

    private View.OnClickListener mPayItemClickListener = new DelayClickListener() {
        @Override
        public void click(final View v) {
            // Each row stores its own holder under the R.id.data tag in renderPayTypes, which is
            // how a click finds it.
            PayItemHolder holder = (PayItemHolder) v.getTag(R.id.data);
            // Clicking the row that is already selected changes nothing and does not call the
            // listener.
            if (holder.isSelect) return;
            // Selects only the clicked row and clears every other row.
            for (PayItemHolder payHolder : mPayHolders) {
                payHolder.setSelect(payHolder == holder);
            }
            PayStyle data = holder.getData();
            if (mIsBuyCoin) {
                PayTypesHolder.this.data.setCurrentBuyCoinsPayStyle(data);
            } else {
                PayTypesHolder.this.data.setCurrentPayStyle(data);
            }
            if (mListener != null) {
                mListener.call(data);
            }
        }
    };

    public PayTypesHolder(final ViewGroup parent) {
        super(parent, R.layout.holder_pay_types);
        mLayout = (LinearLayout) itemView;

    }

    public void setOnPayChangeListener(final Action1<PayStyle> obj) {
        mListener = obj;
    }

    public void setBuyCoin() {
        mIsBuyCoin = true;

    }

    private void renderPayTypes() {
        if (data == null)
            return;
        // Keeps the first child and drops every later row before rows are added again.
        while (mLayout.getChildCount() > 1) {
            mLayout.removeViewAt(1);
        }
        List<PayStyle> payStyles;
        if (mIsBuyCoin) {
            payStyles = data.getBuyCoinsPayStyle();
        } else {
            payStyles = data.getPayStyle();
        }
        // With an empty style list, only the kept first child remains and no row is added.
        if (CollectionUtils.isEmpty(payStyles)) return;
        PayStyle currentPayStyle;
        if (mIsBuyCoin) {
            currentPayStyle = data.getCurrentBuyCoinsPayStyle();
        } else {
            currentPayStyle = data.getCurrentPayStyle();
        }
        mPayHolders = new ArrayList<>();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (PayStyle style : payStyles) {
            PayItemHolder holder = new PayItemHolder(mLayout);
            holder.setData(style);
            holder.itemView.setTag(R.id.data, holder);
            // A single style is always selected. Otherwise a row is selected when its type matches
            // the current style's type, and that row's style replaces the stored current style.
            // For example, with types 1, 2 and 4 and a current type of 2, the second row is
            // selected.
            if (payStyles.size() == 1 || currentPayStyle.getType() == style.getType()) {
                holder.setSelect(true);
                if (mIsBuyCoin) {
                    data.setCurrentBuyCoinsPayStyle(style);
                } else {
                    data.setCurrentPayStyle(style);
                }
            }
            holder.itemView.setOnClickListener(mPayItemClickListener);
            mLayout.addView(holder.itemView, param);
            mPayHolders.add(holder);
            if (style.getType() == 4) {
                mCoinPayHolder = holder;
            }
        }


    }




    @Override
    public void setData(final PayRequest data) {
        // The base class keeps the request as data, which renderPayTypes and the click listener
        // then read.
        super.setData(data);

        renderPayTypes();


    }
}
