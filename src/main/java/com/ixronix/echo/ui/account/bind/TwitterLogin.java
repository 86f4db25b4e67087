/*
 * Wraps Twitter SDK login in an RxJava Observable for a given platform. Subscribing starts
 * authorize on the activity. On success, the token, secret, user id and user name are copied into
 * the shared authData, and a second call, verifyCredentials, fills in the avatar URL before the
 * platform is emitted. A failure of either step is reported as a generic exception through
 * onError.
 */
package com.ixronix.echo.ui.account.bind;

import com.ixronix.android.app.IContext;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import rx.Observable;
import rx.Subscriber;

public class TwitterLogin extends BaseAuthHandler {

    public TwitterLogin(IContext context, ThirdAuth.AuthData authData) {
        super(context, authData);
    }

    public Observable<ThirdAuth.Platform> login(final ThirdAuth.Platform platform) {
        // Nothing runs until something subscribes, and each subscription starts a new
        // authorization flow.
        return Observable.create(new Observable.OnSubscribe<ThirdAuth.Platform>() {
            @Override
            public void call(Subscriber<? super ThirdAuth.Platform> subscriber) {
                subscribeLogin(subscriber);
            }

            public void subscribeLogin(final Subscriber<? super ThirdAuth.Platform> subscriber) {
                getTwitterAuthClient().authorize(getActivity(),
                        new Callback<TwitterSession>() {
                            @Override
                            public void success(Result<TwitterSession> result) {
                                // A success result that carries no session data emits nothing and
                                // raises no error.
                                if (result != null && result.data != null) {
                                    TwitterSession session = result.data;
                                    authData.mOpenToken = session.getAuthToken().token;
                                    // Twitter sessions use OAuth 1.0a, so the token secret is
                                    // stored in the refresh-token field of authData.
                                    authData.mOpenRefreshToken = session.getAuthToken().secret;
                                    // The numeric user id is turned into a string by concatenation
                                    // with an empty string.
                                    authData.mOpenUid = session.getUserId() + "";
                                    authData.mOpenUserName = session.getUserName();

                                    // The platform is emitted only after the avatar request
                                    // answers, so subscribers see authData with the avatar already
                                    // filled when that request succeeds.
                                    loadAvatar(result.data, platform, subscriber);
                                }

                            }

                            @Override
                            public void failure(TwitterException TwitterException) {
                                subscriber.onError(new Exception("Twitter login fail"));
                            }
                        });
            }
        });
    }

    /**
     * 用户头像地址不在登录的回调信息中返回，需要通过API获取
     */
    private void loadAvatar(TwitterSession session, final ThirdAuth.Platform platform, final Subscriber<? super ThirdAuth.Platform> subscriber) {
        TwitterApiClient apiClient = new TwitterApiClient(session);
        AccountService twitterService = apiClient.getAccountService();
        // The account request is authenticated with the new session. An empty result still emits
        // the platform, just without an avatar URL.
        twitterService.verifyCredentials(true, true, new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                if (result != null && result.data != null) {
                    authData.mOpenAvatar = result.data.profileImageUrlHttps;
                }
                subscriber.onNext(platform);
            }

            @Override
            public void failure(TwitterException exception) {
                // A failure here fails the whole login even though the tokens are already written
                // into authData.
                subscriber.onError(new Exception("Twitter login fail"));
            }
        });
    }

}
