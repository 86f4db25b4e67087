/*
 * Singleton data helper for the sitcom_progress table, where each row keeps a position under a
 * sitcom id. getClz gives the base helper its model class, and the shared instance is created
 * lazily by a holder class.
 */
package com.ixronix.echo.offline.dbutils;

import com.android.pc.ioc.db.annotation.Table;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.db.BaseDBHelper;

public class SitcomDBHelper extends BaseDBHelper<SitcomDBHelper.SitcomInfo> {

    @Override
    public Class<SitcomInfo> getClz() {
        return SitcomInfo.class;
    }

    public static SitcomDBHelper getInstance() {
        return SitcomHolder.instance;
    }

    /**
     * The row's id doubles as the sitcom id, and position is its only extra column.
     */
    @Table(name = "sitcom_progress")
    public static class SitcomInfo extends BaseModel {

        private int position;

        public SitcomInfo() {}

        public SitcomInfo(String id, int position) {
            this.position = position;
            this.id = id;
        }

        public String getSitcomId() {
            return id;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Created on the first call to getInstance, when the JVM initialises this class.
     */
    private static class SitcomHolder {
        private static final SitcomDBHelper instance = new SitcomDBHelper();
    }
}
