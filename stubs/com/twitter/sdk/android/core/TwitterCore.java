/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which Maven Central does not
 * serve: the kit that Fabric starts with the app's consumer key. It only keeps the key; sign-in
 * and API calls go through the other stand-ins, which always fail.
 */
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private static TwitterCore instance;

    private final TwitterAuthConfig authConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
        instance = this;
    }

    public static TwitterCore getInstance() {
        return instance;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }
}
