/*
 * Abstract page logger that tracks the last page and activity and logs play events with a
 * position.
 */
package com.ixronix.echo.action;

import com.ixronix.echo.data.model2.voice.SoundItem;

public abstract class PageLogger {

    /**
     * A public key string for the last-activity entry.
     */
    public static final String LAST_ACTIVITY_KEY = "LOG_KEY_LAST_ACTIVITY";

    public abstract String getLastPage();

    public abstract String getLastActivity();

    public abstract void setLastActivity(String name);

    public abstract void logPlayEvent(SoundItem item, String lastPage, int position);
}
