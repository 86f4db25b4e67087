/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which Maven Central does not
 * serve. Sign-in only: there is no Twitter service here, so every authorization and API call
 * ends in failure(TwitterException) and the caller's error path runs.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService();
    }
}
