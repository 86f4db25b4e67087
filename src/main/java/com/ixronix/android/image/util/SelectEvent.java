package com.ixronix.android.image.util;

import de.greenrobot.event.EventBus;

/**
 * What happened to a picture selection, posted on the EventBus: confirmed, a picture taken out
 * of it, or dropped.
 */
public class SelectEvent {

    public enum EventType {
        SELECT_IMAGE_COMPLETE,
        SELECT_IMAGE_DELETE,
        SELECT_IMAGE_CLEAR
    }

    private final EventType mType;

    public SelectEvent(EventType type) {
        mType = type;
    }

    public EventType getType() {
        return mType;
    }

    public EventType getAction() {
        return mType;
    }

    public static void post(EventType type) {
        EventBus.getDefault().post(new SelectEvent(type));
    }
}
