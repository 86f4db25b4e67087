package com.ixronix.echo.ui2.ugc.filter;

import com.ixronix.android.presenter.BasePresenter;

/**
 * AUDIO UGC Presenter.
 */
public class AudioUgcPresenter extends BasePresenter<AudioUgcFragment> {

}
