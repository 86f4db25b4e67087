/*
 * Presenter type paired with EchoFamousIncomeFragment, with no logic of its own.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.presenter.BasePresenter;

public class EchoFamousIncomePresenter extends BasePresenter<EchoFamousIncomeFragment> {
}
