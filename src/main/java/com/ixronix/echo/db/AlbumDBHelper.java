/*
 * Gives a single shared access point to stored album progress records, reusing BaseDBHelper's
 * save, query and delete logic. The stored type and the business type are the same GdAlbumProgress
 * class, so both conversions hand the object through unchanged.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.GdAlbumProgressDao;
import com.ixronix.echo.gdmodel.GdAlbumProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class AlbumDBHelper extends BaseDBHelper<GdAlbumProgress, GdAlbumProgress> {
    private AlbumDBHelper() {
    }

    public static AlbumDBHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder class idiom: the JVM creates the instance once, on the first getInstance call,
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static final AlbumDBHelper instance = new AlbumDBHelper();
    }

    @Override
    protected Property getIdProperty() {
        return GdAlbumProgressDao.Properties.Id;
    }

    @Override
    protected GdAlbumProgress getDataFromGreenDao(GdAlbumProgress greenDaoModel) {
        return greenDaoModel;
    }

    @Override
    protected GdAlbumProgress getGreenDataFromData(GdAlbumProgress gdAlbumProgress) {
        return gdAlbumProgress;
    }

    @Override
    public Class<GdAlbumProgress> getClz() {
        return GdAlbumProgress.class;
    }

    @Override
    public void test() {
        // Smoke test: writes 1000 records with ids "id:0" to "id:999" and reads them back.
        // deleteAll then empties the whole album progress table in the current user's database,
        // not only these rows, before the final read and the base log line.
        List<GdAlbumProgress> list = new ArrayList<>();
        GdAlbumProgress t;
        for (int i = 0; i < 1000; i++) {
            t = new GdAlbumProgress();
            t.setId("id:" + i);
            t.setSitcomId(i + "");
            list.add(t);
        }
        AlbumDBHelper.getInstance().saveOrUpdate(list);
        AlbumDBHelper.getInstance().getList();
        AlbumDBHelper.getInstance().deleteAll();
        AlbumDBHelper.getInstance().getList();
        super.test();
    }
}
