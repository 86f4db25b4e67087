/*
 * Gives a shared helper for stored EthWallet records, supplying only the entity class and the id
 * property that the inherited lookups and deletes use.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.EthWalletDao;
import com.ixronix.echo.gdmodel.EthWallet;

import org.greenrobot.greendao.Property;

public class EthDBHelper extends SameModelDBHelper<EthWallet> {

    static private class InstanceHolder {
        static EthDBHelper instance = new EthDBHelper();
    }

    public static EthDBHelper getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected Property getIdProperty() {
        return EthWalletDao.Properties.Id;
    }

    @Override
    public Class getClz() {
        return EthWallet.class;
    }
}
