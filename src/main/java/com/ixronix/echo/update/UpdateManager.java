package com.ixronix.echo.update;

import com.ixronix.echo.data.model2.system.MUpdateVersion;

/**
 * The newer app version the update check found and the user put off ("later"); the music service
 * downloads it in the background.
 */
public class UpdateManager {

    private UpdateManager() {
    }

    /**
     * The version saved by the last update dialog, or null when none was put off.
     */
    public static MUpdateVersion getNewVersion() {
        return AppUpdater.loadSavedVersion();
    }
}
