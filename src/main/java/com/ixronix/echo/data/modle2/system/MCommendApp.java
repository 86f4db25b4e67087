/*
 * Plain model carrying a recommended app's name, picture and two link strings.
 */
package com.ixronix.echo.data.modle2.system;

import com.garvobex.utils.BaseModel;

public class MCommendApp extends BaseModel {
    public String name;
    public String pic;
    public String android_url;
    public String download_url;
}
