/*
 * Keeps a local country and city table. fetchCountries sends the stored version to ApiFamous; when
 * the response carries a higher country_cities_version, an AsyncTask clears the table, flattens
 * the nested LocationUnit tree into locationUnits with parent values, saves them through DbUtils,
 * and finally stores the new version and modified values in shared preferences.
 * findLocationsByParent and hasLocationsFor read a parent's children back from the database. The
 * in-memory list is shared by these steps, so clearing must come before adding and saving.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.volley.VolleyError;
import com.ixronix.echo.data.api2.ApiFamous;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.Location;
import com.ixronix.echo.data.modle2.famous.LocationDBUnit;
import com.ixronix.echo.data.modle2.famous.LocationUnit;
import com.ixronix.echo.data.model2.famous.RespCountry;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.PinyinUtils;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationManager extends EchoManager {

    private static class LocationManagerHolder {
        /**
         * The holder class builds INSTANCE the first time getInstance runs, and the JVM makes that
         * class initialization thread-safe.
         */
        private static LocationManager INSTANCE = new LocationManager();
    }

    private LocationManager() {
        super();
    }

    public static LocationManager getInstance() {
        return LocationManagerHolder.INSTANCE;
    }

    /**
     * Filled by addLocationUnits and emptied by clearLocations; getLocationUnits returns this live
     * list, not a copy.
     */
    private List<LocationDBUnit> locationUnits = new ArrayList<LocationDBUnit>();
    /**
     * These field initializers run after EchoManager's constructor, so className is already set
     * when ApiFamous is built.
     */
    private DbUtils dbUtils = Ioc.getIoc().getDb();
    private ApiFamous famousApi = new ApiFamous(className);
    private BaseRequest<RespCountry> countryRequest;

    public List<LocationDBUnit> getLocationUnits() {
        return locationUnits;
    }

    /**
     * Walks depth-first: each unit is added before its children, and each child gets its parent's
     * value as parent. The top-level call passes "0". Null or empty lists return at once.
     */
    public void addLocationUnits(List<LocationUnit> locationUnits, String parent) {
        if (locationUnits == null || locationUnits.isEmpty()) {
            return;
        }
        for (LocationUnit unit : locationUnits) {
            LocationDBUnit used = new LocationDBUnit(unit.getName(), unit.getValue(), parent, PinyinUtils.toPinyin(unit.getName()).toUpperCase());
            this.locationUnits.add(used);
            if (unit.getChild() != null) {
                addLocationUnits(unit.getChild(), unit.getValue());
            }
        }
    }

    public void clearLocations() {
        locationUnits.clear();
        // deleteAll is guarded because the table may not exist yet before the first save.
        if (dbUtils.tableIsExist(LocationDBUnit.class))
            dbUtils.deleteAll(LocationDBUnit.class);
    }

    public void saveLocations() {
        int size = locationUnits.size();
        for (int i = 0; i < size; i++) {
            // Each row's id is set to its unit's value before saving, so units with equal values
            // share one id.
            locationUnits.get(i).setId(locationUnits.get(i).getValue());
        }
        dbUtils.createTableIfNotExist(LocationDBUnit.class);
        dbUtils.saveOrUpdateAll(locationUnits);
    }

    public void fetchCountries() {
        // Clears the previous request before issuing a new one; countryRequest tracks only the
        // latest request.
        if (countryRequest != null) {
            countryRequest.clear();
        }
        countryRequest = famousApi.getCountry(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                RespCountry resp = (RespCountry) response;
                handleCountryResponse(resp);
            }

            public void handleCountryResponse(final RespCountry countryResponse) {
                // Reset so that the next fetchCountries does not clear a request that has already
                // finished.
                countryRequest = null;
                // the database is rebuilt off the main thread when the server has a newer version
                final AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        // The version check runs in the background task; a null response or result
                        // does nothing. Example: stored 3 and server 4 lead to a rebuild, while
                        // server 3 skips it.
                        if (countryResponse != null && countryResponse.getResult() != null && countryResponse.getResult().getCountry_cities_version() > getCountryCitiesVersion()) {
                            clearLocations();
                            LocationManager.this.addLocationUnits(countryResponse.getResult().getCountries(), "0");
                            saveLocations();
                            // The version is written only after the save, so if clearing or saving
                            // throws, the old version stays and the next fetch tries again.
                            saveVersion(countryResponse.getResult().getCountry_cities_version(), countryResponse.getResult().getModified());
                        }
                        return null;
                    }
                };
                task.execute();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                countryRequest = null;
            }
        }, getCountryCitiesVersion());
    }

    /**
     * Keys in the preferences file named after the package name.
     */
    public static final String VERSION_KEY = "country_cities_version";
    public static final String MODIFIED_KEY = "modified";

    public void refreshLocations() {
        fetchCountries();
    }

    /**
     * Returns the rows whose parentValue equals parent, so "0" gives top-level countries. A
     * non-null result is sorted by LocationDBUnit's natural order.
     */
    public List<LocationDBUnit> findLocationsByParent(String parent) {
        Selector selector = Selector.from(LocationDBUnit.class);
        selector.where("parentValue", " = ", parent);
        List<LocationDBUnit> locationUnits = dbUtils.findAll(selector);
        if (locationUnits != null)
            Collections.sort(locationUnits);
        return locationUnits;
    }

    public int getCountryCitiesVersion() {
        SharedPreferences mPrefs = DeviceInfo.application
                .getSharedPreferences(DeviceInfo.application.getPackageName(),
                        Context.MODE_PRIVATE);
        // Defaults to 0, so before the first save any positive server version is treated as newer.
        int version = mPrefs.getInt(VERSION_KEY, 0);
        return version;
    }

    public int getModified2() {
        SharedPreferences mPrefs = DeviceInfo.application
                .getSharedPreferences(DeviceInfo.application.getPackageName(),
                        Context.MODE_PRIVATE);
        int modified = mPrefs.getInt(MODIFIED_KEY, 0);
        return modified;
    }

    /**
     * Each putInt is followed by its own commit, so both keys are written synchronously.
     */
    public void saveVersion(int version, int modified) {
        SharedPreferences mPrefs = DeviceInfo.application
                .getSharedPreferences(DeviceInfo.application.getPackageName(),
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(VERSION_KEY, version).commit();
        editor.putInt(MODIFIED_KEY, modified).commit();
    }

    /**
     * True only when at least one row has this parent value.
     */
    public static boolean hasLocationsFor(String countryValue) {
        List<LocationDBUnit> locations = getInstance().findLocationsByParent(countryValue);
        if (locations != null && !locations.isEmpty()) {
            return true;
        }
        return false;
    }

}
