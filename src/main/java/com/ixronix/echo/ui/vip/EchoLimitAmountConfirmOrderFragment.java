/*
 * Shows the order confirmation screen for a limited product. After the layout is inflated and
 * views are bound, it shows the selected consignee address from the shared shop data adapter, then
 * the product image and names, then its coin and cash prices. Confirming replaces this screen with
 * the pay detail fragment and keeps a reference to it. Back presses go to that pay fragment first,
 * then pop the fragment back stack.
 */
package com.ixronix.echo.ui.vip;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.CoinProductApi;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.vip.MLimitProduct;

public class EchoLimitAmountConfirmOrderFragment extends EchoLimitAmountBaseFragment {

    @BindView(R.id.iv_shop_detail_back)
    ImageView mIvShopDetailBack;
    @BindView(R.id.tv_goods_title)
    TextView mTvGoodsTitle;
    @BindView(R.id.iv_shop_detail_earphone)
    ImageView mIvShopDetailEarphone;
    @BindView(R.id.red_point)
    TextView mRedPoint;
    @BindView(R.id.consignee_tv)
    TextView mConsigneeTv;
    @BindView(R.id.phone_num_tv)
    TextView mPhoneNumTv;
    @BindView(R.id.edit_address_iv)
    ImageView mEditAddressIv;
    @BindView(R.id.country_tv)
    TextView mCountryTv;
    @BindView(R.id.address_tv)
    TextView mAddressTv;
    @BindView(R.id.container_gl)
    GridLayout mContainerGl;
    @BindView(R.id.shop_pic_iv)
    ImageView mShopPicIv;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.goods_type_tv)
    TextView mGoodsTypeTv;
    @BindView(R.id.total_price_tv)
    TextView mTotalPriceTv;
    @BindView(R.id.price_cash_tv)
    TextView mPriceCashTv;
    @BindView(R.id.goods_gold_price_kill_tv)
    TextView mGoodsGoldPriceKill;
    @BindView(R.id.pay_discount_tv)
    TextView mPayDiscountTv;
    @BindView(R.id.confirm_pay_bt)
    Button mConfirmPayBt;


    /**
     * Built in initApi from the base mVolleyTag each time initView runs.
     */
    private PayApi        mApiVip;
    private CoinProductApi mApiCoin;
    /**
     * Set by confirmPay and consulted first by onBackPressed.
     */
    private EchoPayDetailFragment mFragment;


    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Inflated with no parent and stored in the base class's mContentView.
        mContentView = (ViewGroup) inflate(R.layout.limit_amount_confirm_pay_fragment, null);
    }

    private MAddressInfo getSelectAddress(){
        return getLiveShopDataAdapter().getSelectAddress();
    }

    /**
     * The API helpers are built before the views are filled, and views are filled in order: title,
     * address, goods, then prices, reading bound fields.
     */
    @Override
    public void initView() {
        super.initView();
        initApi();
        setShopTitle(R.string.order_confirm);
        // A null selected address leaves the address views with their layout text.
        setAddressToUI(getLiveShopDataAdapter().getSelectAddress());
        setGoodsInfo();
        setPriceInfo();
    }

    private void initApi() {
        mApiVip = new PayApi(mVolleyTag);
        mApiCoin = new CoinProductApi(mVolleyTag);
    }

    private void setPriceInfo() {

        MLimitProduct product = getProduct();

        // A null product leaves every price view as inflated.
        if(null != product){
            mTotalPriceTv.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(product.getCoin())));

            // Despite its name this holds the original coin price; zero means none, so the
            // struck-through price is blanked. Example: coin 800, origin 1000 shows 800 as the
            // total, 1000 struck through, and a tip using getDiscount_10.
            int goldDiscount = product.getOrigin_coin();
            if(0 != goldDiscount){
                mGoodsGoldPriceKill.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(goldDiscount)));
            }else{
                mGoodsGoldPriceKill.setText("");
            }
            String cashStr = product.getCashString();

            mPriceCashTv.setText(getString(R.string.live_shop_price_, cashStr));

            // getPayDiscountTips re-reads the product without a null check, which holds only
            // because this call sits inside the product check above.
            mPayDiscountTv.setText(getPayDiscountTips());
        }


    }

    private String getPayDiscountTips(){
        // Matches the struck-price rule above, so the discount tip and the struck price appear or
        // vanish together.
        if(0 == getProduct().getOrigin_coin()){
            return "";
        }

        // The discount value comes from the product as given; this method does no arithmetic on
        // it.
        return getString(R.string.limit_confirm_order_tips, getProduct().getDiscount_10());

    }

    private void setGoodsInfo(){
        MLimitProduct product = getProduct();
        if(null != product){
            // The transparent drawable is the placeholder until the product image loads.
            ImageLoadUtils.loadImage(product.getImage(), mShopPicIv, R.drawable.transparent);
            mTvGoodsName.setText(product.getName());
            mGoodsTypeTv.setText(product.getSub_name());
        }
    }

    private void setAddressToUI(MAddressInfo info) {
        if(null == info){
            return;
        }
        mConsigneeTv.setText(info.getConsignee());
        mPhoneNumTv.setText(info.getPhone());
        mCountryTv.setText(info.getCountryName());
        mAddressTv.setText(info.convertAddress());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the view; fields are bound only when it returns one.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if(null != view){
            ButterKnife.bind(this, view);
        }

        //设置金币原价中间横线
        mGoodsGoldPriceKill.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        return view;
    }


    /**
     * Handled as an activity back press rather than opening an editor from this screen.
     */
    @OnClick(R.id.edit_address_iv)
    public void editAddress(){
        getActivity().onBackPressed();
    }



    @OnClick(R.id.confirm_pay_bt)
    public void confirmPay(){
        // Replaces this screen under the class name as tag with no arguments, and keeps the
        // returned fragment for back handling.
        mFragment = (EchoPayDetailFragment) replace(EchoPayDetailFragment.class, EchoPayDetailFragment.class.getName(), null);
    }

    /**
     * Returns true when the back press was consumed, by the pay fragment or by popping the stack.
     */
    @Override
    public boolean onBackPressed() {
        if(mFragment != null && mFragment.onBackPressed()){
            return true;
        }

        // The manager is null once the fragment is detached; popBackStackImmediate returns false
        // when the stack is empty.
        if(getFragmentManager() != null){
            return getFragmentManager().popBackStackImmediate();
        }
        return false;
    }
}
