/*
 * Callbacks a presenter exposes so a stream can show and hide progress.
 */
package com.ixronix.android.rx;

import com.ixronix.android.data.model.IKeepProguard;

public interface IBasePresenter extends IKeepProguard {
    void addProgressBar();

    void hideProgress();
}
