/*
 * Holds one private display_title string with no accessors declared here.
 */
package com.ixronix.echo.data.modle2.record;

import com.garvobex.utils.BaseModel;

public class Remark extends BaseModel {
    private String display_title;
}
