/*
 * Describes an available update: download address, version number, description, checksum and
 * optional patches for React and the app.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseModel;

/**
 *
 * 版本更新信息封装
 *
 */
public class MUpdateVersion extends BaseModel {
    public String echoapp_android_apk_md5 = "";
    public String glass_download_url = "";
    public String glass_versions = "";
    public String glass_updesp = "";

    public String downloadurl;
    public int versions;
    public String updesp;
    public int force;
    public MPatch react;
    public MPatch app_patch;

    /**
     * The update is forced only when force is exactly 1; 0 or any other value makes it optional.
     */
    public boolean forceUpdate() {
        return 1 == force;
    }

    public MPatch getReact() {
        return react;
    }

    public MPatch getPatch() {
        return app_patch;
    }
}
