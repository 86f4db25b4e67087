/*
 * Fetches the logged-in user's base info from the music open API, caches it in BitrateSettings
 * under "user_key", and answers VIP checks from that cache. getUserInfo does the blocking request
 * and caching, asyncGetUserInfo runs it on the data thread pool, and getUser() reads back whatever
 * was last cached.
 */
package com.baidu.music.login;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.data.BitrateSettings;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.User;
import com.baidu.music.util.TimeUtil;

import java.text.ParseException;
import java.util.HashMap;

/**
 * 获取用户信息的类
 * 
 */
public class UserInfoManager {
	public static interface UserInfoListener {
		public void onUserInfoMusic(User userInfo);
	}
	
	private static UserInfoManager mInstance = new UserInfoManager();

	private User mUser;
	public static UserInfoManager getInstance() {
		return mInstance;
	}

	/**
	 * The listener gets null whenever getUserInfo returns null, and it is skipped if it is null
	 * itself.
	 */
	public void asyncGetUserInfo(final Context context,
			final UserInfoListener listener) {
		DataRequestThreadPool.submit(new Job() {
			User user;

			@Override
			protected void run() {
				user = getUserInfo(context);
			}

			@Override
			protected void onPostRun() {
				if (listener != null) {
					listener.onUserInfoMusic(user);
				}
			}
		});
	}
	
	/**
	 * Blocking network call that returns null when not logged in, when the response is missing or
	 * not available, or on any Throwable. Only an available user is cached, but mUser keeps the
	 * last response either way.
	 */
	public User getUserInfo(Context context) {
		User user = null;
		try {
			if (LoginHelper.getInstance().isNotLogin(context)) {
				return user;
			}

			mUser = getUser(context);
			if (mUser != null && mUser.isAvailable()) {
				saveUserInfo(mUser);
				user = mUser;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return user;
	}

	public User getUser(Context context) {
		ApiRequest<User> request = new ApiRequest<User>();
		User user = new User();
		HashMap<String, String> params = new HashMap<String, String>();
		return request.request(context,
				"http://openapi.music.example/rest/3.0/music/user/getUserBaseInfo?",
				params, user, 0, 3);
	}

	private void saveUserInfo(User user) {
		BitrateSettings.getInstance().put("user_key", user);
	}

	public User getUser() {
		return (User) BitrateSettings.getInstance().get("user_key");
	}

	public void cleanUserInfo() {
		BitrateSettings.clear();
	}

	/**
	 * VIP needs a nonzero level and the current time within the inclusive start–end range. A
	 * failed parse leaves the default 0: a bad end time leaves vipEnd at 0, so now <= 0 fails and
	 * the user is not VIP.
	 */
	public boolean isUserVip() {
		boolean isVip = false;
		User user = getUser();
		if (user != null && user.getLevel() != 0) {
			long now = System.currentTimeMillis();
			long vipStart = 0;
			long vipEnd = 0;
			try {
				vipStart = TimeUtil.strToDate(user.getVipStartTime()).getTime();
				vipEnd = TimeUtil.strToDate(user.getVipEndTime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if (now >= vipStart && now <= vipEnd) {
				isVip = true;
			}
		}
		return isVip;
	}
}
