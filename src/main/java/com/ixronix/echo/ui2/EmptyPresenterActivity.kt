/*
 * Open activity base whose presenter type is fixed to the bodiless EmptyPresenter.
 */
package com.ixronix.echo.ui2

import com.ixronix.echo.base.BaseActivity
import com.ixronix.echo.ui2.medal.EmptyPresenter

open class EmptyPresenterActivity : BaseActivity<EmptyPresenter>()
