/*
 * Keeps search history newest first and trims it to MAX_COUNT entries. getGreenList orders rows by
 * Time descending, getList copies them into a LinkedList, and trimSize deletes everything past the
 * first MAX_COUNT. Reads and writes go to the database returned by getDefaultDbUtils.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.GdSearchHistoryDao;
import com.ixronix.echo.gdmodel.GdSearchHistory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class SearchHistoryDBHelper extends SameModelDBHelper<GdSearchHistory> {

    private SearchHistoryDBHelper() {
    }

    @Override
    protected Property getIdProperty() {
        return GdSearchHistoryDao.Properties.Id;
    }

    private static class SearchHistoryDBHelperHolder {
        private static final SearchHistoryDBHelper instance = new SearchHistoryDBHelper();
    }

    public static SearchHistoryDBHelper getInstance() {
        return SearchHistoryDBHelperHolder.instance;
    }

    @Override
    public Class<GdSearchHistory> getClz() {
        return GdSearchHistory.class;
    }

    @Override
    protected GreenDaoManager getDb() {
        return super.getDefaultDbUtils();
    }

    @Override
    public LinkedList<GdSearchHistory> getList() {
        List<GdSearchHistory> list = super.getList();
        LinkedList<GdSearchHistory> result = new LinkedList<>();
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    @Override
    protected List<GdSearchHistory> getGreenList() {
        return getDao().queryBuilder()
                .orderDesc(GdSearchHistoryDao.Properties.Time)
                .list();
    }

    public static final int MAX_COUNT = 10;

    public boolean isNeedToTrim(List<GdSearchHistory> list) {
        // True only for more than MAX_COUNT entries: 10 gives false, 11 gives true.
        return !(list == null || list.size() <= MAX_COUNT);

    }

    public SearchHistoryDBHelper trimSize() {
        // Because getList is newest first, the entries from index MAX_COUNT onward are the oldest;
        // with 15 entries, indices 10 to 14 are deleted. Returning this lets calls chain.
        List<GdSearchHistory> list = getList();
        if (list != null && list.size() > MAX_COUNT) {
            deleteList(list.subList(MAX_COUNT, list.size()));
        }
        return this;
    }


    @Override
    public void test() {
        SearchHistoryDBHelper helper = getInstance();
        List<GdSearchHistory> list = new ArrayList<>();
        for (long i = 0; i < 1000; i++) {
            list.add(new GdSearchHistory("key" + i, System.currentTimeMillis()));
        }
        helper.saveOrUpdate(list);
        helper.getList();
        helper.trimSize();
        helper.getList();
        super.test();
    }
}
