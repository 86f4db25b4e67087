package com.ixronix.echo.data.api2;

/**
 * Click marks by code, with up to two values of what was clicked; reported through ApiRequests.
 */
public class ClickTracker {

    public static void clickMark(String code, Object... values) {
        String id = values.length > 0 && values[0] != null ? String.valueOf(values[0]) : null;
        Object extra = values.length > 1 ? values[1] : null;
        ApiRequests.logClick(code, id, extra);
    }
}
