/*
 * Shows the order confirmation page for one shop item and hands the order to the pay detail page.
 * initView fills the goods, the chosen property, the delivery address and the actor line from the
 * shared shop data adapter, and the coin balance from the current account. Confirming payment
 * multiplies the unit and original coins by the goods count and stores a locally built product
 * through setOldProduct. It then replaces this page with EchoPayDetailFragment. Back presses go to
 * the pay detail page first, then to mFragment, and then pop the fragment back stack.
 */
package com.ixronix.echo.ui2.live.mall;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MProperty;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.ui.vip.EchoPayDetailFragment;
import com.ixronix.echo.ui2.dialog.ChargeCoinsDialog;
import com.ixronix.echo.utils.AccountManager;

public class EchoLiveShopConfirmPayFragment extends EchoLiveShopBaseFragment {
    private TextView    mConsignee;
    private TextView    mPhoneNum;
    private TextView    mCountry;
    private TextView    mAddress;
    private ImageView   mGoodsPic;
    private TextView    mGoodsName;
    private TextView    mGoodsPriceGold;
    private TextView    mGoodsTips;
    private TextView    mGoodsPriceGoldKill;
    private TextView    mGoodsTotalGoldPrice;
    private TextView    mGoodsTotalPrice;
    private TextView    mGoodsCount;
    private TextView    mCurrentGold;
    private TextView    mConfirmPay;
    private TextView    mGoodsProperty;
    private TextView    mActorName;
    private LiveApi     mApiEchoLive;
    /**
     * Never assigned in this class, so only the null check in onBackPressed touches it.
     */
    private EchoLiveShopPaySuccessFragment mFragment;
    /**
     * Set by toPayDetails so that onBackPressed can let the pay detail page handle back first.
     */
    EchoPayDetailFragment mEchoPayDetailFragment;

    @Override
    protected void createView(LayoutInflater savedInstanceState) {
        super.createView(savedInstanceState);
        mContentView = (ViewGroup) inflate(R.layout.live_shop_confirm_pay_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before anything uses mApiEchoLive; requests are created with this fragment's
        // mVolleyTag.
        initApi();
        mConsignee = (TextView) findViewById(R.id.tv_name);
        mPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        mCountry = (TextView) findViewById(R.id.tv_country);
        mAddress = (TextView) findViewById(R.id.tv_address);

        mGoodsPic = (ImageView) findViewById(R.id.iv_shop_pic);
        // Tapping the goods picture opens the full-size viewer through onClick.
        mGoodsPic.setOnClickListener(this);
        mGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mGoodsPriceGold = (TextView) findViewById(R.id.tv_goods_price_gold);
        mGoodsTips = (TextView) findViewById(R.id.tv_goods_gold_price_tips);
        mGoodsPriceGoldKill = (TextView) findViewById(R.id.tv_goods_gold_price_kill);
        mGoodsPriceGoldKill.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        mGoodsTotalGoldPrice = (TextView) findViewById(R.id.tv_total_gold_price);
        mGoodsTotalPrice = (TextView) findViewById(R.id.tv_goods_price);
        mGoodsCount = (TextView) findViewById(R.id.tv_goods_count);

        mGoodsProperty = (TextView) findViewById(R.id.tv_goods_type);

        mCurrentGold = (TextView) findViewById(R.id.tv_current_gold);

        mConfirmPay = (TextView) findViewById(R.id.bt_confirm_pay);
        mConfirmPay.setOnClickListener(this);

        // The whole address block acts as the edit-address button.
        findViewById(R.id.gl_container).setOnClickListener(this);

        mActorName = (TextView) findViewById(R.id.tv_actor_name);

        findViewById(R.id.tv_top_up).setOnClickListener(this);
        findViewById(R.id.iv_edit_address).setOnClickListener(this);

        setShopTitle(R.string.live_shop_confirm_pay);

        // 添加商品数据
        setGoodsInfoToUI(getLiveShopDataAdapter().getGoodsInfo(), getLiveShopDataAdapter().getGoodsCount());

        // 设置商品选择的属性内容
        setGoodsPropertyToUI(getLiveShopDataAdapter().getChooseProperty());

        // 设置收货信息
        setAddressToUI(getLiveShopDataAdapter().getSelectAddress());

        // 设置主播信息和底部信息
        updateActor(getLiveShopDataAdapter().getLimitShopActor());
        // Called last so the balance shows the account's current coins; chargeCoinsSuccess calls
        // it again after a top-up.
        setBottomView();
    }

    /**
     * With no chosen property, the type text keeps whatever the layout set.
     */
    private void setGoodsPropertyToUI(MProperty property) {
        if (property == null) {
            return;
        }
        mGoodsProperty.setText(property.getName());
    }

    private void initApi() {
        mApiEchoLive = new LiveApi(mVolleyTag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_top_up:
                // The charge dialog is opened with the id of the live channel held by the adapter.
                ChargeCoinsDialog.open(getFragmentManager(), getLiveShopDataAdapter().getLiveChannel().getId());
                break;
            case R.id.gl_container:
                editAddress();
                break;
            case R.id.iv_shop_pic:
                // Uses the same front picture that setGoodsInfoToUI loaded into mGoodsPic.
                EchoShowPictureActivity.open(getActivity(),mGoodsPic, getLiveShopDataAdapter().getGoodsInfo().getFront_pic());
                break;
            case R.id.bt_confirm_pay:
                toPayDetails();
                break;
        }
    }

    /**
     * There is no editor here: editing the address means going back one step through the host
     * activity's back handling.
     */
    private void editAddress() {
        // 编辑地址
        getActivity().onBackPressed();
    }

    /**
     * A null address returns early and leaves the address fields as they were.
     */
    private void setAddressToUI(MAddressInfo info) {
        if (info == null) {
            return;
        }
        mConsignee.setText(info.getConsignee());
        mPhoneNum.setText(info.getPhone());
        mCountry.setText(info.getCountryName());
        mAddress.setText(info.convertAddress());
    }

    /**
     * With no current account, the balance text is left unchanged.
     */
    private void setBottomView() {
        MAccount account = AccountManager.getCurrentAccount();
        if (account != null) {
            mCurrentGold.setText(EchoUtils.formatCoinsString(account.getCoins()));
        }
    }

    @Override
    public void chargeCoinsSuccess() {
        super.chargeCoinsSuccess();
        setBottomView();
    }

    /**
     * Parses the account's coin string with Integer.valueOf, so a non-numeric string throws
     * NumberFormatException. It returns 0 only when there is no account.
     */
    private int getAccountCoins() {
        MAccount account = AccountManager.getCurrentAccount();
        if (account != null) {
            return Integer.valueOf(account.getCoins());
        }
        return 0;
    }

    /**
     * Prices on the item are per unit, and the totals multiply them by goodsCount. For example,
     * 120 coins and 15 cash with a count of 3 show totals of 360 coins and 45.
     */
    private void setGoodsInfoToUI(MGoodsInfo info, int goodsCount) {
        if (info == null) {
            return;
        }
        ImageLoadUtils.loadImage(info.getFront_pic(), mGoodsPic, R.drawable.transparent);
        mGoodsName.setText(info.getName());
        int totalGold = info.getCoins();
        int totalPrice = info.getCash();
        mGoodsPriceGold.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(totalGold)));

        String originCoins = info.getCoins_original();
        // The struck-through price is set only when an original price string exists. An unparsable
        // string is logged and shown as 0 coins.
        if (!TextUtils.isEmpty(originCoins)) {
            int originCoinsInt = 0;
            try {
                originCoinsInt = Integer.valueOf(originCoins);
            } catch (NumberFormatException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            mGoodsPriceGoldKill.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(originCoinsInt)));
        }

        String discount = info.getDiscount();
        // An empty discount is replaced by a fixed fallback string before it is put into the tips
        // text.
        if (TextUtils.isEmpty(discount)) {
            discount = "9.5";
        }
        mGoodsTips.setText(getString(R.string.limit_confirm_order_tips, discount));
        mGoodsTotalGoldPrice.setText(getString(R.string.live_shop_price_gold, EchoUtils
                                                                                      .formatCoins(totalGold
                                                                                                           * goodsCount)));
        mGoodsTotalPrice.setText(getString(R.string.live_shop_price_, EchoUtils.formatCoins(totalPrice * goodsCount)));
        mGoodsCount.setText(String.valueOf(goodsCount));
    }

    @Override
    public void updateActor(MActor actor) {
        super.updateActor(actor);
        // The actor line appears only when an actor is present and the system actor is not the one
        // selected. The actor's name is coloured with the given hex colour inside a template built
        // from the system setting's divide text.
        if (actor != null && !getLiveShopDataAdapter().isSysActorSelected()) {
            Spanned buyTips = StringUtils.getHtmlString(getString(R.string.live_goods_buy_tips,
                                                              MSystem.getSystemSetting().getTvgoods_actor_divide_text()),
                    actor.getName(), AppConstants.DEFAULT_TEXT_COLOR, "#21BE8E");
            mActorName.setText(buyTips);
            mActorName.setVisibility(View.VISIBLE);
        } else {
            mActorName.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the price arithmetic from setGoodsInfoToUI on the adapter's current goods. For
     * example, a count of 2, 150 coins and an original of "200" give totalCoins 300 and
     * totalOrignalCoins 400. An empty or unparsable original price gives 0.
     */
    private void toPayDetails() {
        // 1. 对应的Adapter
        final MGoodsInfo info = getLiveShopDataAdapter().getGoodsInfo();
        // 2. Goods coins
        final int totalCoins = getLiveShopDataAdapter().getGoodsCount() * info.getCoins();
        String originCoins = info.getCoins_original();
        int orignalCoins = 0;
        if (!TextUtils.isEmpty(originCoins)) {
            try {
                orignalCoins = Integer.valueOf(originCoins);
            } catch (NumberFormatException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        final int totalOrignalCoins = getLiveShopDataAdapter().getGoodsCount() * orignalCoins;
        // 4. 打开详情支付.

        Bundle bundle = new Bundle();
        bundle.putString("key_product_id", "");
        bundle.putString("key_type_pay", "type_old_pay");

        // The product is built locally rather than fetched: it carries only the totals, the goods
        // name as title and a type. It is stored with setOldProduct before the replace call opens
        // the pay detail page.
        MEchoProduct product = new MEchoProduct();
        product.setId("LOCAL_SHOW_ID");
        MEchoProduct.ParamBean paramProduct = new MEchoProduct.ParamBean();
        product.setParam(paramProduct);
        paramProduct.setCoins(totalCoins);
        paramProduct.setCoins_original(totalOrignalCoins);
        paramProduct.setTitle(info.getName());
        paramProduct.setType(1);
        setOldProduct(product);


        mEchoPayDetailFragment = replace(EchoPayDetailFragment.class, EchoPayDetailFragment.class.getSimpleName(), bundle);
    }

    /**
     * The pay detail page gets first chance at back, then mFragment. After that this fragment pops
     * the back stack, and it returns false only when it has no fragment manager.
     */
    @Override
    public boolean onBackPressed() {
        if (mEchoPayDetailFragment != null && mEchoPayDetailFragment.onBackPressed()){
            return true;
        }
        if (mFragment != null && mFragment.onBackPressed()) {
            return true;
        } else if (getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        }
        return false;
    }
}
