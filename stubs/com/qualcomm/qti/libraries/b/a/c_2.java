/*
 * Stand-in for the return-code texts of Qualcomm's GAIA VM upgrade library
 * (com.qualcomm.qti.libraries), which no registry serves; the app refers to it only by its
 * ProGuard name c_2. a(code) gives the text shown for a return code the board sent.
 */
package com.qualcomm.qti.libraries.b.a;

public class c_2 {
    public static String a(int returnCode) {
        return String.format("The device reported upgrade error 0x%04X.", returnCode & 0xFFFF);
    }
}
