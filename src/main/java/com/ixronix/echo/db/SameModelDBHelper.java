/*
 * Base for stores whose greenDAO entity is also the app model, so both conversions return the very
 * object passed in.
 */
package com.ixronix.echo.db;

import com.ixronix.android.data.model.Model;

/**
 * Model 和 gdModel 是一样的类
 */
public abstract class SameModelDBHelper<T extends Model> extends BaseDBHelper<T, T> {
    @Override
    protected T getDataFromGreenDao(T gm) {
        return gm;
    }

    @Override
    protected T getGreenDataFromData(T t) {
        return t;
    }
}
