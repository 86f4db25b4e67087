/*
 * Presenter bound to the friend container fragment; its init does nothing.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.android.presenter.BasePresenter;

public class EchoFriendContainerPresenter extends BasePresenter<EchoFriendContainerFragment> {

    public void init() {

    }
}
