/*
 * Top-up screen showing the product, its price, the account balance, the coins still needed, the
 * chosen coin pack and a list of pay types, all filled in by EchoPayTopUpPresenter. onViewCreated
 * creates the presenter from mPayRequest, starts the coin-list request, then asks for an immediate
 * update. When the list arrives, the presenter calls back into the setters and renderPayTypes.
 * Clicks on the pack row and the pay button are forwarded to the presenter. renderPayTypes
 * rewrites the request's buy-coins pay styles and adds a PayTypesHolder to mLContent.
 */
package com.ixronix.echo.ui.vip.pay.topup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayStyle;
import com.ixronix.echo.ui.vip.pay.EchoBasePayFragment;
import com.ixronix.echo.ui.vip.pay.PayTypesHolder;

import java.util.ArrayList;

/**
 * 充值界面
 */

public class EchoPayTopUpFragment extends EchoBasePayFragment implements EchoPayTopUpContract.View{

    @BindView(R.id.top_left_imagebutton)
    ImageView mTopLeftImagebutton;
    @BindView(R.id.top_title)
    TextView mTopTitleView;
    @BindView(R.id.top_right_tv)
    TextView mTopRightTv;
    @BindView(R.id.top_line)
    View mTopLine;
    @BindView(R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.goods_name_tv)
    TextView mGoodsNameTv;
    @BindView(R.id.order_price_tv)
    TextView mOrderPriceTv;
    @BindView(R.id.user_account_balance_tv)
    TextView          mUserAccountBalanceTv;
    @BindView(R.id.still_need_tv)
    TextView          mStillNeedTv;
    @BindView(R.id.still_need_ll)
    LinearLayout      mStillNeedLl;
    @BindView(R.id.buy_coins_tv)
    TextView          mBuyCoinsTv;
    @BindView(R.id.buy_coins_detail_tv)
    ImageView         mBuyCoinsDetailTv;
    @BindView(R.id.buy_coins_detail_ll)
    LinearLayout      mBuyCoinsDetailLl;
    @BindView(R.id.confirm_pay_bt)
    Button            mConfirmPayBt;
    @BindView(R.id.l_content)
    LinearLayout      mLContent;
    /**
     * Created and added to the layout on the first renderPayTypes call that gets past its guard,
     * then reused.
     */
    PayTypesHolder mPayHolder;
    private EchoPayTopUpContract.Presenter mPresenter;

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be set first because both following calls go through mPresenter.
        setPresenter(new EchoPayTopUpPresenter(this,mPayRequest));
        // The request is asynchronous, so the update from initView runs without a chosen product
        // and renderPayTypes returns early that time.
        mPresenter.requestCoinList();
        initView(getPayRequest());
    }

    @Override
    public void renderPayTypes(CoinProduct support) {
        // Returns early while no coin product has been chosen, as on the first update before the
        // coin list arrives.
        if (mPayRequest == null || support == null) {
            return;
        }
        ArrayList<PayStyle> data = new ArrayList<>();
        // The list is rebuilt only when the request already has buy-coins styles; otherwise it is
        // left as is.
        if (CollectionUtils.isNotEmpty(mPayRequest.getBuyCoinsPayStyle())) {
            // Every new style copies the amount from the first existing style; for allowed
            // channels [1, 2, 3] and needPay "120", the list becomes styles 1 and 3, each with
            // "120".
            String needPay = ((PayStyle) mPayRequest.getBuyCoinsPayStyle().get(0)).getNeedPay();
            for (int type : support.getAllow_channels_id()) {
                // channel 2 is not offered when buying coins
                if(type != 2) {
                    data.add(new PayStyle(type).setNeedPay(needPay));
                }
            }
            mPayRequest.setBuyCoinsPayStyle(data);
        }
        if (mPayHolder == null) {
            mPayHolder = new PayTypesHolder(mLContent);
            mPayHolder.setBuyCoin();
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(android.widget
                    .LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            // The holder fills the container's width and takes its own height.
            mLContent.addView(mPayHolder.itemView,p);
        }
        // Runs on every call, so the holder reflects the pay styles just rebuilt above.
        mPayHolder.setData(mPayRequest);
    }

    private void initView(PayRequest data) {
        // The data argument is not read; the presenter fills the view from its own copy of the
        // request.
        mPresenter.update();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        super.onEventMainThread(event);
    }

    @Override
    protected int createContentView() {
        return R.layout.echo_pay_top_up_fragment;
    }

    /**
     * 切换fragment的动画，需要自定义不同的动画
     */
    @Override
    protected int[] getShowCustomAnimations() {
        // The same in/out pair is given for both the forward and back positions.
        return new int[]{R.anim.left_in, R.anim.left_out, R.anim.left_in,
                R.anim.left_out};
    }
    public static EchoPayTopUpFragment newInstance(PayRequest payRequest) {
        EchoPayTopUpFragment fragment = new EchoPayTopUpFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle under key_pay_request, so it stays with the fragment when
        // it is recreated.
        args.putSerializable("key_pay_request", payRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setProductName(String productName) {
        mGoodsNameTv.setText(productName);
    }

    @Override
    public void setTitle(String title) {
        mTopTitleView.setText(title);
    }

    @Override
    public void setProductPrice(String price) {
        // The amount is formatted through the app-level context with the gold-price string, and
        // the balance and still-needed setters below use the same format.
        mOrderPriceTv.setText(AppProxy.getApp().getString(R.string.live_shop_price_gold,price));
    }

    @Override
    public void setAccountBalance(String balance) {
        mUserAccountBalanceTv.setText(AppProxy.getApp().getString(R.string.live_shop_price_gold,
                balance));
    }

    @Override
    public void setStillNeedCoins(String stillNeed) {
        mStillNeedTv.setText(AppProxy.getApp().getString(R.string.live_shop_price_gold,stillNeed));
    }

    @Override
    public void setBuyCoins(CharSequence support) {
        mBuyCoinsTv.setText(support);
    }

    @Override
    public void setPayButton(String title) {
        mConfirmPayBt.setText(title);
    }

    @OnClick(R.id.buy_coins_detail_ll)
    public void showCoinsList() {
        mPresenter.showCoinsList();
    }



    @OnClick(R.id.confirm_pay_bt)
    public void confirmPay(){
        mPresenter.pay();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // If child fragments are stacked, back pops one of them; otherwise it acts like a touch
        // outside the sheet.
        if (checkBackStack(fragmentManager)) {
            fragmentManager.popBackStack();
        } else {
            touchOutSide();
        }
        // Always returns true, so the host treats the back press as handled in either case.
        return true;
    }

    @Override
    public void setPresenter(EchoPayTopUpContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
