/*
 * Holds the pay request, the current account, the fetched coin products and the chosen product for
 * the top-up screen. requestCoinList loads the products and appends the coin label to each title.
 * updateBuyCoinsView then picks the first product with enough coins and calls update, which pushes
 * every text and the pay types to the view. showCoinsList opens a picker whose choice replaces the
 * chosen product and the buy-coins pay styles. pay attaches the chosen product and hands off to
 * PayFactory.payBuyCoins.
 */
package com.ixronix.echo.ui.vip.pay.topup;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.CoinProductApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.monetary.RespCoinProduct;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayStyle;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.ui.vip.pay.SelectCoinsDialog;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.Collection;

public class EchoPayTopUpPresenter implements EchoPayTopUpContract.Presenter {

    private EchoPayTopUpContract.View mView;
    private PayRequest mPayRequest;
    private ArrayList<CoinProduct> mCoinList;
    private CoinProduct mCurrentChooseCoinProduct;
    private MAccount mAccount;
    private CoinProductApi mApiCoin;

    public EchoPayTopUpPresenter(EchoPayTopUpContract.View view,PayRequest one) {
        this.mView = view;
        this.mPayRequest = one;
        // The account is read once here, so balances shown by update reflect it as of
        // construction.
        mAccount = AccountManager.getCurrentAccount();
        mCoinList = new ArrayList();
        mApiCoin = new CoinProductApi(mView.getVolleyTag());
    }

    @Override
    public void pay() {
        // Does nothing until a product has been chosen, either automatically after loading or in
        // the picker.
        if (mCurrentChooseCoinProduct == null) return;
        mPayRequest.setCoinProduct(mCurrentChooseCoinProduct);
        PayFactory.payBuyCoins(mView, mPayRequest);
    }

    @Override
    public void requestCoinList() {
        mApiCoin.getCoinProducts(new ResponseListener<RespCoinProduct>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void deliverResponse(RespCoinProduct response) {
                handleCoinList(response);
            }

            public void handleCoinList(RespCoinProduct data) {
                ArrayList<CoinProduct> products = (ArrayList<CoinProduct>) data.getResult
                            ().getData();
                for (CoinProduct product:products) {
                    // Appends a space and the coins label, so a title "60" becomes "60 " followed
                    // by that label.
                    product.setDispay_title(product.getDispay_title()+" "+ mView
                            .getString(R.string.coins));
                }
                mCoinList = products;
                updateBuyCoinsView();
            }
        },0);
    }

    @Override
    public void changePayStyle() {

    }

    @Override
    public void update() {
        mView.setProductName(mPayRequest.getProductName());
        // With needPay 100 and an account holding 30 coins, the view shows price "100" and
        // still-needed "70".
        int needPay = mPayRequest.getCurrentBuyCoinsPayStyle().getNeedPayInt();
        mView.setProductPrice(String.valueOf(needPay));
        mView.setAccountBalance(mAccount.getCoins());
        mView.setStillNeedCoins(String.valueOf(needPay - mAccount.getCoinsInt()));
        mView.renderPayTypes(mCurrentChooseCoinProduct);
    }
    private void updateBuyCoinsView() {
        for (int i = 0, count = mCoinList.size(); i < count; i++) {
            CoinProduct product = mCoinList.get(i);
            // Picks the first product in list order that covers the amount; if 120 is needed and
            // the products hold 60, 100 and 300, the 300 pack is chosen and update runs.
            if(product.getCoins() >= mPayRequest.getCurrentBuyCoinsPayStyle().getNeedPayInt()){
                mView.setBuyCoins(product.getShowTitle(R.string.coins_gift));
                mCurrentChooseCoinProduct = product;
                update();
                break;
            }else{
                // If none covers the amount, the last product's title is shown but nothing is
                // chosen, so pay stays a no-op.
                if(i == count-1){
                    mView.setBuyCoins(product.getShowTitle(R.string.coins_gift));
                }
            }
        }
    }

    @Override
    public void showCoinsList() {
        // There is nothing to pick until the coin list has loaded.
        if (CollectionUtils.isEmpty((Collection) mCoinList)) return;
        SelectCoinsDialog.newInstance(mView.getChildFragmentManager(),mCoinList,
                mCurrentChooseCoinProduct)
                .setOnCoinSelectedListener((mCurrentChooseCoinProduct) -> {
                    this.mCurrentChooseCoinProduct = mCurrentChooseCoinProduct;
                    if (this.mCurrentChooseCoinProduct != null) {
                        // A picked product replaces the buy-coins pay styles with ones built from
                        // that product.
                        mPayRequest.setBuyCoinsPayStyle(PayStyle.getCoinsPayStyleList(this
                                .mCurrentChooseCoinProduct));
                    }
                    mView.setBuyCoins(mCurrentChooseCoinProduct.getShowTitle(R.string
                            .coins_gift));
                });
    }
}
