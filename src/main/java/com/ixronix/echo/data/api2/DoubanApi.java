package com.ixronix.echo.data.api2;

import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.utils.SignedParams;

/**
 * Douban sign-in through the service: the authorization page is opened from the service, which
 * sends the user on to Douban, and the code Douban returns is exchanged for a token by the service
 * (as AccountApi does for WeChat). The token is kept in the preferences.
 */
public class DoubanApi extends ApiClient {

    public static final String AUTH_URL = getBaseUrl() + "/index/open-auth?platform=douban";

    private static final String TOKEN_KEY = "douban_access_token";

    public DoubanApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespDoubanAuth> requestToken(TypedResponseListener listener, String grantType, String code) {
        return get(listener, RespDoubanAuth.class, "/index/get-access-token",
                SignedParams.of("platform", "douban", "grant_type", grantType, "code", code));
    }

    public static void saveToken(RespDoubanAuth auth) {
        if (auth != null && auth.getResult() != null && auth.getResult().getAccess_token() != null) {
            PrefsHelper.getDefault().save(TOKEN_KEY, auth.getResult().getAccess_token());
        }
    }

    /**
     * The kept token, or null before the user has signed in with Douban.
     */
    public static String getToken() {
        String token = PrefsHelper.getDefault().getString(TOKEN_KEY);
        return token == null || token.isEmpty() ? null : token;
    }
}
