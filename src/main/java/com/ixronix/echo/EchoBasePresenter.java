/*
 * Abstract presenter base that restricts the view type to IContext and adds no members.
 */
package com.ixronix.echo;

import com.ixronix.android.app.IContext;
import com.ixronix.android.presenter.BasePresenter;

public abstract class EchoBasePresenter<IView extends IContext> extends BasePresenter<IView> {
}
