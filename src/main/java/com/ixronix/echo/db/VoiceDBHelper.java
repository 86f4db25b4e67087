/*
 * Stores voice details as GdEchoMusic rows and, on each save, also stores the user attached to
 * each voice through UserDbHelper. The entity and the model carry out conversion in both
 * directions themselves. Both saveOrUpdate overloads are synchronized, so a voice and its user are
 * written under this helper's lock.
 */
package com.ixronix.echo.db;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.dao.GdEchoMusicDao;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoMusic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class VoiceDBHelper extends BaseDBHelper<MVoiceDetails, GdEchoMusic> {
    @Override
    protected Property getIdProperty() {
        return GdEchoMusicDao.Properties.Id;
    }

    private VoiceDBHelper() {
    }

    public static VoiceDBHelper getInstance() {
        return VoiceDBHelperHolder.instance;
    }

    private static class VoiceDBHelperHolder {
        private static final VoiceDBHelper instance = new VoiceDBHelper();
    }

    @Override
    public Class<GdEchoMusic> getClz() {
        return GdEchoMusic.class;
    }

    @Override
    protected MVoiceDetails getDataFromGreenDao(GdEchoMusic gdEchoMusic) {
        return gdEchoMusic.getVoiceDetails();
    }

    @Override
    protected GdEchoMusic getGreenDataFromData(MVoiceDetails mVoiceDetails) {
        return mVoiceDetails.getGreenDataFromData();
    }

    @Override
    public synchronized void saveOrUpdate(List<MVoiceDetails> mVoiceDetails) {
        super.saveOrUpdate(mVoiceDetails);
        if (CollectionUtils.isNotEmpty(mVoiceDetails)) {
            ArrayList<MAccount> userList = new ArrayList<>();
            for (MVoiceDetails details : mVoiceDetails) {
                if (details != null && details.getUser() != null) {
                    userList.add(details.getUser());
                }

            }
            UserDbHelper.getInstance().saveOrUpdate(userList);
        }
    }

    @Override
    public synchronized void saveOrUpdate(MVoiceDetails mVoiceDetails) {
        super.saveOrUpdate(mVoiceDetails);
        if (mVoiceDetails.getUser() != null) {
            UserDbHelper.getInstance().saveOrUpdate(mVoiceDetails.getUser());
        }
    }
}
