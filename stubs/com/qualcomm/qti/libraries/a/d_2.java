/*
 * Stand-in for the byte helper of Qualcomm's GAIA libraries (com.qualcomm.qti.libraries), which no
 * registry serves; the app refers to it only by its ProGuard name d_2. a(bytes, offset, length,
 * reverse) reads an unsigned integer of length bytes (at most 4) from bytes at offset, big-endian,
 * or little-endian when reverse is true.
 */
package com.qualcomm.qti.libraries.a;

public class d_2 {
    public static int a(byte[] source, int offset, int length, boolean reverse) {
        if (source == null || length < 0 || length > 4 || offset < 0 || offset + length > source.length) {
            throw new IndexOutOfBoundsException("cannot read " + length + " bytes at " + offset);
        }
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = source[reverse ? offset + length - 1 - i : offset + i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }
}
