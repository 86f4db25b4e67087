/*
 * Gives a single shared, lazily created helper for GdEchoTag records. It names only the entity
 * class and its id property, and all storage operations are inherited from SameModelDBHelper.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.GdEchoTagDao;
import com.ixronix.echo.gdmodel.GdEchoTag;

import org.greenrobot.greendao.Property;

public class EchoTagDBHelper extends SameModelDBHelper<GdEchoTag> {

    private EchoTagDBHelper() {
    }

    public static EchoTagDBHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static EchoTagDBHelper instance = new EchoTagDBHelper();
    }

    @Override
    protected Property getIdProperty() {
        return GdEchoTagDao.Properties.Id;
    }

    @Override
    public Class<GdEchoTag> getClz() {
        return GdEchoTag.class;
    }
}
