/*
 * Holds version, object version, URL and md5 strings as public fields.
 */
package com.ixronix.echo.data.model2.react;

import com.ixronix.android.data.model.IKeepProguard;

public class MReact implements IKeepProguard {
    public String version;
    public String obj_version;
    public String url;
    public String md5;

}
