/*
 * Saves and reads one int preference that turns automatic saving of MVs to the album on or off.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.utils.PrefsHelper;

/**
 * MV自动保存到相册的设置prefs
 */
public class AutoSaveMvPrefs {

    private static final String KEY = "key_auto_save_mv_to_album";
    private static final int OPTION_ON = 1;
    private static final int OPTION_OFF = 2;

    public static void setAutoSave(boolean b) {
        PrefsHelper.getDefault().save(KEY, b ? OPTION_ON : OPTION_OFF);
    }

    public static boolean isAutoSave() {
        int option = PrefsHelper.getDefault().getInt(KEY);
        // Both 0 and OPTION_ON read as enabled, so only a stored OPTION_OFF turns the setting off.
        return option == 0 || option == OPTION_ON;
    }
}
