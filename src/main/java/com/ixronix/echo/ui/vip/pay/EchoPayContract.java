/*
 * Defines the view and presenter roles of the pay screen. The view shows product, pay method,
 * amount, tips, coupon and button text, and manages fragments and titles. The presenter starts the
 * screen, pays, opens coupon selection and exposes the PayRequest. BaseView ties them together
 * through setPresenter.
 */
package com.ixronix.echo.ui.vip.pay;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixronix.echo.data.model2.vip.pay.MCoupon;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;

public interface EchoPayContract {

    interface View extends BaseView<Presenter> {

        void setTitle(String title);

        void dismiss();

        void back();

        /**
         * Redeclared so the presenter gets a FragmentActivity, not a plain context, from the view.
         */
        @Override
        FragmentActivity getActivity();

        void setProductName(String name);

        void setPayStyleName(String name);

        void setNeedPay(String name);

        void setPayButton(@StringRes int text);

        void setNeedPayTips(String name);

        FragmentManager getFragmentManager();

        void setCoupon(MCoupon coupon);

        FragmentManager getChildFragmentManager();

        void addFragment(Fragment fragment);

        void addFragment(FragmentManager fragmentManager, Fragment fragment);

        /**
         * Matches EchoBasePayFragment's overloads, letting the presenter push pages onto a chosen
         * manager and container.
         */
        void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId);

        @Override
        String getString(@StringRes int resId);

        @Override
        String getString(@StringRes int resId, Object... formatArgs);

    }

    interface Presenter {

        void pay();

        void start();

        void selectCoupon();

        PayRequest getPayRequest();

    }
}
