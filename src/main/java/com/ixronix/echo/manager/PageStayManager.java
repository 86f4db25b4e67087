package com.ixronix.echo.manager;

import com.ixronix.echo.data.model2.system.MSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The pages whose stay time is logged. The server names them in the system setting
 * (page_stay_long); until a setting has arrived, the saved one is used.
 */
public class PageStayManager {

    private static Set<String> trackedPages;

    /**
     * Replaces the tracked pages with the given names. A null list tracks no page.
     */
    public static synchronized void setTime(List<String> pages) {
        trackedPages = pages == null ? new HashSet<String>() : new HashSet<>(pages);
    }

    public static synchronized boolean isTrackedPage(String page) {
        if (trackedPages == null) {
            MSystem setting = MSystem.getSystemSetting();
            ArrayList<String> pages = setting == null ? null : setting.getPage_stay_long();
            setTime(pages);
        }
        return page != null && trackedPages.contains(page);
    }
}
