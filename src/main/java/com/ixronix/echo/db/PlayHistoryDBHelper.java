/*
 * Reads play history kept as GdPlayHistory rows, where entity and model are the same type through
 * SameModelDBHelper. Per-user lookups filter on Uid, and results and counts are capped at
 * MAX_COUNT.
 */
package com.ixronix.echo.db;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.dao.GdPlayHistoryDao;
import com.ixronix.echo.gdmodel.GdPlayHistory;

import java.util.List;

import org.greenrobot.greendao.Property;

public class PlayHistoryDBHelper extends SameModelDBHelper<GdPlayHistory> {
    /**
     * Shared upper bound for getHistory's query limit and getCount's clamp.
     */
    private static final int MAX_COUNT = 100;

    private PlayHistoryDBHelper() {
    }

    @Override
    protected Property getIdProperty() {
        return GdPlayHistoryDao.Properties.Id;
    }

    public static PlayHistoryDBHelper getInstance() {
        return PlayHistoryDBHelperHolder.instance;
    }

    private static class PlayHistoryDBHelperHolder {
        private static final PlayHistoryDBHelper instance = new PlayHistoryDBHelper();
    }

    @Override
    public Class<GdPlayHistory> getClz() {
        return GdPlayHistory.class;
    }


    /**
     * No ordering is set, so for a user with more than MAX_COUNT rows, which 100 come back is left
     * to the database.
     */
    public static List<GdPlayHistory> getHistory(String userid) {
        return getInstance().getDao().queryBuilder()
                .where(GdPlayHistoryDao.Properties.Uid.eq(userid)).limit(MAX_COUNT).list();
    }

    /**
     * Sorting PlayTime descending and taking one row gives the most recent play; the result is
     * null when the user has no rows.
     */
    public static GdPlayHistory getLastest(String userid) {
        List<GdPlayHistory> datas = getInstance().getDao().queryBuilder()
                .orderDesc(GdPlayHistoryDao.Properties.PlayTime)
                .where(GdPlayHistoryDao.Properties.Uid.eq(userid)).limit(1).list();
        return CollectionUtils.isEmpty(datas) ? null : datas.get(0);
    }

    public static int getCount() {
        // Counts rows for all users, not one, then clamps: 250 rows give 100, 40 give 40.
        // Narrowing to int happens after the clamp, so the cast cannot overflow.
        return (int) Math.min(MAX_COUNT, getInstance().getDao().count());
    }

}
