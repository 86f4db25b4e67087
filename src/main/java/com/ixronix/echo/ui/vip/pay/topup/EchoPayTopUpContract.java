/*
 * Pairs a passive View for the coin top-up screen with a Presenter that drives it. The View
 * exposes setters for the product, price, balance, still-needed and chosen-pack texts, the
 * pay-type list, and the fragment managers and context the presenter needs. The Presenter exposes
 * the screen's actions and the coin-list request.
 */
package com.ixronix.echo.ui.vip.pay.topup;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.ui.vip.pay.BaseView;

/**
 * 支付类型规约
 */

public interface EchoPayTopUpContract extends IKeepProguard{

    interface View extends BaseView<Presenter> {

        void setProductName(String productName);

        void setProductPrice(String price);

        void setAccountBalance(String balance);

        void setStillNeedCoins(String stillNeed);

        void addFragment(Fragment fragment);

        void addFragment(FragmentManager fragmentManager,Fragment fragment);

        void addFragment(FragmentManager fragmentManager,Fragment fragment,int containerId);

        void setPayButton(String title);

        void dismiss();

        /**
         * Takes a CharSequence so the chosen pack's title can be passed as returned by
         * getShowTitle.
         */
        void setBuyCoins(CharSequence support);

        /**
         * Receives the currently chosen coin product, which is still null before the coin list has
         * loaded.
         */
        void renderPayTypes(CoinProduct support);

        FragmentManager getChildFragmentManager();

        @Override
        FragmentActivity getActivity();

        FragmentManager getFragmentManager();

        @Override
        String getString(@StringRes int resId);

        /**
         * The presenter passes this tag to CoinProductApi when it builds its network client.
         */
        String getVolleyTag();
    }

    interface Presenter extends IKeepProguard{

        void pay();

        void changePayStyle();

        void showCoinsList();

        void update();

        void requestCoinList();
    }

}
