package com.ixronix.echo.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PinyinUtils;
import com.ixronix.echo.dao.GdGoodsLocationDao;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MGoodsCountry;
import com.ixronix.echo.data.model2.live.RespGoodsCountry;
import com.ixronix.echo.gdmodel.GdGoodsLocation;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * The countries, provinces and cities of the delivery address picker. The server sends them as a
 * tree with a version; a newer version replaces the rows in the database, where the picker looks
 * them up by parent value. Countries have the parent value "0".
 */
public class AreaDataManager extends DbCacheManager<GdGoodsLocation> {

    public static final String ROOT_VALUE = "0";

    private static final String VERSION_KEY = "goods_country_cities_version";
    private static final String MODIFIED_KEY = "goods_country_cities_modified";

    private LiveApi api;
    private boolean loading;

    private AreaDataManager() {
        api = new LiveApi(mVolleyTag);
    }

    private static class AreaDataManagerHolder {
        private static final AreaDataManager INSTANCE = new AreaDataManager();
    }

    public static AreaDataManager getInstance() {
        return AreaDataManagerHolder.INSTANCE;
    }

    /**
     * Asks the server for a newer area list. The rows already stored stay usable meanwhile.
     */
    public void loadData() {
        reload();
    }

    /**
     * The areas under parentValue, or null while none are stored (the data is not loaded yet).
     */
    public List<GdGoodsLocation> getLocations(String parentValue) {
        List<GdGoodsLocation> list = queryByParent(parentValue);
        return CollectionUtils.isEmpty(list) ? null : list;
    }

    /**
     * The area with this value (an area code), or null when it is not stored.
     */
    public GdGoodsLocation getArea(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return findByValue(value);
    }

    /**
     * One request at a time. The tree is stored off the main thread, and the version last, so an
     * interrupted rebuild is done again on the next load. When the load is over,
     * LOAD_GOODS_LOCATION_FINISH tells the screens waiting for the areas whether it succeeded.
     */
    @Override
    protected void loadRemote() {
        if (loading) {
            return;
        }
        loading = true;
        api.getCountryCities(new ResponseListener<RespGoodsCountry>() {
            @Override
            public void deliverResponse(RespGoodsCountry response) {
                loading = false;
                final MGoodsCountry country = response == null ? null : response.getResult();
                if (country == null || country.getCountry_cities_version() <= getSavedVersion()) {
                    MEchoEventBusEntity.postLoadGoodsLocationFinish(country != null);
                    return;
                }
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        clearItems();
                        cacheTree(country.getCountries(), ROOT_VALUE);
                        saveToDb();
                        saveVersionInfo(country.getCountry_cities_version(), country.getModified());
                        clearItems();
                        MEchoEventBusEntity.postLoadGoodsLocationFinish(true);
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                MEchoEventBusEntity.postLoadGoodsLocationFinish(false);
            }
        }, getSavedVersion());
    }

    /**
     * Fills the pinyin of each name that came without one; the wheels are sorted by it.
     */
    @Override
    protected void setItems(List<GdGoodsLocation> items) {
        for (GdGoodsLocation item : items) {
            if (TextUtils.isEmpty(item.getPinYin()) && !TextUtils.isEmpty(item.getName())) {
                item.setPinYin(PinyinUtils.toPinyin(item.getName()).toUpperCase());
            }
        }
    }

    @Override
    protected Comparator<GdGoodsLocation> comparator() {
        return new Comparator<GdGoodsLocation>() {
            @Override
            public int compare(GdGoodsLocation a, GdGoodsLocation b) {
                String pa = a.getPinYin() == null ? "" : a.getPinYin();
                String pb = b.getPinYin() == null ? "" : b.getPinYin();
                return pa.compareTo(pb);
            }
        };
    }

    @Override
    protected Property parentProperty() {
        return GdGoodsLocationDao.Properties.ParentValue;
    }

    @Override
    protected Property idProperty() {
        return GdGoodsLocationDao.Properties.Id;
    }

    @Override
    protected Property valueProperty() {
        return GdGoodsLocationDao.Properties.Value;
    }

    @Override
    protected Property sortProperty() {
        return GdGoodsLocationDao.Properties.PinYin;
    }

    @Override
    protected Class<GdGoodsLocation> entityClass() {
        return GdGoodsLocation.class;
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
