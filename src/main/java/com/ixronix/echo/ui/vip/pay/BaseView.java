/*
 * Gives a view a presenter setter plus short and long toast messages.
 */
package com.ixronix.echo.ui.vip.pay;

import com.ixronix.android.app.IContext;

public interface BaseView<T> extends IContext {

    void setPresenter(T presenter);

    void showShortToast(String string);

    void showLongToast(String string);

}
