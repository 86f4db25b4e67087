/*
 * Holds one ringtone entry; its protected clone copies the base fields and download_status, and
 * FilterConfig can call it because both sit in the same package.
 */
package com.ixronix.echo.data.model2.ugc;

public class RingModel extends BaseUgcModel {
    @Override
    protected RingModel clone() {
        RingModel ringModel = new RingModel();
        ringModel.setId(id);
        ringModel.setName(name);
        ringModel.setPic(pic);
        ringModel.setUrl(url);
        ringModel.setSelected(selected);
        ringModel.setDownload_status(download_status);
        return ringModel;
    }
}
