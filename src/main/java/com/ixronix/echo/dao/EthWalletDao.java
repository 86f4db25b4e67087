/*
 * Maps EthWallet entities to the ETH_WALLET table for greenDAO: createTable and dropTable manage
 * the schema, the bindValues pair writes an entity's fields into an insert or update statement,
 * and readKey and the readEntity methods rebuild entities from a cursor. The string id is the
 * primary key, so the base class keys identity and updates on it rather than on SQLite's row id.
 * Column order (ID first, ADDRESS second) must agree across Properties, createTable, the bind
 * indices (which are one-based, 1 and 2) and the cursor offsets (0 and 1).
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.EthWallet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ETH_WALLET".
 */
public class EthWalletDao extends AbstractDao<EthWallet, String> {

    public static final String TABLENAME = "ETH_WALLET";

    /**
     * Properties of entity EthWallet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key; each ordinal is also the cursor
         * offset that readEntity uses for that field.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
    }

    private DaoSession daoSession;

    public EthWalletDao(DaoConfig config) {
        super(config);
    }

    public EthWalletDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so calling this on a database that already
        // has the table makes SQLite reject the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ETH_WALLET\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ADDRESS\" TEXT);"); // 1: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ETH_WALLET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EthWallet entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // is then left unbound and reads as NULL, which means an entity with a null id is refused
        // by the NOT NULL key.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EthWallet entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
    }

    @Override
    protected final void attachEntity(EthWallet entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 3 the id is
        // read from column 3 and the address from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public EthWallet readEntity(Cursor cursor, int offset) {
        EthWallet entity = new EthWallet( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // address
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EthWallet entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(EthWallet entity, long rowId) {
        // The key is the entity's own string id, so the rowId SQLite hands back after the insert
        // is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(EthWallet entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EthWallet entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
 
}
