/*
 * Gives a single shared, lazily created helper for stored IMGroup records. It supplies only the
 * entity class and the id property, leaving all reads and writes to SameModelDBHelper.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.IMGroupDao;
import com.ixronix.echo.gdmodel.IMGroup;

import org.greenrobot.greendao.Property;

public class GroupDbHelper extends SameModelDBHelper<IMGroup> {


    private GroupDbHelper() {
    }

    public static GroupDbHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static GroupDbHelper instance = new GroupDbHelper();
    }


    @Override
    protected Property getIdProperty() {
        return IMGroupDao.Properties.Id;
    }

    @Override
    public Class<IMGroup> getClz() {
        return IMGroup.class;
    }


}
