/*
 * Reports whether a host is added, destroyed, or has its view prepared.
 */
package com.ixronix.android.app;

import rx.Observable;

public interface IFragmentState {

    Observable viewPrepare();

    boolean isAdded();

    boolean isDestroy();

}
