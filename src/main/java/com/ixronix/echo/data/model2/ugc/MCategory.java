/*
 * Holds a category's name and tag_id; both are read-only through getters, as the class has no
 * setters.
 */
package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;

/**
 * A singer category.
 */
public class MCategory extends BaseModel {
    private String name;
    private String tag_id;

    public String getName() {
        return name;
    }

    public String getTag_id() {
        return tag_id;
    }
}
