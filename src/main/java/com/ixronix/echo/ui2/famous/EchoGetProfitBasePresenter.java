/*
 * Presenter base shared by the cash-out pages; it binds V to EchoGetProfitBaseFragment.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.presenter.BasePresenter;

public class EchoGetProfitBasePresenter<V extends EchoGetProfitBaseFragment> extends BasePresenter<V> {
}
