/*
 * Lets a host accept Rx subscriptions and hold on to them.
 */
package com.ixronix.android.app;

import com.ixronix.android.data.model.IKeepProguard;

import rx.Subscription;

public interface IRequestLifeCycle extends IKeepProguard {

    public void addSubscription(Subscription pSubscription);
}
