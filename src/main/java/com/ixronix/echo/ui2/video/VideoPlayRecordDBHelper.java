/*
 * Single shared helper that binds the generic SameModelDBHelper to GdVideoPlayRecord entities,
 * keyed by their Id property.
 */
package com.ixronix.echo.ui2.video;

import com.ixronix.echo.dao.GdVideoPlayRecordDao;
import com.ixronix.echo.db.SameModelDBHelper;
import com.ixronix.echo.gdmodel.GdVideoPlayRecord;

public class VideoPlayRecordDBHelper extends SameModelDBHelper<GdVideoPlayRecord> {

    @Override
    protected org.greenrobot.greendao.Property getIdProperty() {
        return GdVideoPlayRecordDao.Properties.Id;
    }

    public static VideoPlayRecordDBHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VideoPlayRecordDBHelper() {

    }


    @Override
    public Class<GdVideoPlayRecord> getClz() {
        return GdVideoPlayRecord.class;
    }

    /**
     * Holder idiom: INSTANCE is built when this class first loads, which happens on the first
     * getInstance call, and the private constructor prevents other instances.
     */
    private static class InstanceHolder {
        private static final VideoPlayRecordDBHelper INSTANCE = new VideoPlayRecordDBHelper();
    }

}
