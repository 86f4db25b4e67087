/*
 * Defines the MVP pair for the pay result screen. The Presenter only has start. The View it drives
 * sets title, icon and content text, each from a resource id or directly from a string or image
 * URL. The View also re-declares BaseView's getString overloads so presenters can resolve text.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.ixronix.echo.ui.vip.pay.BaseView;

public interface EchoPayResultContract {

    interface Presenter {

        void start();

    }

    interface View extends BaseView<Presenter> {

        @Override
        String getString(@StringRes int resId);

        @Override
        String getString(@StringRes int resId, Object... formatArgs);

        void setResultIcon(String imageUrl);

        void setResultIcon(@DrawableRes int resId);

        void setResultContent(String text);

        void setResultContent(@StringRes int resId);

        void setTitleContent(String text);

        void setTitleContent(@StringRes int resId);

    }

}
