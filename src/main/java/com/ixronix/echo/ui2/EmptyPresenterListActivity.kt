/*
 * Abstract list activity that pairs an EmptyListPresenter subtype with untyped List data in
 * BaseListActivity.
 */
package com.ixronix.echo.ui2

import com.ixronix.echo.base.BaseListActivity
import com.ixronix.echo.ui2.medal.EmptyListPresenter

abstract class EmptyPresenterListActivity<P : EmptyListPresenter<*>> : BaseListActivity<P, List<*>>()
