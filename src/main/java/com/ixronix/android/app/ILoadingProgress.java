/*
 * Shows a loading indicator from a string resource or text, and hides it.
 */
package com.ixronix.android.app;

import android.support.annotation.StringRes;

import com.ixronix.android.data.model.IKeepProguard;

public interface ILoadingProgress extends IKeepProguard {
    void showProgress(@StringRes int resId);
    void showProgress(final CharSequence message);
    void hideProgress();
}
