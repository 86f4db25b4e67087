/*
 * Three display modes, each bound to the fixed integer 0, 1 or 2 that getValue returns.
 */
package com.garvobex.utils.bitmaputils;

public enum DisplayMode {
    defult(0), displayByScreen(1), displayByBitmap(2);

    final int value;

    public int getValue() {
        return value;
    }

    DisplayMode(int value) {
        this.value = value;
    }

    public static DisplayMode parse(String displayMode) {
        try {
            Integer.valueOf(displayMode);
        } catch (Exception e) {
        }
        return null;
    }

}
