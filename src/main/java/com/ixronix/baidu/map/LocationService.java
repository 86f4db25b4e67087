/*
 * Wraps one shared Baidu LocationClient behind a lazily created singleton. The first getInstance
 * call initializes the map SDK with the given context, creates the client and applies the cached
 * high-accuracy default option, while later calls return the same instance and ignore their
 * context. Callers register listeners and then use start and stop, which check isStarted so
 * repeated calls do nothing. Replacing the option through setLocationOption stops a running client
 * and leaves it stopped until start is called again.
 */
package com.ixronix.baidu.map;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

public class LocationService {

	/**
	 * Created once by getInstance, and every later call returns this same object.
	 */
	private static LocationService instance = null;

	private LocationClient locationClient = null;

	private LocationClientOption locationOption;

	private LocationClientOption defaultOption;

	private Object lock = new Object();

	private LocationService(Context context) {
		// SDK initialization runs first, ahead of building the client.
		SDKInitializer.initialize(context);
		synchronized (lock) {
			if (locationClient == null) {
				locationClient = new LocationClient(context);
				locationClient.setLocOption(getDefaultOption());
			}
		}
	}

	/**
	 * The unsynchronized null test skips locking once the instance exists, and the second test
	 * inside the class lock keeps two racing first callers from each building a service.
	 */
	public static LocationService getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationService.class) {
				if (instance == null) {
					instance = new LocationService(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 注册位置监听
	 */
	public boolean registerListener(BDLocationListener listener) {
		// Returns true only when a non-null listener was handed to the client; a null listener is
		// ignored and yields false.
		boolean isSuccess = false;
		if (listener != null) {
			locationClient.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 注销位置监听
	 */
	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			locationClient.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 设置定位参数，始终返回false
	 */
	public boolean setLocationOption(LocationClientOption option) {
		boolean isSuccess = false;
		if (option != null) {
			// A running client is stopped before the option is swapped, and it is not restarted
			// here, so call start afterwards to resume location updates.
			if (locationClient.isStarted())
				locationClient.stop();
			locationOption = option;
			locationClient.setLocOption(option);
		}
		return isSuccess;
	}

	public LocationClientOption getLocationOption() {
		// Returns null until setLocationOption has been given a non-null option, because the
		// default applied in the constructor is not stored in this field.
		return locationOption;
	}

	/**
	 * 
	 * @return 获取默认定位参数配置，高精度模式
	 */
	public LocationClientOption getDefaultOption() {
		// Built on the first call and cached, so every caller receives the same option object and
		// any change made to it is seen by all of them.
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
			defaultOption.setCoorType("");//设置返回的定位结果坐标系
			defaultOption.setScanSpan(3000);//设置发起定位请求的间隔，单位ms
			defaultOption.setIsNeedAddress(true);//设置需要地址信息
			defaultOption.setIsNeedLocationDescribe(true);//设置需要地址描述
			defaultOption.setNeedDeviceDirect(false);//设置不需要设备方向结果
			defaultOption.setLocationNotify(false);//设置gps有效时不按照1S1次频率输出GPS结果
			defaultOption.setIgnoreKillProcess(true);//设置在stop的时候不杀死定位SDK的进程
			defaultOption.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
			defaultOption.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
			defaultOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息
			defaultOption.setIsNeedAltitude(false);//设置定位时不需要海拔信息
		}
		return defaultOption;
	}

	/**
	 * 开始定位
	 */
	public void start() {
		// Uses the same lock as the constructor and stop, so the isStarted check and the start
		// call happen as one step.
		synchronized (lock) {
			if (locationClient != null && !locationClient.isStarted()) {
				locationClient.start();
			}
		}
	}

	/**
	 * 停止定位
	 */
	public void stop() {
		synchronized (lock) {
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.stop();
			}
		}
	}

	public boolean isHotSpotEnabled() {
		return locationClient.requestHotSpotState();
	}
}
