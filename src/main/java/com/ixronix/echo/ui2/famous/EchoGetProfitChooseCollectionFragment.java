/*
 * Offers two ways to receive money, Alipay and debit card, as two SelectableRelativeLayout rows
 * filled from the same child layout. Their click listeners keep at most one of them selected. The
 * next button records the choice in PaymentInfo as type 0 for Alipay or 1 for debit card, then
 * opens the matching input screen. With nothing selected it only shows a hint toast.
 */
package com.ixronix.echo.ui2.famous;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.widget.SelectableRelativeLayout;
import com.ixronix.echo.R;

public class EchoGetProfitChooseCollectionFragment extends EchoGetProfitBaseFragment {

    SelectableRelativeLayout mAliPay;
    SelectableRelativeLayout mDebitCard;
    Button mNext;

    @Override
    protected int contentLayoutRes() {
        return R.layout.famous_person_get_profit_choose_collection_layout;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mAliPay = (SelectableRelativeLayout) findView(R.id.alipay);
        TextView alipayTv = (TextView)mAliPay.findViewById(R.id.collection_tv);
        ImageView alipayIv = (ImageView) mAliPay.findViewById(R.id.collection_iv);
        alipayIv.setImageResource(R.drawable.alipay_pay);
        alipayTv.setText(R.string.alipay_collection);
        // mDebitCard is assigned further down, but this listener can only run on a click, after
        // findViews has finished. Clicking the row that is already selected does nothing, so a
        // choice can be switched but never cleared.
        mAliPay.setOnClickListener(v -> {
            if(!mAliPay.isSelected()){
                mAliPay.setSelected(true);
                mDebitCard.setSelected(false);
            }
        });
        mDebitCard = (SelectableRelativeLayout) findView(R.id.debit_card);
        TextView debitCardTv = (TextView) mDebitCard.findViewById(R.id.collection_tv);
        ImageView debitCardIv = (ImageView) mDebitCard.findViewById(R.id.collection_iv);
        debitCardTv.setText(R.string.debit_card_collection);
        debitCardIv.setImageResource(R.drawable.ic_debit_card);
        mDebitCard.setOnClickListener(v -> {
            if(!mDebitCard.isSelected()){
                mDebitCard.setSelected(true);
                mAliPay.setSelected(false);
            }
        });
        mNext = (Button) findView(mContentView,R.id.next_btn);
        mNext.setOnClickListener(v -> {
            boolean isAliPaySelected = mAliPay.isSelected();
            boolean isDebitCardSelected = mDebitCard.isSelected();
            // The listeners never leave both rows selected, so checking Alipay first decides every
            // selected case. For example, after the debit card is tapped, isAliPaySelected is
            // false and type 1 is stored.
            if(!isAliPaySelected && !isDebitCardSelected){
               toast(R.string.pls_choose_collection_method);
            }else if(isAliPaySelected){
                PaymentInfo.getInstance().setType(0);
                showActivity(EchoGetProfitAliPayActivity.class);
            }else {//isDebitCardSelected
                PaymentInfo.getInstance().setType(1);
                showActivity(EchoGetProfitDebitCardActivity.class);
            }
        });
    }
}
