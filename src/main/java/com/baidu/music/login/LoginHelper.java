/*
 * Wraps the external login SDK for the music app. init() registers the login activity and starts a
 * login; on success, user info is fetched on the data thread pool, and the result is reported
 * through one pending LoginCallBack. showLoginView and showLoginUpdateView store that callback and
 * open the login page, and the success, fail and logout callback methods fire it and drop it.
 * logout clears the SDK session, the session store, the cached user and cookies, and relogin
 * refreshes the token a limited number of times. Call init first, since logout and getSid read the
 * context and settings it stores.
 */
package com.baidu.music.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.baidu.music.data.BitrateSettings;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.User;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.music.util.ToastUtils;
import com.baidu.utils.CookiesHelper;
import com.ralnozo.music.LoginSdk;
import com.ralnozo.music.SessionManager;
import com.ralnozo.music.config.SdkConfig;
import com.ralnozo.music.callback.LogoutListener;
import com.ralnozo.music.callback.LoginCallback;
import com.ralnozo.music.entity.response.LoginResponseEntity;
import com.ralnozo.music.entity.response.RefreshTokenResponseEntity;
import com.ralnozo.music.util.StringUtils;

public class LoginHelper {
	
	private static final String TAG = LoginHelper.class.getSimpleName();
	public static final String TOKEN = "token_";
	
	private static final int RELOGIN_MAX = 6;
	
	/**
	 * The one caller waiting for the next login outcome. Each notify method clears it after use,
	 * so it fires at most once, and a new showLogin call replaces it without telling the old one.
	 */
	private LoginCallBack mLoginCallBack = null;
	
	private static LoginHelper loginHelper;
	private Context mContext;
	
	private BitrateSettings mBitrateSettings ;
	
	private LoginHelper() {
	}
	
	public static LoginHelper getInstance() {
		if (loginHelper == null) {
			loginHelper = new LoginHelper();
		}
		return loginHelper;
	}
	
	private Dialog mLoginTipDialog = null;
	private int mRegloginCount = 0;
	
	public static interface ShowLoginTipListener {
		public void onShow(boolean isShow);
	}
	
	public void init(Context context) {
		this.mContext = context;
		mBitrateSettings = BitrateSettings.getInstance(mContext);
		
		LoginSdk.init(context);
		LoginSdk.getInstance().registerActivity(SdkConfig.SdkType.MUSIC_SDK, BaiduLoginActivity.class);
		// The listener reports back only after user info has been fetched, not on the raw SDK
		// response.
		LoginSdk.getInstance().login(true, mLoginListener);
	}
	
	private LoginCallback<LoginResponseEntity> mLoginListener = new LoginCallback<LoginResponseEntity>() {
		
        @Override
        public void onSuccess(LoginResponseEntity response) {
            // A success response is not enough: the SDK must also report a logged-in state, or no
            // one is notified.
            if (LoginSdk.getInstance().isLogin()) {
            	DataRequestThreadPool.submit(new Job() {
            		User userInfo = null;
					@Override
					protected void run() {
						// Runs on a pool thread. getUserInfo returns null when not logged in, when
						// the user is not available or when the request throws.
						userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
					}

					@Override
					protected void onPostRun() {
						// A missing user counts as a failed login: logoutCallBack clears the
						// session and sends onFail to the pending caller.
						if (userInfo != null) {
							LoginHelper.getInstance().loginSuccessCallBack();
						} else {
							LoginHelper.getInstance().logoutCallBack();
						}
					}
            	});
            	
            }
            
        }

        @Override
        public void onFail(LoginResponseEntity response) {
        	LogUtil.d("LoginHelper", "Baidushare login failed");
        }

        @Override
        public void onError(Integer... params) {
        	LogUtil.d("LoginHelper", "Baidushare login error");
        }
    };
    
    /**
     * Any exception from the SDK is logged and reported as not logged in.
     */
    public boolean isLogin() {
    	boolean isLogin = false;
    	try {
    		isLogin = LoginSdk.getInstance().isLogin();
    	} catch(Exception e) {
    		LogUtil.e(e.getMessage());
    	}
    	return isLogin;
    }
    
    /**
     * The context is unused; this is only the negation of isLogin.
     */
    public boolean isNotLogin(Context context) {
    	if (isLogin()) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Returns an empty string rather than null when no SessionManager instance exists.
     */
    public String getToken() {
        SessionManager sManager = SessionManager.getInstance();
        String token = "";
        if (null != sManager) {
            token = sManager.getToken();
        }
		return token;
	}
    
    private String getTPassBaiduBduss() {
    	return SessionManager.getInstance().getBduss();
    }
    
    /**
     * Returns "0" before init has set mBitrateSettings, or when there is no cached user with a
     * uid. A uid that is not numeric makes Long.parseLong throw NumberFormatException out of this
     * method.
     */
    public String getSid() {
		String sid = null;
		if (mBitrateSettings == null) {
			sid = String.valueOf("0");
		} else {
			User user = UserInfoManager.getInstance().getUser();
			String uid = user == null ? null : user.getUid();
			if(StringUtils.isEmpty(uid)){
				sid = String.valueOf("0");
			}else{
				// Java applies + before ^, so the fixed value is XORed into the sum of all four
				// shifted terms, not only the last one.
				long suid = Long.parseLong(uid);
				// shuffle the bytes of the uid and mix in a fixed value
				sid = String.valueOf(((suid & 0xFF0000L) >> 16) + 
						((suid & 0xFF00L) << 16) + 
						((suid & ~0xFFFFFFL) >> 8 & 0xFF0000L) + 
						((suid & 0xFFL) << 8) ^ 
						0x44EDFL); 
			}
		}
		return sid;
	}
    
    public void logoutCallBack() {
    	
    	Log.d(TAG,"logout");
    	// Session data is cleared before the caller gets onFail, so it already sees a logged-out
    	// state.
    	logout();
    	if (mLoginCallBack != null ) {
        	mLoginCallBack.onFail();
        	mLoginCallBack = null;
    	}
    }	
    
    public void loginSuccessCallBack() {
    	Log.d(TAG,"loginOk");
    	if (mLoginCallBack != null ) {
    		mLoginCallBack.onSuccess();
    		mLoginCallBack = null;
    	}
    }
    
    public void loginFailCallBack () {
    	Log.d(TAG,"loginFail");
    	if (mLoginCallBack != null ) {
    		mLoginCallBack.onFail();
    		mLoginCallBack = null;
    	}
    }

    public void showLoginView(Context context) {
    	showLoginView(context, null);
    }
    
	/**
	 * When offline it only shows a toast, so the callback is never stored and never fires. When
	 * the session's login source is not "baidu_music", init runs again to re-register and restart
	 * the SDK login, and any error there is only printed.
	 */
	public void showLoginView(Context context, LoginCallBack loginCallBack) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtils.showNetFailToast(context);
			return;
		}
		String logintype = SessionManager.getInstance().getLoginSource();
		if (StringUtils.isEmpty(logintype) || !"baidu_music".equals(logintype)) {
		    try {
		        getInstance().init(context);
		    } catch (Throwable e) {
		        e.printStackTrace();
		    }
		}
		// Stored after init, so the caller is in place before login page mode 0 opens.
		mLoginCallBack = loginCallBack;
		LoginActivity.showLoginPage(context, 0);
	}

	
	/**
	 * Like showLoginView, but it opens page mode 2 and skips the login-source check and re-init.
	 */
	public void showLoginUpdateView(Context context, LoginCallBack loginCallBack) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtils.showNetFailToast(context);
			return;
		}
				
		mLoginCallBack=loginCallBack;
		LoginActivity.showLoginPage(context,2);
	}
	
	
	/**
	 * Clearing cookies uses the context that init saved.
	 */
	public void logout() {
		LoginSdk.getInstance().logout(null);
		SessionManager.getInstance().clear();

		UserInfoManager.getInstance().cleanUserInfo();
		CookiesHelper.removeAll(mContext);
	}
	
	public void relogin(final Activity activity, final ReloginCallback callback) {
		if (activity == null || callback == null) {
			return;
		}

		// Post-increment compares the old count, so calls made at counts 0 to 6 go ahead. With
		// RELOGIN_MAX 6, the eighth call and every later one fail at once; nothing in this class
		// resets the count.
		if (mRegloginCount++ > RELOGIN_MAX) {
			callback.onResult(false);
			return;
		}
		
		// Each SDK outcome maps to a single onResult call. On a forced logout, local state is
		// cleared before false is reported.
		LoginSdk.getInstance().refreshToken(new LoginCallback<RefreshTokenResponseEntity>() {
			
			@Override
			public void onSuccess(RefreshTokenResponseEntity response) {
				super.onSuccess(response);
				callback.onResult(true);
			}

			@Override
			public void onFail(RefreshTokenResponseEntity response) {
				callback.onResult(false);
			}

			@Override
			public void onError(Integer... params) {
				callback.onResult(false);
			}
		}, new LogoutListener() {
			
			@Override
			public void needLogout() {
				LoginHelper.this.logout();
				callback.onResult(false);
			}
		});
	}
}
