/*
 * Stand-in for a text helper of Qualcomm's GAIA Control code (com.qualcomm.qti.gaiacontrol), which
 * no registry serves; the app refers to it only by its ProGuard name b_2. a(int) writes a 16-bit
 * value as hexadecimal text ("0x0012"); a(double) writes a percentage with one decimal ("42.5 %").
 */
package com.qualcomm.qti.gaiacontrol;

import java.util.Locale;

public class b_2 {
    public static String a(int value) {
        return String.format("0x%04X", value & 0xFFFF);
    }

    public static String a(double percentage) {
        return String.format(Locale.US, "%.1f %%", percentage);
    }
}
