package com.ixronix.echo.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.PinyinUtils;
import com.ixronix.echo.dao.GdLocationDBUnitDao;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.famous.Location;
import com.ixronix.echo.data.model2.famous.RespCountry;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * The countries, provinces and cities of the profile forms. The server sends them as a tree with a
 * version; a newer version replaces the rows in the database, where the forms look them up by
 * parent value. Countries have the parent value "0".
 */
public class LocationManager extends DbCacheManager<GdLocationDBUnit> {

    public static final String ROOT_VALUE = "0";

    private static final String VERSION_KEY = "location_country_cities_version";
    private static final String MODIFIED_KEY = "location_country_cities_modified";

    private FamousApi api;
    private boolean loading;

    private LocationManager() {
        api = new FamousApi(mVolleyTag);
    }

    private static class LocationManagerHolder {
        private static final LocationManager INSTANCE = new LocationManager();
    }

    public static LocationManager getInstance() {
        return LocationManagerHolder.INSTANCE;
    }

    /**
     * Asks the server for a newer location list. The rows already stored stay usable meanwhile.
     */
    public void init() {
        reload();
    }

    public List<GdLocationDBUnit> getLocations(String parentValue) {
        return queryByParent(parentValue);
    }

    public List<GdLocationDBUnit> getChildLocations(String parentValue) {
        return queryByParent(parentValue);
    }

    public boolean hasChildren(String value) {
        return hasItemsFor(value);
    }

    public GdLocationDBUnit findLocationUnit(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return findByValue(value);
    }

    /**
     * One request at a time. The tree is stored off the main thread, and the version last, so an
     * interrupted rebuild is done again on the next load.
     */
    @Override
    protected void loadRemote() {
        if (loading) {
            return;
        }
        loading = true;
        api.getCountryCities(new ResponseListener<RespCountry>() {
            @Override
            public void deliverResponse(final RespCountry response) {
                loading = false;
                final Location location = response == null ? null : response.getResult();
                if (location == null || location.getCountry_cities_version() <= getSavedVersion()) {
                    return;
                }
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        clearItems();
                        cacheTree(location.getCountries(), ROOT_VALUE);
                        saveToDb();
                        saveVersionInfo(location.getCountry_cities_version(), location.getModified());
                        clearItems();
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
            }
        }, getSavedVersion());
    }

    /**
     * Fills the pinyin of each name that came without one; the lists are sorted and indexed by it.
     */
    @Override
    protected void setItems(List<GdLocationDBUnit> items) {
        for (GdLocationDBUnit item : items) {
            if (TextUtils.isEmpty(item.getPinYin()) && !TextUtils.isEmpty(item.getName())) {
                item.setPinYin(PinyinUtils.toPinyin(item.getName()).toUpperCase());
            }
        }
    }

    @Override
    protected Comparator<GdLocationDBUnit> comparator() {
        return new Comparator<GdLocationDBUnit>() {
            @Override
            public int compare(GdLocationDBUnit a, GdLocationDBUnit b) {
                String pa = a.getPinYin() == null ? "" : a.getPinYin();
                String pb = b.getPinYin() == null ? "" : b.getPinYin();
                return pa.compareTo(pb);
            }
        };
    }

    @Override
    protected Property parentProperty() {
        return GdLocationDBUnitDao.Properties.ParentValue;
    }

    @Override
    protected Property idProperty() {
        return GdLocationDBUnitDao.Properties.Id;
    }

    @Override
    protected Property valueProperty() {
        return GdLocationDBUnitDao.Properties.Value;
    }

    @Override
    protected Property sortProperty() {
        return GdLocationDBUnitDao.Properties.PinYin;
    }

    @Override
    protected Class<GdLocationDBUnit> entityClass() {
        return GdLocationDBUnit.class;
    }

    @Override
    protected String versionKey() {
        return VERSION_KEY;
    }

    @Override
    protected String countKey() {
        return MODIFIED_KEY;
    }
}
