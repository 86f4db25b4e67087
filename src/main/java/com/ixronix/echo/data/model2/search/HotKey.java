package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseModel;

/**
 * A hot search keyword. version is the keyword list version it came with, set by the caller.
 */
public class HotKey extends BaseModel {
    private String name;
    private String type;
    private String version;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
