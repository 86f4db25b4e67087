/*
 * Gives a single shared access point to stored collection records. GdCollect serves as both the
 * business model and the stored model, so both conversions pass objects through unchanged.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.GdCollectDao;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdCollect;

import java.util.ArrayList;

import org.greenrobot.greendao.Property;

public class CollectDBHelper extends BaseDBHelper<GdCollect, GdCollect> {
    private CollectDBHelper() {
    }

    @Override
    protected Property getIdProperty() {
        return GdCollectDao.Properties.Id;
    }

    public static CollectDBHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final CollectDBHelper instance = new CollectDBHelper();
    }

    @Override
    public Class<GdCollect> getClz() {
        return GdCollect.class;
    }


    @Override
    public void test() {
        // Smoke test: saves 1000 items with ids "0" to "999", each carrying voice details with the
        // same id and a "name:" label, and reads them all. deleteAll then clears every GdCollect
        // row in the current user's database before a final read and the base log line.
        ArrayList<GdCollect> tests = new ArrayList<>();
        GdCollect bean;
        MVoiceDetails voiceDetails;
        for (int i = 0; i < 1000; i++) {
            bean = new GdCollect();
            bean.setId(i + "");
            voiceDetails = new MVoiceDetails();
            voiceDetails.setId(i + "");
            voiceDetails.setName("name:" + i);
            bean.setVoice(voiceDetails);
            tests.add(bean);
        }
        saveOrUpdate(tests);
        getList();
        deleteAll();
        getList();
        super.test();
    }

    @Override
    protected GdCollect getDataFromGreenDao(GdCollect greenDaoModel) {
        return greenDaoModel;
    }

    @Override
    protected GdCollect getGreenDataFromData(GdCollect gd) {
        return gd;
    }


}
