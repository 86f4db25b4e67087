/*
 * Stores per-item playback positions as GdSitcomProgress rows, where entity and model are the same
 * type. The shared instance comes from a lazily created holder. test writes, reads and clears a
 * batch.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.GdSitcomProgressDao;
import com.ixronix.echo.gdmodel.GdSitcomProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class SitcomDBHelper extends SameModelDBHelper<GdSitcomProgress> {

    @Override
    public Class<GdSitcomProgress> getClz() {
        return GdSitcomProgress.class;
    }


    @Override
    protected Property getIdProperty() {
        return GdSitcomProgressDao.Properties.Id;
    }

    public static SitcomDBHelper getInstance() {
        return SitcomDBHelperHolder.instance;
    }

    private static class SitcomDBHelperHolder {
        private static final SitcomDBHelper instance = new SitcomDBHelper();
    }


    @Override
    public void test() {
        List<GdSitcomProgress> list = new ArrayList<>();
        // Each of the 1000 rows gets the distinct id "id:" + i and position i, so no two collide
        // within the batch; deleteAll then empties the table.
        for (int i = 0; i < 1000; i++) {
            GdSitcomProgress o = new GdSitcomProgress();
            o.setId("id:" + i);
            o.setPosition(i);
            list.add(o);
        }
        getInstance().saveOrUpdate(list);
        getInstance().getList();
        getInstance().deleteAll();
        getInstance().getList();
        super.test();
    }
}
