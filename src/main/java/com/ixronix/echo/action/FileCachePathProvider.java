/*
 * Supplies download paths from EchoFileCacheUtils: getMessage gives the path for a position, and
 * getCode gives the SYSTEM_SDCARD entry count.
 */
package com.ixronix.echo.action;

import com.ixronix.echo.utils.EchoFileCacheUtils;

public class FileCachePathProvider extends AppConfigProvider {

    @Override
    public String getMessage(boolean system, int position) {
        return EchoFileCacheUtils.getDownloadPath(system, position);
    }

    @Override
    public int getCode() {
        return EchoFileCacheUtils.SYSTEM_SDCARD.size();
    }
}
