package com.garvobex.base;

/**
 * Status bar height overrides. A screen that draws its own status area registers a
 * StateHeightHandler in APPConfig; screens that take over the window reset it.
 */
public class StateBarHelper {

    public interface StateHeightHandler {
        /**
         * @param height status bar height in px to lay out with; null for the system's own
         */
        void setStateHeight(Integer height);
    }
}
