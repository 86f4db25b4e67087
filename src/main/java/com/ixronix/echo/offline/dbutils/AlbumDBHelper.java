/*
 * Singleton data helper for the album_progress table, where each row maps an album id to a sitcom
 * id. The base helper learns which model class to handle through getClz, and the single instance
 * comes from a holder class.
 */
package com.ixronix.echo.offline.dbutils;

import com.android.pc.ioc.db.annotation.Table;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.db.BaseDBHelper;

public class AlbumDBHelper extends BaseDBHelper<AlbumDBHelper.AlbumProgress> {

    /**
     * Private so callers go through getInstance.
     */
    private AlbumDBHelper() {}

    @Override
    public Class<AlbumProgress> getClz() {
        return AlbumProgress.class;
    }

    public static AlbumDBHelper getInstance() {
        return AlbumHolder.instance;
    }

    /**
     * The row's own id serves as the album id and sitcomId is the only extra column.
     */
    @Table(name = "album_progress")
    public static class AlbumProgress extends BaseModel {
        private String sitcomId;

        public AlbumProgress() {}

        public AlbumProgress(String id, String sitcomId) {
            this.id = id;
            this.sitcomId = sitcomId;
        }

        public String getAlbumId() {
            return id;
        }

        public String getSitcomId() {
            return sitcomId;
        }

    }

    /**
     * The JVM initialises this nested class on first access, creating the instance lazily and only
     * once.
     */
    private static class AlbumHolder {
        private static final AlbumDBHelper instance = new AlbumDBHelper();
    }
}
