/*
 * Drives the pay screen for a single PayRequest. start fills the view with the product name, the
 * pay-style name, the price text, the tips, the button label and the coupon. pay then either
 * passes the request to PayFactory.pay or opens a top-up screen. Type 4 styles are checked against
 * the account coin balance, and type 6 styles against the MitcManager total. The MitcManager total
 * arrives through a subscription, so those view updates may land after start has returned.
 */
package com.ixronix.echo.ui.vip.pay;

import android.os.Bundle;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayStyle;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.ui.vip.pay.topup.EchoPayTopUpFragment;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MitcManager;

public class EchoPayPresenter implements EchoPayContract.Presenter {
    private EchoPayContract.View view;
    private PayRequest payRequest;
    /**
     * Cached current account, already loaded by the constructor; getAccount fetches it again only
     * while it is still null.
     */
    private MAccount account;

    private MAccount getAccount() {
        if (account == null) {
            account = AccountManager.getCurrentAccount();
        }
        return account;
    }

    public EchoPayPresenter(EchoPayContract.View view, PayRequest payRequest) {
        this.view = view;
        this.payRequest = payRequest;
        account = AccountManager.getCurrentAccount();
    }

    @Override
    public PayRequest getPayRequest() {
        return payRequest;
    }

    @Override
    public void start() {
        view.setProductName(payRequest.getProductName());
        // Only the selected style drives the price and tips text; when no style is selected, both
        // are left unset.
        PayStyle payStyle = payRequest.getCurrentPayStyle();
        if (payStyle != null) {
            showPayStyleName(payStyle);
            // Type 4 prices are shown as a localized integer coin count and type 6 prices as a
            // float MITC amount. Every other type is shown as cash text with the language unit
            // prefix.
            if (payStyle.getType() == 4) {
                view.setNeedPay(view.getString(R.string.live_shop_price_gold,
                        EchoUtils.formatCountLocalized(payStyle.getNeedPayInt())));
            } else if (payStyle.getType() == 6) {
                view.setNeedPay(view.getString(R.string.live_shop_price_mitc,
                        EchoUtils.formatFloatCount(payStyle.getMtc())));
            } else {
                view.setNeedPay(getNeedPayText(payStyle));
            }
            view.setNeedPayTips(getNeedPayTipsText(payStyle));
        }
        // The button label shows whether the balance covers the price. For example, a type 4
        // account with 100 coins and a price of 120 gets the top-up label.
        if (payRequest.getCurrentPayStyle().getType() == 4) {
            if (getAccount().getCoinsInt() >= payRequest.getCurrentPayStyle().getNeedPayInt()) {
                view.setPayButton(R.string.echo_pay_character);
            } else {
                view.setPayButton(R.string.top_up_and_pay);
            }
        } else if (payRequest.getCurrentPayStyle().getType() == 6) {
            // This label is set only when MitcManager emits, so it can change after start has
            // already returned.
            MitcManager.getInstance().getData().subscribe(mitc -> {
                if (mitc.getTotal_coin() >= payRequest.getCurrentPayStyle().getMtc()) {
                    view.setPayButton(R.string.echo_pay_character);
                } else {
                    view.setPayButton(R.string.mitc_not_enough);
                }
            });
        } else {
            view.setPayButton(R.string.echo_pay_character);
        }

        view.setCoupon(payRequest.getCoupon());
    }

    /**
     * With a coupon, the price is recomputed from the origin price instead of using getNeedPay.
     * For example, origin 9.99 with discount 0.8 gives round(799.2) / 100 = 7.99.
     */
    private String getNeedPayText(PayStyle payStyle) {
        if (payRequest.getCoupon() != null) {
            float discount = payRequest.getCoupon().getDiscount();
            return LanguageManager.getAppLanUnitString()
                    + Math.round(payStyle.getOriginPrice() * discount * 100.0F) / 100.0F;//四舍五入取两位小数
        } else {
            return LanguageManager.getAppLanUnitString() + payStyle.getNeedPay();
        }
    }

    /**
     * For a real discount (below 1), the tips show the discount in tenths and the amount saved.
     * For example, discount 0.8 on 9.99 gives "8" and round(199.8) / 100 = 2.0. Without such a
     * discount, the style's own tips are used.
     */
    private String getNeedPayTipsText(PayStyle payStyle) {
        if (payRequest.getCoupon() != null && payRequest.getCoupon().getDiscount() < 1) {
            float discount = payRequest.getCoupon().getDiscount();
            return AppProxy.getApp().getString(R.string.limit_pay_detail_tips_cash, "" + (int) (discount * 100 / 10), LanguageManager.getAppLanUnitString() + Math
                    .round(payStyle.getOriginPrice() * (1 - discount) * 100.0F) / 100.0F);
        } else {
            return payStyle.getNeedPayTips();
        }
    }

    private void showPayStyleName(PayStyle payStyle) {
        // Type 4 puts the CoinManager balance into the row title, and types other than 4 and 6 use
        // the style's own title.
        if (payStyle.getType() == 4) {
            view.setPayStyleName(view.getString(R.string.limit_gold_pay_pay_style, CoinManager.getCoins2()));
        } else if (payStyle.getType() == 6) {
            // The MITC balance, as the pay list row shows it, is set once MITC data arrives.
            MitcManager.getInstance().getData().subscribe(mitc ->
                    view.setPayStyleName(view.getString(R.string.limit_mtc_pay, mitc.getTotal_coin())));
        } else {
            view.setPayStyleName(payStyle.getPayTitle());
        }
    }

    @Override
    public void pay() {

        // Type 4 with too few coins opens the top-up fragment instead of paying. Type 6 checks the
        // MITC balance asynchronously, and when the balance is short it only shows a toast.
        int payStyle = payRequest.getCurrentPayStyle().getType();
        switch (payStyle) {
            case 6:
                MitcManager.getInstance().getData().subscribe(mitc -> {
                    if (mitc.getTotal_coin() >= payRequest.getCurrentPayStyle().getMtc()) {
                        PayFactory.pay(view, payRequest);
                    } else {
                        ToastUtils.show(view.getActivity(), R.string.mitc_not_enough);
                    }
                });

                break;
            case 4:
                if (getAccount().getCoinsInt() >= payRequest.getCurrentPayStyle().getNeedPayInt()) {
                    PayFactory.pay(view, payRequest);
                } else {
                    EchoPayTopUpFragment fragment = EchoPayTopUpFragment.newInstance(payRequest);
                    view.addFragment(fragment);
                }
                break;
            default:
                PayFactory.pay(view, payRequest);
        }

    }

    @Override
    public void selectCoupon() {
        // The coupon screen receives the whole pay request under EXTRA_DATA.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", payRequest);
        EchoFragmentContainerActivity.open(view.getActivity(), EchoCouponsFragment.class, bundle);
    }
}
