package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

/**
 * A property (size, colour, ...) of a goods item, with the stock left.
 */
public class MProperty extends BaseModel {
    private String name;
    private int stock;

    public String getName() {
        return name;
    }

    public int getStock() {
        return stock;
    }
}
