/*
 * Wraps Baidu location, place search and reverse geocoding in one-shot static calls.
 * requestLocation registers a LocateRequest that serves as both the location listener and the
 * timeout runnable. Whichever of the two runs first on the main thread wins: it unregisters the
 * request and stops the LocationService once no other request is pending, as counted in sPending.
 * Search and geocode calls create a fresh SDK object each time and destroy it in its own result
 * listener before mapping the result into LocationBean values.
 */
package com.ixronix.baidu.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Location, place search, reverse geocoding and map moves on top of the Baidu SDK. All callbacks
 * come on the main thread.
 */
public class BaiduLocationHelper {

    public interface LocateCallback {
        void onLocated(LocationBean bean);

        void onFailed();

        /**
         * Called after onLocated or onFailed.
         */
        void onFinish();
    }

    public interface PoiSearchCallback {
        void onResult(List<LocationBean> locationBeanList, PoiResult poiResult);

        void onFailed();
    }

    public interface GeoCodeCallback {
        void onResult(LocationBean locationBean, List<PoiInfo> poiInfoList);

        void onFailed();
    }

    /**
     * Number of requestLocation calls still waiting; the location service stops when it falls to 0.
     */
    private static int sPending;

    /**
     * Asks for one location fix. The first valid fix goes to onLocated; an invalid fix, or none
     * within timeoutMs, goes to onFailed. onFinish follows either.
     */
    public static void requestLocation(Context context, long timeoutMs, final LocateCallback callback) {
        // Uses the application context, so the caller's own context is not handed to the service.
        final LocationService service = LocationService.getInstance(context.getApplicationContext());
        final Handler handler = new Handler(Looper.getMainLooper());
        LocateRequest request = new LocateRequest(service, handler, callback);
        // The count, listener and timeout are all set up before start(), so a fix delivered as
        // soon as the service starts still reaches this request and is balanced by the decrement
        // in finish().
        sPending++;
        service.registerListener(request);
        handler.postDelayed(request, timeoutMs);
        service.start();
    }

    /**
     * Listener and timeout in one object: finish() cancels the pending timeout with
     * removeCallbacks(this) and drops the listener with unregisterListener(this), whichever of the
     * two ended the request.
     */
    private static class LocateRequest implements BDLocationListener, Runnable {
        private final LocationService service;
        private final Handler handler;
        private final LocateCallback callback;
        /**
         * Set by the first finish(); a second fix, or a fix arriving after the timeout, is
         * ignored.
         */
        private boolean done;

        LocateRequest(LocationService service, Handler handler, LocateCallback callback) {
            this.service = service;
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A fix arriving off the main thread is posted to it, so done and the callbacks are
            // only touched there, the same thread the timeout runs on.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                finish(location);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(location);
                    }
                });
            }
        }

        /**
         * Timeout.
         */
        @Override
        public void run() {
            // Runs when timeoutMs passes without a fix; the null location counts as invalid, so
            // the caller gets onFailed and then onFinish.
            finish(null);
        }

        private void finish(BDLocation location) {
            if (done) {
                return;
            }
            done = true;
            handler.removeCallbacks(this);
            service.unregisterListener(this);
            // Example: two overlapping requests raise sPending to 2; the first to finish drops it
            // to 1 and leaves the service running, and the second drops it to 0 and stops it. The
            // clamp keeps the count from going negative.
            if (--sPending <= 0) {
                sPending = 0;
                service.stop();
            }
            // The clean-up above still runs for a null callback; only the notifications are
            // skipped.
            if (callback == null) {
                return;
            }
            if (isValid(location)) {
                callback.onLocated(toBean(location));
            } else {
                callback.onFailed();
            }
            callback.onFinish();
        }
    }

    /**
     * Only GPS, network and offline fix types count; any other type code means failure.
     */
    static boolean isValid(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }

    /**
     * Copies the coordinates and address parts; name stays unset, unlike the beans built by
     * searchPoi.
     */
    static LocationBean toBean(BDLocation location) {
        LocationBean bean = new LocationBean();
        bean.latitude = location.getLatitude();
        bean.longitude = location.getLongitude();
        bean.address = location.getAddrStr();
        bean.province = location.getProvince();
        bean.city = location.getCity();
        bean.district = location.getDistrict();
        bean.street = location.getStreet();
        bean.streetNumber = location.getStreetNumber();
        return bean;
    }

    /**
     * Searches places named keyword in city, page pageNum (from 0).
     */
    public static void searchPoi(String city, String keyword, int pageNum, final PoiSearchCallback callback) {
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // The search object lives for this one query and is destroyed when its result
                // arrives, before the callback runs.
                poiSearch.destroy();
                // A null result, an SDK error code or a null place list each go to onFailed.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
                    callback.onFailed();
                    return;
                }
                List<LocationBean> list = new ArrayList<>();
                for (PoiInfo info : result.getAllPoi()) {
                    // Places without coordinates are dropped, so the list can be shorter than
                    // result.getAllPoi(), or even empty while onResult is still called.
                    if (info.location == null) {
                        continue;
                    }
                    LocationBean bean = new LocationBean();
                    bean.latitude = info.location.latitude;
                    bean.longitude = info.location.longitude;
                    bean.name = info.name;
                    bean.address = info.address;
                    bean.city = info.city;
                    list.add(bean);
                }
                callback.onResult(list, result);
            }
        });
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum));
    }

    /**
     * Finds the address of a point and the places around it.
     */
    public static void reverseGeoCode(final double latitude, final double longitude, final GeoCodeCallback callback) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The coder has the same one-shot lifetime as the place search.
                geoCoder.destroy();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    callback.onFailed();
                    return;
                }
                LocationBean bean = new LocationBean();
                LatLng location = result.getLocation();
                // Falls back to the requested point when the result carries no location.
                bean.latitude = location != null ? location.latitude : latitude;
                bean.longitude = location != null ? location.longitude : longitude;
                bean.address = result.getAddress();
                ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
                // Without an address detail, only the coordinates and the full address string are
                // set.
                if (detail != null) {
                    bean.province = detail.province;
                    bean.city = detail.city;
                    bean.district = detail.district;
                    bean.street = detail.street;
                    bean.streetNumber = detail.streetNumber;
                }
                callback.onResult(bean, result.getPoiList());
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    /**
     * Puts a marker with the icon iconRes at the point; moveTo also centres the map there.
     */
    public static Marker addMarker(double latitude, double longitude, int iconRes, BaiduMap map, int zIndex, boolean moveTo) {
        LatLng point = new LatLng(latitude, longitude);
        // The cast is needed because addOverlay is typed to the general overlay; the icon comes
        // from the drawable resource iconRes.
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)).zIndex(zIndex));
        if (moveTo) {
            moveMapTo(latitude, longitude, map);
        }
        return marker;
    }

    public static void moveMapTo(double latitude, double longitude, BaiduMap map) {
        // Only the centre is given, so the map animates to the point without a zoom change being
        // requested.
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }
}
