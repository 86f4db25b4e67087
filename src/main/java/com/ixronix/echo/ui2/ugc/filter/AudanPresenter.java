package com.ixronix.echo.ui2.ugc.filter;

import com.ixronix.android.presenter.BasePresenter;

/**
 * AUDAN presenter
 */
public class AudanPresenter extends BasePresenter<AudanBaseFragment> {




}
