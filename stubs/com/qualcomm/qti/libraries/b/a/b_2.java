/*
 * Stand-in for the upgrade step names of Qualcomm's GAIA VM upgrade library
 * (com.qualcomm.qti.libraries), which no registry serves; the app refers to it only by its ProGuard
 * name b_2. a(step) names a step of a firmware upgrade: 0 is the data transfer, the others the
 * checks and commit that follow it.
 */
package com.qualcomm.qti.libraries.b.a;

public class b_2 {
    public static String a(int step) {
        switch (step) {
            case 0:
                return "Transferring the file";
            case 1:
                return "Validating the file";
            case 2:
                return "Rebooting the device";
            case 3:
                return "Committing the upgrade";
            case 4:
                return "Upgrade complete";
            default:
                return "Step " + step;
        }
    }
}
