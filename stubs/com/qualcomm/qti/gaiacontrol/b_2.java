/*
 * Stand-in for a text helper of Qualcomm's GAIA Control code (com.qualcomm.qti.gaiacontrol), which
 * no registry serves; the app refers to it only by its ProGuard name b_2. a(value) writes a 16-bit
 * value as hexadecimal text ("0x0012").
 */
package com.qualcomm.qti.gaiacontrol;

public class b_2 {
    public static String a(int value) {
        return String.format("0x%04X", value & 0xFFFF);
    }
}
