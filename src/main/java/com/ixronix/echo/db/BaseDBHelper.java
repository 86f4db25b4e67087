/*
 * Implements generic greenDAO-backed storage for business models, with each subclass supplying the
 * entity class, the id property and the two conversions between business and stored objects. Every
 * read and write goes through getDao, which resolves the DAO for getClz in the database that getDb
 * returns, by default the current user's database. Writes convert each business model to its
 * stored form first, and reads convert results back. Database managers are cached in static
 * fields, so all helper instances share them.
 */
package com.ixronix.echo.db;

import android.text.TextUtils;

import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.moduleapi.model.IDbHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.AbstractDao;

import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class BaseDBHelper<BusinessModel extends Model, GreenDaoModel extends Model> implements IDbHelper<BusinessModel> {
    public final String TAG = getClass().getSimpleName();
    public static final String DB_NAME = "echodb";
    /**
     * Holds one manager per user key, reused across calls and helpers; the synchronized getter
     * keeps two threads from building two managers for the same key.
     */
    private static Map<String, GreenDaoManager> mDbUtils = new ConcurrentHashMap<String, GreenDaoManager>();
    private static GreenDaoManager mDefaultDbUtils;

    public static synchronized GreenDaoManager getDefaultDbUtils() {
        if (mDefaultDbUtils == null) {
            // The database name is DB_NAME plus the app language, so each language gets its own
            // default database.
            mDefaultDbUtils = new GreenDaoManager(DB_NAME + LanguageManager.getAppLan());
        }
        return mDefaultDbUtils;
    }

    public static synchronized GreenDaoManager getCurrentUserDb() {
        // For example, key "42" selects database "echodb42"; changing ConfigStore's key changes
        // which database every helper uses on its next call.
        String key = ConfigStore.getInstance().getKey();
        GreenDaoManager userDb = mDbUtils.get(key);
        if (userDb == null) {
            userDb = new GreenDaoManager(DB_NAME + key);
            mDbUtils.put(key, userDb);
        }
        return userDb;
    }

    protected GreenDaoManager getDb() {
        return getCurrentUserDb();
    }

    @Override
    public synchronized void saveOrUpdate(BusinessModel model) {
        try {
            getDb().saveObject(getGreenDataFromData(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void saveOrUpdate(List<BusinessModel> list) {
        // Null or empty input returns without touching the database, and null elements are
        // skipped. Unlike the single-item save, errors here reach the caller.
        if (list == null || list.size() == 0) return;
        List<Object> out = new ArrayList<Object>();
        for (BusinessModel businessModel : list) {
            if (businessModel != null) out.add(getGreenDataFromData(businessModel));
        }
        getDb().saveCollection(out);
    }

    @Override
    public synchronized void delete(BusinessModel businessModel) {
        if (businessModel != null) {
            getDao().delete(getGreenDataFromData(businessModel));
        }
    }

    @Override
    public synchronized void deleteList(List<BusinessModel> models) {
        List<Object> out = new ArrayList<Object>();
        for (BusinessModel businessModel : models) {
            out.add(getGreenDataFromData(businessModel));
        }
        deleteInDao(out);
    }

    private void deleteInDao(final Collection list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        long time = System.currentTimeMillis();
        // elements of different classes are split into groups and deleted group by group
        Map<Class, Collection> classMaps = CollectionUtils.groupByClass(list);
        // With more than one class, each group is deleted by a recursive call; the immediate
        // scheduler runs these one after another on the calling thread before this method returns.
        if (classMaps.size() > 1) {
            Observable.from(classMaps.entrySet()).subscribeOn(Schedulers.immediate()).subscribe(s -> deleteInDao(s.getValue()));
            return;
        }
        Object obj = list.iterator().next();
        AbstractDao dao = getDao();
        if (dao != null) {
            // Deletes the whole single-class batch in one transaction.
            dao.deleteInTx(list);
        }

    }

    public synchronized void deleteById(String id) {
        getDao().deleteByKey(id);
    }


    public synchronized void deleteAll() {
        getDao().deleteAll();
    }

    public synchronized void dropTable() {
        // do nothing
    }

    public AbstractDao getDao() {
        return getDb().getDao2(getClz());
    }

    @Override
    public BusinessModel getItem(String id) {
        // An empty or null id returns null without a query; otherwise the first row matching the
        // id property is converted and returned, or null if no row matches.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<GreenDaoModel> list = getDao().queryBuilder().where(getIdProperty().eq(id)).list();
        if (CollectionUtils.isEmpty(list)) return null;
        return getDataFromGreenDao(list.get(0));
    }

    @Override
    public List<BusinessModel> getList() {
        long start=System.currentTimeMillis();
        List<GreenDaoModel> list = getGreenList();
        List<BusinessModel> out = new ArrayList<BusinessModel>();
        for (GreenDaoModel model : list) {
            out.add(getDataFromGreenDao(model));
        }
        Logs.d("green dao get list time:"+(System.currentTimeMillis()-start)+" in size:"+(out==null?0:out.size()));
        return out;
    }

    @Override
    public List<BusinessModel> getList(int pageSize, int offset) {
        long start=System.currentTimeMillis();
        // For example, pageSize 20 and offset 40 return at most 20 rows, starting after the first
        // 40 in the query's default order.
        List<GreenDaoModel> list = getGreenList(pageSize, offset);
        List<BusinessModel> out = new ArrayList<BusinessModel>();
        for (GreenDaoModel model : list) {
            out.add(getDataFromGreenDao(model));
        }
        Logs.d("green dao get list time:"+(System.currentTimeMillis()-start)+" in size:"+(out==null?0:out.size()));
        return out;
    }

    protected List<GreenDaoModel> getGreenList() {
        return getDao().loadAll();
    }

    protected List<GreenDaoModel> getGreenList(int pageSize, int offset) {
        return getDao().queryBuilder().limit(pageSize).offset(offset).list();
    }

    abstract protected org.greenrobot.greendao.Property getIdProperty();

    abstract protected BusinessModel getDataFromGreenDao(GreenDaoModel t);

    abstract public Class<GreenDaoModel> getClz();

    abstract protected GreenDaoModel getGreenDataFromData(BusinessModel t);

    /**
     * The next getDefaultDbUtils call then builds a fresh manager using the app language at that
     * moment.
     */
    public static void clearDefaultDbUtils() {
        mDefaultDbUtils = null;
    }

    public void test() {
        Logs.d(getClass().getSimpleName() + "test ok ========================");
    }
}
