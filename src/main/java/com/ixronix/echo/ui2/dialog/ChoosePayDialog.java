/*
 * Lets the user pick one of two payment types for a coin product and passes the choice to
 * ChargeCoinsDialog. show() packs the CoinProduct and the ApiItem order parameters into the
 * arguments. initViews reads them back, writes the product id onto the order parameters, builds
 * one PayTypeHolder row per type showing the product price, and preselects the first row. Row
 * clicks move the single selection. confirm writes the selected type into sourceId, asks the
 * ChargeCoinsDialog found under its class-name tag to create the order, and clears mDismissByUser
 * so that onDismiss skips the step it takes on other dismissals: making ChargeCoinsDialog visible
 * again.
 */
package com.ixronix.echo.ui2.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiItem;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

public class ChoosePayDialog extends BasePromptDialog {
    private static final String EXTRA_DATA2 = "EXTRA_DATA2";

    private CoinProduct                mData;
    private ArrayList<PayTypeHolder>   mHolders;
    private PayTypeHolder              mSelectedHolder;
    private View                       mConfirmV;
    /**
     * Throttled so rapid repeat taps are dropped; every row shares this listener and choosePay
     * finds the row's holder through the view's tag.
     */
    private View.OnClickListener       mItemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            choosePay(v);
        }
    };
    private ApiItem                    mOrderParams;
    /**
     * Stays true on every dismissal except one started by confirm.
     */
    private boolean                    mDismissByUser     = true;

    /**
     * @param orderParams sourceName will be overridden by mData's product_id
     */
    public static ChoosePayDialog show(FragmentManager fm, CoinProduct data, ApiItem orderParams) {
        ChoosePayDialog dialog = new ChoosePayDialog();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_DATA", data);
        args.putSerializable(EXTRA_DATA2, orderParams);
        dialog.setArguments(args);
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset whenever the fragment is created again, so a recreated dialog starts out treating
        // dismissals as the user's.
        mDismissByUser = true;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            mData = (CoinProduct) args.getSerializable("EXTRA_DATA");
            mOrderParams = (ApiItem) args.getSerializable(EXTRA_DATA2);
        }
        // Without order parameters there is nothing to confirm, so the dialog closes before any
        // views are built.
        if (mOrderParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        mOrderParams.sourceName = mData.getProduct_id();

        LinearLayout payLayout = (LinearLayout) findViewById(R.id.pay_type_l);
        mConfirmV = findViewById(R.id.btn_confirm);

        mHolders = new ArrayList<>();
        // i takes the values 1 and 2, which bindData maps to the two payment brands.
        for (int i = 1; i <= 2; i++) {
            PayTypeHolder typeHolder = new PayTypeHolder();
            typeHolder.bindData(i);

            // Shows "0" as the price when no product was passed.
            String price = mData != null ? mData.getPrice() : "0";
            typeHolder.priceTv.setText(getString(R.string.price_, price));

            mHolders.add(typeHolder);
            View view = typeHolder.getView();
            view.setOnClickListener(mItemClickListener);
            payLayout.addView(view);

            // Preselecting the first row means confirm always has a selection once the rows are
            // built.
            if (i == 1) {
                mSelectedHolder = typeHolder;
                mSelectedHolder.setSelected(true);
            }
        }

        mConfirmV.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                confirm();
            }
        });
    }

    private void choosePay(View v) {
        PayTypeHolder holder = (PayTypeHolder) v.getTag();
        // A click on a view with no holder tag, or one that comes before the rows exist, is
        // ignored.
        if (holder == null || SettingsUtils.isCollectionEmpty(mHolders)) return;

        // Tapping the row that is already selected changes nothing.
        if (holder.selected) return;

        mSelectedHolder = holder;
        // After this loop exactly one holder is selected and its radio icon is checked.
        for (PayTypeHolder typeHolder : mHolders) {
            if (typeHolder == holder) {
                typeHolder.setSelected(true);
            } else {
                typeHolder.setSelected(false);
            }
        }
    }

    private void confirm() {
        if (mSelectedHolder == null) return;

        int payType = mSelectedHolder.getItem2();
        // The value read from the selected holder becomes the order's sourceId, which
        // ChargeCoinsDialog receives through createOrder.
        mOrderParams.sourceId = payType;

        ChargeCoinsDialog coinsDialog = (ChargeCoinsDialog) getFragmentManager()
                .findFragmentByTag(ChargeCoinsDialog.class.getName());
        if (coinsDialog != null) {
            coinsDialog.createOrder(mOrderParams);
        }
        // Clearing the flag marks this dismissal as a confirmed order, so onDismiss does not
        // re-show ChargeCoinsDialog.
        dismissAllowingStateLoss();
        mDismissByUser = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // On any other dismissal, such as back or cancel, ChargeCoinsDialog is made visible again
        // if it is still attached.
        if (mDismissByUser) {
            ChargeCoinsDialog coinsDialog = (ChargeCoinsDialog) getFragmentManager()
                    .findFragmentByTag(ChargeCoinsDialog.class.getName());
            if (coinsDialog != null) {
                coinsDialog.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returning false stops a stray tap outside from closing the dialog while a payment type is
     * being chosen.
     */
    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_choose_pay;
    }

    /**
     * One payment-type row; the selected flag is mirrored in the radio icon through updateRadio.
     */
    private class PayTypeHolder extends BaseHolder<Integer> {

        ImageView selectedIv, brandIv;
        TextView  payTypeNameTv, priceTv, discountTv;
        boolean selected;

        public PayTypeHolder() {
            super(R.layout.item_pay_type);

            selectedIv = (ImageView) findView2(R.id.selected_iv);
            brandIv = (ImageView) findView2(R.id.brand_iv);
            payTypeNameTv = (TextView) findView2(R.id.pay_type_name_tv);
            priceTv = (TextView) findView2(R.id.price_tv);
            discountTv = (TextView) findView2(R.id.discount_tv);
        }

        @Override
        public void bindData(Integer data) {
            super.bindData(data);

            // Values other than 1 or 2 leave the brand icon and the name as the layout defines
            // them.
            if (data == 1) {
                brandIv.setImageResource(R.drawable.ic_pay_ali);
                payTypeNameTv.setText(R.string.ali_pay);
            } else if (data == 2) {
                brandIv.setImageResource(R.drawable.ic_pay_wx);
                payTypeNameTv.setText(R.string.payment_by_wechat);
            }
            updateRadio();
        }

        private void updateRadio() {
            selectedIv.setImageResource(selected ? R.drawable.ic_radio_checked : R.drawable.ic_radio_normal);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            updateRadio();
        }
    }
}
