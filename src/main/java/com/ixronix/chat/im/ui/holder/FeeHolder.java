/*
 * Shows one entrance-fee option in a list, built from a fee model's name and value. setData shows
 * the name with a half-size currency suffix when the value is positive, gives the item a bordered
 * background and sets its click handler. A click passes the adapter position to a listener taken
 * from the attach context. createHolder builds new instances with the fixed fee layout.
 */
package com.ixronix.chat.im.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.GroupEntranceFeeFragment;
import com.ixronix.echo.R;

public class FeeHolder extends BaseRVAdapter.BaseViewHolder<GroupEntranceFeeFragment.FeeModel> {
    TextView         mFeeTv;
    /**
     * Set only when the attach context implements OnFeeClickListener; otherwise clicks are
     * ignored.
     */
    OnFeeClickListener mOnFeeClickListener;

    public FeeHolder() {
        super();
    }

    public FeeHolder(ViewGroup parentView) {
        super(parentView, R.layout.item_group_entrance_fee);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof OnFeeClickListener) {
            mOnFeeClickListener = (OnFeeClickListener) context;
        }
    }

    @Override
    public void setData(GroupEntranceFeeFragment.FeeModel data) {
        super.setData(data);

        mFeeTv = (TextView) findViewById(R.id.fee_tv);

        String fee = data.getName();
        // A value of zero or less gives an empty suffix, so the span below covers an empty range.
        String yuan = data.getValue() > 0 ? getString(R.string.yuan) : "";

        SpannableString spannableString = new SpannableString(fee + yuan);
        // For the name "10" and a one-character suffix, the half-size span covers index 2 up to 3,
        // which is just the suffix.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), fee.length(), fee.length() + yuan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFeeTv.setText(spannableString);

        // A new drawable is built on every bind and replaces the item background.
        Drawable drawable = DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(2), Color.TRANSPARENT, ViewUtils.dp2Px(1), 0xff6ed56c);
        itemView.setBackgroundDrawable(drawable);

        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mOnFeeClickListener != null) {
                    // The position is read at click time, so it follows moves in the adapter;
                    // RecyclerView returns -1 if the holder has been detached.
                    mOnFeeClickListener.onFeeClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new FeeHolder(parent);
    }


    public interface OnFeeClickListener {
        /**
         * index is the adapter position of the clicked fee item.
         */
        void onFeeClick(int index);
    }
}
