package com.baidu.music.interfaces;

/**
 * Results of the SDK's authorization (AppKeyProvider.authorize).
 */
public interface OAuthInterface {
    int AUTHORIZE_SUCCESS = 0;
    int AUTHORIZE_FAILED = -1;

    interface onAuthorizeFinishListener {
        /**
         * status is AUTHORIZE_SUCCESS or AUTHORIZE_FAILED.
         */
        void onAuthorizeFinish(int status);
    }
}
