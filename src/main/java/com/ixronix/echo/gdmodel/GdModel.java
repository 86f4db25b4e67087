/*
 * Base class for the greenDAO entities; getId simply uses Model's implementation.
 */
package com.ixronix.echo.gdmodel;

import com.ixronix.android.data.model.Model;

/**
 * gd基类
 */
public class GdModel extends Model {

    @Override
    public String getId() {
        return super.getId();
    }
}
