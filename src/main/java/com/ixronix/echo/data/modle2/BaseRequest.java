/*
 * Sends a Volley request that carries separate GET and POST parameter sets and a header map with a
 * stored cookie and a signature. The response body is patched as text, mapped to the class clz and
 * delivered once to an IApi, after which the api and error listener are dropped. An error body is
 * parsed for a server code, which can show a toast, log the user out, or, for 10403, schedule a
 * shared dialog that logs in again and re-queues this same request. The cookie is a static field
 * shared by every instance and saved through ToastUtils string storage.
 */
package com.ixronix.echo.data.modle2;

import com.ixronix.android.data.model.VolleyErrors;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.pc.util.Handler_File;
import com.android.pc.util.Handler_Network;
import com.android.pc.util.Handler_System;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixronix.echo.R;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.GuestViewTag;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.pay.alipay.SignUtils;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.base.ToastHelper;
import com.ixronix.android.utils.DeviceUtils;
import com.ixronix.android.utils.JsonUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.RequestUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse.BaseError;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BaseRequest<T extends BaseResponse> extends Request<T> {

    /**
     * Used both as the log tag and as the name of the file under EchoFileCacheUtils.cacheDir where
     * failed deliveries are appended.
     */
    public static final String TAG = "echo_result";

    /**
     * Only one instance exists, sDialogRunable, and showOtherDeviceLoginDialog fills it before
     * posting. isShow stays true from scheduling until clear(), so other failing requests do not
     * queue a second dialog.
     */
    public static class DialogRunable implements Runnable {
        public String message;
        public IApi api;
        public Response.ErrorListener errorListener;
        public BaseRequest request;
        public boolean isShow;

        @Override
        public void run() {
            List<WeakReference<Activity>> list = DeviceInfo.application.getActivities();
            if (!ListUtils.isEmpty(list)) {
                // The last activity in the application's list is taken as the one on top to host
                // the dialog.
                final Activity ctx = list.get(list.size() - 1).get();
                SweetAlertDialog sweetDialog = new SweetAlertDialog(ctx);
                sweetDialog.setTitleText("提示");
                sweetDialog.setContentText(message);
                sweetDialog.setCancelText("退出登录");
                sweetDialog.setConfirmText("重新登录");
                sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        APPConfig.getObject(GuestViewTag.class).logout();
                        clear();
                    }
                });
                sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        // The fields are copied into locals first, because the dismiss at the end
                        // of this click runs onDismiss, and its clear() nulls the fields before
                        // the login callback arrives.
                        final BaseRequest retryRequest = request;
                        final IApi retryApi = api;
                        final Response.ErrorListener retryErrorListener = errorListener;
                        APPConfig.getObject(GuestViewTag.class).login(ctx, new ResponseListener() {
                            @Override
                            public void deliverResponse(BaseResponse response) {
                                ToastUtils.show(DeviceInfo.application, "登录成功");
                                if (retryRequest != null) {
                                    // The order matters for the retry. The error listener is
                                    // restored because delivery cleared it, setCookie reloads the
                                    // cookie saved by the new login into the header, and the api
                                    // is restored before the request is queued again.
                                    retryRequest.setErrorListener(retryErrorListener);
                                    retryRequest.setCookie();
                                    retryRequest.setApi(retryApi);
                                    RequestUtils.reset();
                                    RequestUtils.add(retryRequest, retryRequest.getTag());
                                }
                                clear();
                                sweetAlertDialog.dismiss();
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                clear();

                            }
                        });
                        sweetAlertDialog.dismiss();
                    }
                });
                // Any dismissal resets the shared state, so a later 10403 can show the dialog
                // again.
                sweetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clear();
                    }
                });
                sweetDialog.show();
            } else {
                // With no activity to host a dialog, the message is only toasted and the user is
                // logged out at once.
                ToastUtils.show(DeviceInfo.application, message);
                APPConfig.getObject(GuestViewTag.class).logout();
                clear();
            }
        }

        /**
         * Releases the references so the static instance does not keep the request or its
         * callbacks alive, and lowers isShow.
         */
        private void clear() {
            request = null;
            api = null;
            errorListener = null;
            isShow = false;
        }
    }

    /**
     * Copied into the parsed response and into the VolleyError so the receiver can tell which call
     * produced them.
     */
    private int type;// 请求类型，供接受api处区分请求

    private com.garvobex.utils.net.RequestParams mPostParams = new com.garvobex.utils.net.RequestParams();// POST参数
    private com.garvobex.utils.net.RequestParams mGetParams = new com.garvobex.utils.net.RequestParams();// GET参数
    /**
     * A single map is reused by every getHeaders call, so Cookie and Cache-Control entries set
     * earlier are still sent.
     */
    private final TreeMap<String, String> mHeader = new TreeMap<String, String>();// 要添加的HTTP
    // HEADER
    private long mCacheAge = 0;
    private Class<? extends T> clz;
    protected IApi api;
    /**
     * Told about errors; dropped after one delivery and set again for a retry.
     */
    private Response.ErrorListener errorListener;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * For example, 60 adds the header "Cache-Control: max-age=60"; the value is in seconds.
     */
    public void setCacheAge(long sec) {
        mCacheAge = sec;
        mHeader.put("Cache-Control", "max-age=" + mCacheAge);
    }

    /**
     * api is passed to Volley as the error listener and also kept in errorListener, so IApi must
     * be a Response.ErrorListener. The stored cookie is loaded into the headers from the start.
     */
    public BaseRequest(int method, String url, IApi api, Class<? extends T> clz) {
        super(method, url, api);
        this.clz = clz;
        this.api = api;
        this.errorListener = api;
        setCookie();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return super.getBody();
    }

    @Override
    public String getUrl() {
        // The query string of mGetParams is always appended after "?", and this full URL is also
        // used in logs and in the "/user/share" check.
        return super.getUrl() + "?" + mGetParams.toQueryString();
    }

    public void setApi(IApi api) {
        this.api = api;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        // Volley reads the listener through this method, so after one delivery it returns null.
        return errorListener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // mPostParams starts non-null and setPostParams ignores null, so the POST form body comes
        // from it.
        return mPostParams != null ? mPostParams.getMap() : super.getParams();
    }

    @Override
    public Cache.Entry getCacheEntry() {
        return super.getCacheEntry();
    }

    /**
     * 添加上传参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void addStringParam(String key, String value) {
        mPostParams.put(key, value);
    }

    /**
     * 添加上传参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void addStringParam(String key, int value) {
        mPostParams.put(key, String.valueOf(value));
    }

    /**
     * 添加GET参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void addGetParam(String key, String value) {
        mGetParams.put(key, value);
    }

    /**
     * 添加GET参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void addGetParam(String key, int value) {
        mGetParams.put(key, String.valueOf(value));
    }

    /**
     * cancel() stops Volley from delivering a result, and api is dropped so no callback holds this
     * request.
     */
    public void clear() {
        cancel();
        api = null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse resp) {

        String stringData = null;
        try {
            // The charset is taken from the response headers; if decoding fails, stringData stays
            // null.
            stringData = new String(resp.data, HttpHeaderParser.parseCharset(resp.headers));
            if (LogUtils.DEBUG) {
                printParams();
                LogUtils.logDebug(TAG, getUrl() + stringData);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        stringData = clearBadData(stringData);
        // A Set-Cookie on any response replaces the shared cookie before the body is mapped.
        refreshCoikey(resp);
        Response<T> response = null;
        T t = JsonUtils.objectFromJson(stringData, clz);
        response = Response.success(t, HttpHeaderParser.parseCacheHeaders(resp));
        if (response != null) {
            if (response.result != null) {
                if (response.result instanceof BaseRespone2) {
                    ((BaseRespone2) response.result).setRequestType(type);
                    ((BaseRespone2) response.result).setRequestTag(getTag());
                }
                // A BaseRespone2 with state 0 and a non-empty message is returned as null instead
                // of a success, unless its class is named WechatUserInfo. For example, state 0
                // with message "x" gives null, while state 0 with an empty message is delivered.
                if(response.result instanceof BaseRespone2 && ((BaseRespone2) response.result).getState() == 0){
                    if(!TextUtils.isEmpty(((BaseRespone2) response.result).getMessage())
                            &&!((BaseRespone2) response.result).getClass().getSimpleName().equals("WechatUserInfo")
                            &&!((BaseRespone2) response.result).getClass().getSimpleName().equals("WechatUserInfo")){
                        response = null;
                    }
                }
            }
        }
        return response;
    }

    private void printParams() {
        for (Map.Entry<String, String> p : mPostParams.getMap().entrySet()) {
            LogUtils.logErrorTagged(p.getKey(), p.getValue());
        }
    }

    /**
     * Only requests built or reset afterwards send the new cookie, because setCookie copies it
     * into their header map; this request's headers are left as they were.
     */
    private void refreshCoikey(NetworkResponse resp) {
        Map<String, String> map = resp.headers;
        if (map != null) {
            if (!TextUtils.isEmpty(map.get("Set-Cookie"))) {
                cookie = map.get("Set-Cookie");
                saveCookie();
            }
        }
    }

    /**
     * Only pairs preceded by a comma match, so a key in first position is never rewritten. For
     * example, {"a":1,"remark":[]} becomes {"a":1,"remark":null}, and ,"result":[] is removed
     * entirely.
     */
    private String clearBadData(String stringData) {
        final long time = System.currentTimeMillis();

        // 清空无用数据
        String response;
        response = stringData.replace(",\"remark\":[]", ",\"remark\":null");
        response = response.replace(",\"user\":[]", ",\"user\":null");
        response = response.replace(",\"length\":\"\"", ",\"length\":0");
        response = response.replace(",\"at_info\":\"[]\"", "");
        response = response.replace(",\"type\":\"\"", "");
        response = response.replace(",\"result\":[]", "");
        response = response.replace(",\"result\":{}", "");
        response = response.replace(",\"result\":true", "");
        response = response.replace(",\"result\":false", "");
        response = response.replace(",\"result\":0", "");
        return response;
    }

    /**
     * Static, so one value is shared by every request, and each refresh or reload replaces it for
     * all of them.
     */
    private static String cookie;

    private void saveCookie() {
        ToastUtils.putString(DeviceInfo.application, "Cookie", cookie);
    }

    /**
     * x-v is written twice, and the DeviceInfo.version value is the one sent. X-sn is computed
     * last because getSign signs the header map as it stands at that moment.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        mHeader.put("User-Agent",
                ToastUtils.getString(DeviceInfo.application, "User-Agent"));
        mHeader.put("x-av", "9");
        mHeader.put("x-c", "2");
        mHeader.put("x-dt", DeviceUtils.getDeviceId());
        mHeader.put("x-net", Handler_Network.getNetWorkType());// 网络类型
        mHeader.put("x-v", Handler_System.getAppVersionCode());// 内部版本号
        mHeader.put("x-uuid", DeviceUtils.getDeviceId());
        mHeader.put("x-v", DeviceInfo.version + "");
        mHeader.put("x-vs", DeviceInfo.versionName);
        mHeader.put("X-sn", getSign());
        return mHeader;
    }

    /**
     * Only the parameters of the active method are signed, sorted by key through the TreeMap; any
     * method other than GET or POST signs an empty map. The timestamp is in whole seconds.
     */
    private String getSign() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        if (getMethod() == Request.Method.GET) {
            map.putAll(mGetParams.getMap());
        } else if (getMethod() == Request.Method.POST) {
            map.putAll(mPostParams.getMap());
        }
        long now = System.currentTimeMillis() / 1000;
        return SignUtils.sign(mHeader, map, now);
    }

    public void setCookie() {
        // When nothing is stored, the header map keeps any Cookie entry it already had.
        cookie = ToastUtils.getString(DeviceInfo.application, "Cookie");
        if (cookie != null) {
            LogUtils.logInfo("cookie___loaded");
            mHeader.put("Cookie", cookie);
        }

    }

    @Override
    protected void deliverResponse(T response) {
        // The callback fires once: api and the error listener are cleared after delivery, whether
        // or not the callback threw.
        if (api != null) {
            try {
                api.deliverResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the callback is appended to the log file as the URL, the
                // parameters, the exception and the api class name; any error while writing it is
                // ignored.
                try {
                    if (LogUtils.isDebug()) {
                        ToastUtils.show(DeviceInfo.application, "返回数据错误" + e);
                    }
                    String params = "";
                    if (getMethod() == Request.Method.POST) {
                        params = "?" + mPostParams.toQueryString();
                    } else {
                        params = mGetParams.toQueryString();
                    }
                    String content = getUrl() + params + "\n"
                            + e.toString() + "\n" + api.getClass().getName();
                    Handler_File.writeFile(EchoFileCacheUtils.cacheDir+File.separator +TAG, content, true);
                } catch (Exception e2) {
                }
            }
            api = null;
            setErrorListener(null);
        }
    }

    /**
     * Static, so the no-connection toast appears at most once per 10 seconds across all requests.
     * Errors at 0 s and 4 s give one toast, and another at 12 s shows it again.
     */
    private static long mLastError;

    @Override
    public void deliverError(VolleyError error) {
        // The error body is parsed as BaseResponse for its code and message. The finally block
        // still delivers the error and releases the listener and api if parsing or logging throws.
        try {
            LogUtils.logErrorTagged(TAG, " error " + getUrl() + "?"
                    + mPostParams.toQueryString() + mGetParams.toQueryString() + " " + error);
            if (error != null) {
                // The request type is attached to the error itself, so listeners can identify the
                // call.
                VolleyErrors.setRequestType(error, type);
                if (error.networkResponse != null) {
                    // The error body is decoded with the platform default charset, unlike a
                    // successful response.
                    String stringData = new String(error.networkResponse.data);
                    try {
                        BaseRespone2 baseRespone2 = JsonUtils.objectFromJson(stringData,
                                BaseRespone2.class);
                        baseRespone2.setRequestTag(getTag());
                        baseRespone2.setRequestType(type);
                        if (baseRespone2 != null) {
                            VolleyErrors.setBaseError(error, baseRespone2.getError());
                        }
                        // The current listener and api are passed in before the finally block
                        // clears them, so a 10403 dialog can restore them for the retry.
                        errorToast(baseRespone2, getErrorListener(), api);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtils.logErrorTagged(TAG, "错误内容：" + SpanUtils.formatText(new String(error.networkResponse.data)));
                }
            }
            if (error instanceof NoConnectionError) {
                if (System.currentTimeMillis() - mLastError > 10000) {
                    mLastError = System.currentTimeMillis();
                    ToastUtils.showResource(DeviceInfo.application, R.string.network_connection_msg);
                }
            }
        } finally {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
            setErrorListener(null);
            api = null;
        }

    }

    /**
     * Errors marked for toasting show their message, except when the message contains
     * "/player/mark" or the URL contains "/user/share". Otherwise code 10403 schedules the
     * re-login dialog and returns. Code 10401 logs out unless a dialog is pending, and any
     * exception from that logout is ignored.
     */
    private void errorToast(BaseResponse baseRespone, Response.ErrorListener errorListener, IApi api) {
        if (baseRespone != null) {
            BaseError result = baseRespone.getError();
            String msg = result.getMessage();
            if (result.needToToast()) {
                if (msg != null) {
                    if (!msg.toString().contains("/player/mark")
                            && !getUrl().contains("/user/share")) {
                        ToastHelper.show(msg, SweetAlertDialog.ERROR_TYPE);
                    }
                }
            } else {
                if (result.getCode() == 10403) {
                    if (!sDialogRunable.isShow) {
                        showOtherDeviceLoginDialog(result.getMessage(), errorListener, api);
                    }
                    return;
                }
            }

            if (result.getCode() == 10401) {
                if (!sDialogRunable.isShow) {
                    try {
                        APPConfig.getObject(GuestViewTag.class).logout();
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    private static DialogRunable sDialogRunable = new DialogRunable();

    /**
     * isShow is raised at once, although the dialog runs 2000 ms later on the application handler,
     * so requests failing in that gap do not schedule another.
     */
    private void showOtherDeviceLoginDialog(String msg, Response.ErrorListener errorListener, IApi api) {
        sDialogRunable.message = msg;
        sDialogRunable.isShow = true;
        sDialogRunable.request = this;
        sDialogRunable.errorListener = errorListener;
        sDialogRunable.api = api;
        DeviceInfo.application.handler.postDelayed(sDialogRunable, 2000);
    }

    public void setGetParams(com.garvobex.utils.net.RequestParams getParams) {
        // A null argument keeps the current parameter set instead of clearing it.
        if (getParams != null) {
            mGetParams = getParams;
        }
    }

    public void setPostParams(com.garvobex.utils.net.RequestParams postParams) {
        // A null argument keeps the current parameter set, which keeps getParams from falling back
        // to the superclass.
        if (postParams != null) {
            mPostParams = postParams;
        }
    }


}
