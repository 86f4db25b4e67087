/*
 * Presenter with no body, bound to a BaseActivity parameterized by itself; screens such as
 * MedalBoxActivity use it when they need no presenter logic.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.presenter.BasePresenter
import com.ixronix.echo.base.BaseActivity

class EmptyPresenter : BasePresenter<BaseActivity<EmptyPresenter>>()
