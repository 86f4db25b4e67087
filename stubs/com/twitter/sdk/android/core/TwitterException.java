/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which Maven Central does not
 * serve. Sign-in only: there is no Twitter service here, so every authorization and API call
 * ends in failure(TwitterException) and the caller's error path runs.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
