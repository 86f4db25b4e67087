/*
 * Holds one source string, readable through getSource only, null until filled.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseModel;

public class MDownloadBackgroundSound extends BaseModel {
    private String source;

    public String getSource() {
        return source;
    }
}
