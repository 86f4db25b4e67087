/*
 * Writes and clears cookies in Android's shared CookieManager for the app's web views.
 * setBdussCookie and setCuidCookie build CookieValue lists from the login token and the device id,
 * then pass them to setCookies. setCookies turns on cookie acceptance, writes each valid entry for
 * the given URL and syncs. removeAll wipes every cookie. Each entry point calls
 * CookieSyncManager.createInstance first, because getInstance throws if no instance exists.
 */
package com.baidu.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.baidu.music.login.LoginHelper;
import com.baidu.music.util.DeviceUtil;
import com.baidu.music.util.LogUtil;
import com.ralnozo.music.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CookiesHelper {

	private static final String TAG = "CookiesHelper";

	/**
	 * Used as the domain attribute of both cookies, and also as the URL for the token cookie.
	 */
	private static final String BAIDU_DOMAIN = "baidu.com";

	/**
	 * 删除cookie
	 */
	public static void removeAll(Context context) {
		// Any failure is only logged, so callers never see an exception.
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();  
	        cookieManager.setAcceptCookie(true);  
	        // API 21 and up removes cookies asynchronously with no callback. Older platforms use
	        // the synchronous calls.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  
	            cookieManager.removeAllCookies(null);  
	            cookieManager.removeSessionCookies(null);  
	        }else{  
	            cookieManager.removeAllCookie();  
	            cookieManager.removeSessionCookie();  
	        }  
	        CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			LogUtil.d(TAG, e.getMessage());
		}
	}

	/**
	 * 向指定域名设置cookie
	 */
	public static void setCookies(Context context, String url, List<CookieValue> cookies, WebView webview) {
		// A null or empty list does nothing, not even a sync.
		if(cookies!=null && !cookies.isEmpty()) {
			CookieSyncManager.createInstance(context);
			CookieManager mCookieMgr = CookieManager.getInstance();
			setAcceptCookie(context, webview);
			
			for (CookieValue entry : cookies) {
				// Invalid entries are skipped, since their toString is empty.
				if(entry==null || !entry.isValid()) {
					continue;
				}
				// Example: CookieValue("CUID", "abc", "baidu.com") is written as
				// "CUID=abc;domain=baidu.com;path=/".
				mCookieMgr.setCookie(url, entry.toString());
				LogUtil.d(TAG, "Url:" + url + " , cookie:" + entry.mKey);
			}
			
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * 设置接收cookie
	 * @param wv WebView
	 */
	public static void setAcceptCookie(Context context, WebView wv) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// On API 21 and up with a web view, only third-party cookies for that view are enabled
		// here. With no view, as setBdussCookie passes, acceptance is set globally.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (wv != null)) {
			cookieManager.setAcceptThirdPartyCookies(wv, true);
		} else {
			cookieManager.setAcceptCookie(true);
		}
	}

	/**
	 * 对百度域名设置token cookie
	 */
	public static void setBdussCookie(Context context) {

        // A user who is not logged in gets no cookie.
        if (LoginHelper.getInstance().isNotLogin(context))
            return;

		List<CookieValue> cookies = new ArrayList<CookieValue>();

        String token = LoginHelper.getInstance().getToken();
		// An empty token leaves the list empty, so setCookies does nothing.
		if(!StringUtils.isEmpty(token)) {
			cookies.add(new CookieValue("token_", token, BAIDU_DOMAIN));
		}

		setCookies(context, BAIDU_DOMAIN, cookies, null);
	}

	/**
	 * 对cuid设置cookie
	 * @param context	上下文
	 * @param url		url
	 * @param webview	HybridWebView
	 */
	public static void setCuidCookie(Context context, String url, WebView webview) {
		String deviceId = DeviceUtil.getDeviceId(context);
		// An empty device id means no cookie is written.
		if(!StringUtils.isEmpty(deviceId)) {
			List<CookieValue> cuidCookie = new ArrayList<CookieValue> (1);
			cuidCookie.add(new CookieValue("CUID", deviceId, BAIDU_DOMAIN));
			setCookies(context, url, cuidCookie, webview);
		}
	}

	public static class CookieValue {

		/**
		 * key,名称
		 */
		public String mKey;
		/**
		 * key的值
		 */
		public String mValue;

		/**
		 * 域名
		 */
		public String mDomain;
		
		/**
		 * 路径
		 */
		public String mPath;

		/**
		 * The path defaults to "/", the whole site.
		 */
		public CookieValue(String key, String value, String domain) {
			this(key, value, domain, "/");
		}
		
		public CookieValue(String key, String value, String domain, String path) {
			mKey = key;
			mValue = value;
			mDomain = domain;
			mPath = path;
		}

		@Override
		public String toString() {
			// An invalid cookie renders as "", so it is never written as a partial cookie.
			if(!isValid()) {
				return "";
			}
			return mKey + "=" + mValue + ";domain=" + mDomain + ";path=" + mPath;
		}

		public boolean isValid() {
			// The path is not checked, so only key, value and domain decide validity.
			if(StringUtils.isEmpty(mKey) || StringUtils.isEmpty(mValue) || StringUtils.isEmpty(mDomain)) {
				return false;
			}
			return true;
		}
	}
}
