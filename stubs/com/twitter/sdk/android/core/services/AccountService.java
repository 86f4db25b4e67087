/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which Maven Central does not
 * serve. Sign-in only: there is no Twitter service here, so every authorization and API call
 * ends in failure(TwitterException) and the caller's error path runs.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> callback) {
        if (callback != null) {
            callback.failure(new TwitterException("Twitter is not available"));
        }
    }
}
