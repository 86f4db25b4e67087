/*
 * Stores group member aliases in the current user's database, with ids built so that each group
 * and user pair has one alias.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.IMAliasDao;
import com.ixronix.echo.gdmodel.IMAlias;

import java.util.List;

import org.greenrobot.greendao.Property;

public class AliasDbHelper extends SameModelDBHelper<IMAlias> {


    private AliasDbHelper() {
    }

    public static AliasDbHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static AliasDbHelper instance = new AliasDbHelper();
    }


    @Override
    protected Property getIdProperty() {
        return IMAliasDao.Properties.Id;
    }

    @Override
    public Class<IMAlias> getClz() {
        return IMAlias.class;
    }

    /**
     * Returns every alias whose group id equals groupId; a group with no aliases gives an empty
     * list.
     */
    public List<IMAlias> getList(final String groupId) {

        return getDao().queryBuilder().where(IMAliasDao.Properties.Gid.eq(groupId))
                .list();
    }


    /**
     * Looks up by the composite id groupId_userId, so group "g1" and user "u7" give "g1_u7"; an
     * alias is only found if it was saved under that id format.
     */
    public IMAlias getAlias(final String groupId, final String userId) {

        return getItem(groupId + "_" + userId);
    }


}
