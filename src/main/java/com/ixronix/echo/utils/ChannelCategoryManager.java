/*
 * Singleton that keeps the channel category tree in a local database table and stores its version
 * string in shared preferences. fetchCategories sends the stored version with the request. When a
 * response carries a different version, a background task clears the cache, flattens the tree into
 * channelTypes, saves it, records the new version and posts the response on EventBus. The request
 * field allows only one fetch at a time.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.event.EventBus;
import com.android.volley.VolleyError;
import com.ixronix.echo.data.api2.ApiChannel2;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.channel.ChannelType;
import com.ixronix.echo.data.model2.channel.RespChannelCategory;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategoryManager extends EchoManager {
	/**
	 * Preferences key under which the category version is stored.
	 */
	public static final String VERSION_KEY = "channel_category_version";
	public static final String CLEAR_KEY = "channel_category_clear_key";

	/**
	 * Flattened, parent-first list of every category. It is emptied by clearCache and filled by
	 * collectTypes.
	 */
	private ArrayList<ChannelType> channelTypes = new ArrayList<ChannelType>();
	private DbUtils dbUtils = Ioc.getIoc().getDb();
	private ApiChannel2 api = new ApiChannel2(tag);
	private BaseRequest<RespChannelCategory> request;

	private ChannelCategoryManager() {

	}

	private static class SingletonHolder {
		private static ChannelCategoryManager instance = new ChannelCategoryManager();
	}

	public static ChannelCategoryManager getInstance() {
		return SingletonHolder.instance;
	}

	public void fetchCategories() {
		// A fetch is already in flight. The field is cleared on both success and error.
		if (request != null) {
			return;
		}

		// a cached top-level type without an icon forces a full reload
		List<ChannelType> byFid = findByFid("0");
		if (!ListUtils.isEmpty(byFid)) {
			for (ChannelType chanelType : byFid) {
				if (chanelType != null && TextUtils.isEmpty(chanelType.getIco_url())) {
					// Clearing the stored version forces the next nonempty response version to
					// mismatch, so the cache gets rewritten.
					saveVersion("");
					break;
				}
			}
		}

		request = api.getChannelCategory(new EchoBaeApiCallback() {
			@Override
			public void deliverResponse(BaseResponse respone) {
				handleResponse((RespChannelCategory) respone);
			}

			public void handleResponse(RespChannelCategory response) {
				// Cleared before processing so that a new fetch can start.
				request = null;
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object[] params) {
						// A response without a result or version leaves the cache untouched.
						if (response == null || response.getResult() == null || response.getResult().getVersion() == null) {
							return null;
						}
						if (response.getResult().getVersion().equals(getStoredVersion())) {
							return null;
						}
						// The version is stored only after the rows are saved, so an exception
						// before that point leaves the old version and the next fetch retries. The
						// event is posted last, so listeners see saved data.
						clearCache();
						collectTypes(response.getResult().getData());
						saveToDb();
						saveVersion(response.getResult().getVersion());
						EventBus.getDefault().post(response);
						return null;
					}
				}.execute();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				request = null;
			}
		}, getStoredVersion());

	}

	/**
	 * Depth-first, with each parent added before its children: A with children B and C gives A, B,
	 * C. It appends without clearing, so clearCache must run first.
	 */
	public void collectTypes(ArrayList<ChannelType> channelTypeList) {
		if (channelTypeList == null || channelTypeList.isEmpty()) {
			return;
		}
		for (ChannelType channelType : channelTypeList) {
			channelTypes.add(channelType);
			if (channelType.getChildren() != null) {
				collectTypes(channelType.getChildren());
			}
		}
	}

	public void clearCache() {
		channelTypes.clear();
		// Deletes only when the table exists.
		if (dbUtils.tableIsExist(ChannelType.class)) {
			dbUtils.deleteAll(ChannelType.class);
		}
	}

	public void saveToDb() {
		// Creates the table on first use.
		dbUtils.createTableIfNotExist(ChannelType.class);
		dbUtils.saveOrUpdateAll(channelTypes);
	}

	/**
	 * Returns null if the query throws. Top-level categories are stored with fid "0".
	 */
	public List<ChannelType> findByFid(String rid) {
		try {
			Selector selector = Selector.from(ChannelType.class);
			selector.where("fid", " = ", rid);
			return dbUtils.findAll(selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ChannelType findById(String rid) {
		Selector selector = Selector.from(ChannelType.class);
		selector.where("id", " = ", rid);
		return (ChannelType) dbUtils.findFirst(selector);
	}

	/**
	 * Returns "" when no version has been saved yet.
	 */
	public String getStoredVersion() {
		return DeviceInfo.context.getSharedPreferences(DeviceInfo.context.getPackageName(), Context.MODE_PRIVATE).getString(VERSION_KEY, "");
	}

	/**
	 * commit writes synchronously. It runs on the background task after a refresh, and from
	 * fetchCategories on the caller's thread.
	 */
	public void saveVersion(String version) {
		DeviceInfo.context.getSharedPreferences(DeviceInfo.context.getPackageName(), Context.MODE_PRIVATE)
				.edit()
				.putString(VERSION_KEY, version)
				.commit();
	}
}
