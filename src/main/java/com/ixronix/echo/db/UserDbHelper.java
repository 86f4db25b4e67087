/*
 * Saves user accounts as GdUser rows, converting through GdUserConverter on read and through the
 * account's own getGdUser on write. Friends are stored as their underlying accounts.
 * saveOrUpdateFriend and the single-account saveOrUpdate are synchronized on this instance.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.GdUserDao;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.utils.GdUserConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class UserDbHelper extends BaseDBHelper<MAccount, GdUser> {

    @Override
    protected Property getIdProperty() {
        return GdUserDao.Properties.Id;
    }

    private UserDbHelper() {
    }

    public static UserDbHelper getInstance() {
        return UserDbHelperHolder.instance;
    }

    private static class UserDbHelperHolder {
        private static final UserDbHelper instance = new UserDbHelper();
    }

    /**
     * Each friend contributes the account from getUser, and all of them are saved in one batch
     * call.
     */
    public synchronized void saveOrUpdateFriend(List<MFriend> list) {
        List<MAccount> messages = new ArrayList<>();

        for (MFriend mu : list) {
            messages.add(mu.getUser());
        }
        saveOrUpdate(messages);
    }

    @Override
    public synchronized void saveOrUpdate(MAccount user) {
        super.saveOrUpdate(user);
    }

    @Override
    public Class<GdUser> getClz() {
        return GdUser.class;
    }

    @Override
    protected MAccount getDataFromGreenDao(GdUser gdUser) {
        return GdUserConverter.toAccount(gdUser);
    }

    @Override
    protected GdUser getGreenDataFromData(MAccount account) {
        return account.getGdUser();
    }
}
