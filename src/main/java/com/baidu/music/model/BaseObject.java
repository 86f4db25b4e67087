package com.baidu.music.model;

import com.baidu.cache.Cacheable;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base model for server responses. The error code starts at NO_DATA and only SERVER_SUCCESS
 * (22000) makes the object available or cacheable.
 */
public class BaseObject implements Cacheable, Serializable, Cloneable {
    public static final int ERROR_NETWORK_UNAVAILABLE = -900;
    public static final int ERROR_NETWORK_TIMEOUT = -901;
    public static final int ERROR_INVALID_DATA_FORMAT = -902;
    public static final int ERROR_AUTHORIZATION_FAIL = -905;
    public static final int ERROR_INVALID_PARAMETER = -904;
    public static final int ERROR_HTTP_REQUEST_ERROR = -907;
    public static final String ERROR_TAG = "error_code";
    public static final String ERROR_DESP = "error_msg";
    public static final int NO_DATA = -800;
    public static final int SERVER_SUCCESS = 22000;
    /**
     * OK has the same value as SERVER_SUCCESS, so comparing against either gives the same result.
     */
    public static final int OK = 22000;
    public static final int INVALIDE_FACTORY_FOR_LOSSLESS = 22009;
    public static final int ERROR_INSUFFICIENT_PERMISSIONS = 22466;
    public static final int ERROR_NON_PAYMENT_ACCOUNT = 22465;
    public static final int ERROR_NEED_VIP = 22467;
    public static final int ERROR_NEED_PAY = 22469;
    public static final int USER_UNLOGIN = 22452;
    // 26001 token错，26002 token过期
    public static final int TOKEN_ERROR = 26001;
    /**
     * 26002, one past TOKEN_ERROR. The two codes must stay adjacent for this derivation to hold.
     */
    public static final int TOKEN_TIME_OUT = TOKEN_ERROR + 1;

    protected int mErrorCode = NO_DATA;
    protected String mErrorDescription;

    /**
     * The raw JSON is transient and held only weakly. It is not serialized and may be collected at
     * any time, so getJSON can later return null and isCacheable then returns false.
     */
    private transient WeakReference<String> mJsonReference;

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Set error code, after this, {@link #isAvailable} will return the
     * apprpriate response.
     * 
     * @param errorCode int error code
     */
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Response is available or not.
     * 
     * @return true if response is avalid
     */
    public boolean isAvailable() {
        return mErrorCode == SERVER_SUCCESS;
    }

    /** Reset state of this object. */
    public void resetState() {
        mErrorCode = NO_DATA;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public void setErrorDescription(String description) {
        this.mErrorDescription = description;
    }

    /**
     * Returns original JSON string if has.
     * 
     * @return original JSON string if has.
     */
    public String getJSON() {
        return (mJsonReference != null) ? mJsonReference.get() : null;
    }

    /**
     * Parses the JSON string: keeps a weak reference to it, reads the error
     * code and description, then hands the object to
     * {@link #parse(JSONObject)}.
     * 
     * @param json JSON string
     * @param requireOK true to log when the status code is missing
     */
    public final void parse(String json, boolean requireOK) {
        // Null or empty input marks the object as an invalid format and skips subclass parsing.
        // The error description keeps its previous value.
        if (TextUtil.isEmpty(json)) {
            setErrorCode(ERROR_INVALID_DATA_FORMAT);
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            setErrorCode(ERROR_INVALID_DATA_FORMAT);
            e.printStackTrace();
            return;
        }
        // if no exception extract json String
        mJsonReference = new WeakReference<String>(json);

        // Without "error_code", mErrorCode keeps its previous value (NO_DATA on a fresh object),
        // so isAvailable stays false.
        if (jsonObject.has(ERROR_TAG)) {
            setErrorCode(jsonObject.optInt(ERROR_TAG));
        } else if (requireOK) {
            LogUtil.e("返回数据没有状态码");
        }
        if (jsonObject.has(ERROR_DESP)) {
            setErrorDescription(jsonObject.optString(ERROR_DESP));
        }

        // jsonObject is never null here, so parse(JSONObject) runs whatever the error code is. An
        // exception from it is printed and swallowed, leaving fields partly filled.
        if (jsonObject != null || (requireOK && (getErrorCode() == SERVER_SUCCESS))) {
            try {
                parse(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parse onece important information of this response.
     * {@link #getErrorCode} is not necessarily.
     * 
     * @param json JSONObject
     */
    protected void parse(JSONObject json) {
        // default implementation. Do nothing here.
    }

    @Override
    public String toString() {
        return "BaseObject [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription
                + "]";
    }

    /**
     * The base type counts nothing. Subclasses add up string lengths in characters.
     */
    public long calculateMemSize() {
        return 0;
    }

    @Override
    public String buildCacheData() {
        return getJSON();
    }

    @Override
    public BaseObject parseCacheData(String data) {
        // Reparsing with requireOK true restores the error code from the cached text.
        parse(data, true);
        return this;
    }

    @Override
    public boolean isCacheable() {
        // Only successful responses whose JSON is still reachable are cached.
        return isAvailable() && !TextUtil.isEmpty(getJSON());
    }

    @Override
    public BaseObject clone() {
        BaseObject obj = null;
        try {
            // Shallow copy, so lists and other referenced objects are shared with the original.
            // The class implements Cloneable, so the catch path returning null is not expected.
            obj = (BaseObject) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
