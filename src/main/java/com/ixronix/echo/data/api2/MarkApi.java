package com.ixronix.echo.data.api2;

/**
 * The tab mark under its earlier name; sent by PlayMarkApi.
 */
public class MarkApi {

    public static void tabMark(String tab, String subTab) {
        PlayMarkApi.markTab(tab, subTab);
    }
}
