/*
 * One recommended app: its name, picture and two download addresses.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseModel;

public class MCommendApp extends BaseModel {
    public String name;
    public String pic;
    public String android_url;
    public String download_url;
}
