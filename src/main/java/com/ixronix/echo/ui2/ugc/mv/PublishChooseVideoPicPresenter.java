/*
 * A presenter with no behavior of its own, tied to the fragment by its RequiresPresenter
 * annotation.
 */
package com.ixronix.echo.ui2.ugc.mv;

import com.ixronix.android.presenter.BasePresenter;

public class PublishChooseVideoPicPresenter extends BasePresenter<PublishChooseVideoPicFragment> {
}
