/*
 * Stand-in for the upgrade progress of Qualcomm's GAIA VM upgrade library
 * (com.qualcomm.qti.libraries), which no registry serves; the app refers to it only by its
 * ProGuard name c_2. a() is the percentage of the upgrade file sent so far (0..100).
 */
package com.qualcomm.qti.libraries.b;

public class c_2 {
    private final double percentage;

    public c_2(double percentage) {
        this.percentage = percentage;
    }

    public double a() {
        return percentage;
    }
}
