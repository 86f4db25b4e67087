/*
 * Facebook step of the third-party login. loginFacebook returns an Observable that, on subscribe,
 * fills the shared AuthData with token, user id and name, plus the avatar URL after a fresh login,
 * and then emits the platform. An existing access token together with a current profile skips the
 * login dialog. Otherwise the login result reaches the callback manager only if the host forwards
 * onActivityResult through ThirdAuth and BaseAuthHandler.
 */
package com.ixronix.echo.ui.account.bind;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.ixronix.android.app.IContext;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class FacebookAuthHandler extends BaseAuthHandler {


    public FacebookAuthHandler(IContext context, ThirdAuth.AuthData authData) {
        super(context, authData);
    }


    /**
     * Emits onNext once and never completes. A cancel or an SDK error becomes a plain Exception
     * with a fixed message, and the SDK's own exception is not passed on.
     */
    protected Observable<ThirdAuth.Platform> loginFacebook(final ThirdAuth.Platform platform) {
        return Observable.create(new Observable.OnSubscribe<ThirdAuth.Platform>() {
            @Override
            public void call(final Subscriber<? super ThirdAuth.Platform> subscriber) {
                if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
                    fillFromAccessToken(platform, subscriber);
                    return;
                }

                getLoginManager().logInWithPublishPermissions(context.getActivity(), null);
                getLoginManager().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // A fresh login first fetches the avatar, then fills the remaining
                                // fields from the now current token and profile.
                                fetchProfileAvatar(platform, subscriber);
                            }

                            @Override
                            public void onCancel() {
                                subscriber.onError(new Exception("Facebook login cancel"));
                            }

                            @Override
                            public void onError(FacebookException e) {
                                subscriber.onError(new Exception("Facebook login error"));
                            }
                        });

            }
        });

    }

    private void fillFromAccessToken(ThirdAuth.Platform platform, Subscriber<? super ThirdAuth.Platform> subsriber) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        authData.mOpenToken = token.getToken();
        authData.mOpenUid = profile.getId();
        authData.mOpenUserName = profile.getName();
        subsriber.onNext(platform);
    }

    private void fetchProfileAvatar(final ThirdAuth.Platform platform, final Subscriber<? super ThirdAuth.Platform> subsriber) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                String url = null;
                try {
                    // With org.json, getJSONObject throws when a key is missing, so a missing
                    // picture or a null object ends in the catch and leaves the avatar null. The
                    // profile is filled and emitted in either case.
                    url = object.getJSONObject("picture") != null && object.getJSONObject("picture").getJSONObject("data") != null ?
                            object.getJSONObject("picture").getJSONObject("data").getString("url") : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                authData.mOpenAvatar = url;

                fillFromAccessToken(platform, subsriber);
            }
        });
        Bundle bundle = new Bundle();
        // Limits the Graph response to id, name and picture; only the picture is read here.
        bundle.putString("fields", "id,name,picture");
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();
    }

}
