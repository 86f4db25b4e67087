/*
 * Holds the request tag and the base-address choice shared by the API classes, plus helpers that
 * build and queue GET or POST requests. serverUrlApi() is static and reads the static server field
 * and the echo.api property on each call, so changing either redirects every later request from
 * all instances. apiGet and apiPost join that address with a path, attach the parameters as query
 * or form data, register the request under the current tag and return it.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.garvobex.utils.net.RequestParams;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.RequestUtils;

public class EchoApi2 {

    /**
     * The only constructor overwrites this default, so a null tag argument leaves the field null.
     */
    protected Object mTag = "API_TAG_DEFAULT";

    public EchoApi2(String tag) {
        mTag = tag;
    }

    /**
     * Affects only requests built after the call; ones already added kept the tag they were given.
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Each kind carries a fixed numeric code from 1 to 5.
     */
    public static enum NoticeKind {
        likes(1), comment(2), newSound(3), friendSound(4), follow(5);

        public int type;

        NoticeKind(int type) {
            this.type = type;
        }
    }

    /**
     * Static and shared by all instances; values 0 to 6 each pick a host, and any other value
     * falls back to the same host as 0.
     */
    public static int server = 0;

    public static String serverUrlApi() {
        // The run setting "echo.api" points the app at another server, as in RetrofitApi.getBaseUrl.
        String override = System.getProperty("echo.api");
        // A null or empty setting falls through to the server switch below.
        if (override != null && !override.isEmpty()) {
            // Paths are appended with their leading slash.
            return override.endsWith("/") ? override.substring(0, override.length() - 1) : override;
        }
        switch (server) {
        case 0:
            return "https://prod.service.example";
        case 1:
            return "https://lab.service.example";
        case 2:
            return "https://stage1.service.example";
        case 3:
            return "https://stage2.service.example";
        case 4:
            return "https://stage3.service.example";
        case 5:
            return "https://stage4.service.example";
        case 6:
            return "https://stage5.service.example";
        }
        return "https://prod.service.example";
    }

    /**
     * Code 0 with setGetParams puts the params into the URL query.
     */
    protected <T extends BaseResponse> BaseRequest apiGet(EchoBaeApiCallback callback, Class<T> cls, String
            urlPath, RequestParams params) {
        BaseRequest request;
        String url = serverUrlApi() + urlPath;
        request = new BaseRequest(0, url, callback, cls);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * Same steps as apiGet but with code 1, and the params are set as POST data.
     */
    protected <T extends BaseResponse> BaseRequest apiPost(EchoBaeApiCallback callback, Class<T> cls, String
            urlPath, RequestParams params) {
        BaseRequest request;
        String url = serverUrlApi() + urlPath;
        request = new BaseRequest(1, url, callback, cls);
        request.setPostParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }
}
