/*
 * Base for the third-party login handlers. It holds the shared AuthData that subclasses fill in
 * and the IContext they read the activity from, and it builds the SDK objects lazily.
 * onActivityResult sends a result to the Twitter client when the request code matches the client's
 * own code. Otherwise it goes to the Facebook callback manager, but only if getCallbackManager has
 * already created one.
 */
package com.ixronix.echo.ui.account.bind;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.ixronix.android.app.IContext;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

class BaseAuthHandler {
    ThirdAuth.AuthData authData;
    IContext context;
    private LoginManager loginManager;
    private CallbackManager callbackManager;

    /**
     * Volatile so that the double-checked creation in getTwitterAuthClient hands other threads a
     * fully built client.
     */
    private volatile TwitterAuthClient twitterAuthClient;


    public TwitterAuthClient getTwitterAuthClient() {
        if (twitterAuthClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (twitterAuthClient == null) {
                    twitterAuthClient = new TwitterAuthClient();
                }
            }
        }
        return twitterAuthClient;
    }


    public LoginManager getLoginManager() {
        if(loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    public CallbackManager getCallbackManager() {
        if(callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    public BaseAuthHandler(IContext context, ThirdAuth.AuthData authData){
        this.context = context;
        this.authData = authData;
    }

    public Activity getActivity() {
        return context.getActivity();
    }

    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Calling getTwitterAuthClient here creates the client if it does not exist yet, so its
        // request code is always available for this comparison.
        if(requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }else if(callbackManager!= null){
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }
}
