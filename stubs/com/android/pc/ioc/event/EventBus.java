/*
 * Stand-in for com.android.pc.ioc.event.EventBus of the LoonAndroid ioc framework, which no
 * registry serves. That bus is the greenrobot EventBus under another package; this one is a
 * greenrobot EventBus of its own (a bus separate from de.greenrobot's default one), so subscribers
 * registered here get only what is posted here, by the same onEvent* method conventions.
 */
package com.android.pc.ioc.event;

public class EventBus extends de.greenrobot.event.EventBus {
    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
