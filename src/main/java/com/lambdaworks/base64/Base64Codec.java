/*
 * Base64 encoding and decoding between byte arrays and char arrays, driven by lookup tables. The
 * static block builds DECODE_TABLE as the inverse of ENCODE_TABLE: each table character maps to
 * its index, every other entry maps to -1, and the pad character maps to 0. The short overloads
 * use these tables, and the long ones accept any table and pad character; on encode, a pad
 * character of 0 means no padding. Both directions process full 3-byte or 4-char groups in a loop
 * and then handle the leftover tail separately.
 */
package com.lambdaworks.base64;

import java.util.Arrays;

public class Base64Codec {

    private static final char PAD_CHAR = '=';

    private static final char[] ENCODE_TABLE = "".toCharArray();

    /**
     * Indexed directly by the char value, so any input char of 128 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int DECODE_TABLE[] = new int[128];

    static {
        Arrays.fill(DECODE_TABLE, -1);

        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = i;
        }
        // Padding characters decode to zero
        DECODE_TABLE[PAD_CHAR] = 0;
    }

    public static byte[] decode(char[] data) {
        return decode(data, DECODE_TABLE, PAD_CHAR);
    }

    public static char[] encode(byte[] data) {
        return encode(data, ENCODE_TABLE, PAD_CHAR);
    }

    /**
     * Base64 encode a byte array
     *
     * @param data data array of encode
     * @param padding padding or not
     * @return encoded data
     */
    public static char[] encode(byte[] data, boolean padding) {
        return encode(data, ENCODE_TABLE, padding ? PAD_CHAR : 0);
    }

    public static byte[] decode(char[] encoded, int[] table, char padChar) {
        int paddingLen, alignedLen, byteLen, biteBuffer = 0, resultCount = 0, position;
        byte[] result;

        if ((byteLen = encoded.length) == 0) {
            return new byte[0];
        }

        // Counts up to two trailing pad characters.
        paddingLen = encoded[byteLen - 1] == padChar ? (encoded[byteLen - 2] == padChar ? 2 : 1) : 0;
        // Eight chars ending in "==" give 8*6>>3 = 6 total bytes, a 4-byte result, and alignedLen
        // 3. Six chars without padding give 36>>3 = 4 bytes and alignedLen 3 as well.
        int totalBytes = byteLen * 6 >> 3;
        alignedLen = (totalBytes - paddingLen) / 3 * 3;
        result = new byte[totalBytes - paddingLen];
        position = 0;
        while (resultCount < alignedLen) {

            int v = table[encoded[position++]] << 18;
            v |= table[encoded[position++]] << 12;
            v |= table[encoded[position++]] << 6;
            v |= table[encoded[position++]];

            result[resultCount++] = (byte) (v >> 16);
            result[resultCount++] = (byte) (v >> 8);
            result[resultCount++] = (byte) v;
        }

        if (resultCount < result.length) {
            // The cases fall through, so every remaining char lands in its 6-bit slot; case 0 then
            // emits bytes from bit 16 down until the result is full. With two chars left, only
            // their 12 high bits are set, which yields one byte.
            switch (byteLen - position) {
            case 4:
                biteBuffer |= table[encoded[position + 3]];
            case 3:
                biteBuffer |= table[encoded[position + 2]] << 6;
            case 2:
                biteBuffer |= table[encoded[position + 1]] << 12;
            case 1:
                biteBuffer |= table[encoded[position]] << 18;
            case 0:
                for (int offs = 16; resultCount < result.length; offs -= 8) {
                    result[resultCount++] = (byte) (biteBuffer >> offs);
                }
            }
        }

        return result;
    }

    public static char[] encode(byte[] data, char[] encTable, char padChar) {
        int paddingLen, byteLen, threes;
        int position = 0, b2, b3;
        char[] result;

        if ((byteLen = data.length) == 0) {
            return new char[0];
        }

        threes = byteLen / 3 * 3;
        // The number of groups, rounded up, times 4. Five bytes give threes 3, totalChars 8 and
        // two leftover bytes; without padding, 8 - (3 - 2) = 7 chars.
        int totalChars = ((byteLen - 1) / 3 + 1) << 2;

        paddingLen = byteLen - threes;
        if (padChar == 0 && paddingLen > 0) {
            totalChars -= 3 - paddingLen;
        }
        result = new char[totalChars];

        int resultCount = 0;
        while (position < threes) {
            int put24bits = (data[position++] & 0xFF) << 16;
            put24bits |= (data[position++] & 0xFF) << 8;
            put24bits |= data[position++] & 0xFF;
            result[resultCount++] = encTable[(put24bits >>> 18) & 0x3F];
            result[resultCount++] = encTable[(put24bits >>> 12) & 0x3F];
            result[resultCount++] = encTable[(put24bits >>> 6) & 0x3F];
            result[resultCount++] = encTable[put24bits & 0x3F];
        }

        if (paddingLen > 0) {
            // Leftover bytes are packed into 18 bits: the first at <<10 and the second at <<2. The
            // shifts >>>12, >>>6 and the low 6 bits then read successive 6-bit groups, with zero
            // bits filling the end.
            b2 = (data[position] & 0xFF) << 10;
            if (paddingLen == 2) {
                b2 |= (data[position + 1] & 0xFF) << 2;
            }

            result[resultCount++] = encTable[(b2 >>> 12) & 0x3F];
            result[resultCount++] = encTable[(b2 >>> 6) & 0x3F];
            if (paddingLen == 2) {
                result[resultCount++] = encTable[b2 & 0x3F];
            }
            b3 = resultCount;

            if (padChar != 0) {
                // One leftover byte gets two pad chars and two leftover bytes get one, filling the
                // last group out to 4.
                if (paddingLen == 1) {
                    result[b3++] = padChar;
                }
                result[b3++] = padChar;
            }
        }
        return result;
    }
}
