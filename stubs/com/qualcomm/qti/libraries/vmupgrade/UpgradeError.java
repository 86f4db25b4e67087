/*
 * Stand-in for com.qualcomm.qti.libraries.vmupgrade.UpgradeError of Qualcomm's GAIA VM upgrade
 * library, which no registry serves. An upgrade failure: a() is the error type (1 board not ready,
 * 2 protocol exception, 3 error code from the board, 4 exception, 5 upgrade already in progress,
 * 6 file error), b() the board's return code for type 3. Only the members the app calls, under the
 * names it calls them.
 */
package com.qualcomm.qti.libraries.vmupgrade;

public class UpgradeError {
    public static final int BOARD_NOT_READY = 1;
    public static final int PROTOCOL_EXCEPTION = 2;
    public static final int ERROR_BOARD = 3;
    public static final int EXCEPTION = 4;
    public static final int IN_PROGRESS = 5;
    public static final int FILE_ERROR = 6;

    private final int type;
    private final int returnCode;

    public UpgradeError(int type) {
        this(type, 0);
    }

    public UpgradeError(int type, int returnCode) {
        this.type = type;
        this.returnCode = returnCode;
    }

    public int a() {
        return type;
    }

    public int b() {
        return returnCode;
    }
}
