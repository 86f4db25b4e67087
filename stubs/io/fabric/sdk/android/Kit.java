/*
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), which Maven Central does not serve: the base
 * of the kits (Twitter) that Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    private Context context;

    void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
