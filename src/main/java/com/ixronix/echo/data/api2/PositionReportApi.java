package com.ixronix.echo.data.api2;

/**
 * Reports the position of a clicked recommended MV; sent by PlayMarkApi as a commend click.
 */
public class PositionReportApi {

    public static void reportPosition(String mvId, int position, String from) {
        PlayMarkApi.markMv(mvId, position, from);
    }
}
