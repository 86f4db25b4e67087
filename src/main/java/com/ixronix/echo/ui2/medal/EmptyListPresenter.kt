/*
 * Abstract list presenter whose data type is fixed to an untyped List, for any IContext view.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.app.IContext
import com.ixronix.echo.base.ListPresenter

abstract class EmptyListPresenter<View : IContext> : ListPresenter<View, List<*>>()
