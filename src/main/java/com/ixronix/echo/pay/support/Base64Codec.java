/*
 * Standard Base64 with the + and / alphabet and = padding. encode works through whole 3-byte
 * groups, then pads a 1- or 2-byte tail. decode strips whitespace in place, requires a multiple of
 * 4 characters, decodes every group but the last in a loop, and handles padding only in the last
 * group. Null input gives null; empty or all-whitespace input gives an empty result. Bad length,
 * characters or padding make decode return null.
 */
package com.ixronix.echo.pay.support;

public final class Base64Codec {

    private static final boolean URL_SAFE = false;

    private static final int ASCII_SIZE = 128;
    /**
     * Indexed by ASCII code, with -1 marking characters outside the alphabet, including =.
     * isBase64Char rejects chars of 128 or above before indexing.
     */
    private static final byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    private static final int ALPHABET_SIZE = 64;
    private static final char[] ENCODE_TABLE = new char[ALPHABET_SIZE];
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_TRIPLE = 3 * BITS_PER_BYTE;
    private static final int NIBBLE_SHIFT = 2 * BITS_PER_BYTE;
    private static final int CHARS_PER_GROUP = 4;
    private static final char PAD_CHAR = '=';
    private static final int SIGN_BIT_MASK = -128;

    static {
        for (int i = 0; i < ASCII_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (26 + (i - 'a'));
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (52 + (i - '0'));
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isBase64Char(final char c) {
        return (c < ASCII_SIZE) && (DECODE_TABLE[c] != -1);
    }

    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPadding(final char c) {
        return c == PAD_CHAR;
    }

    /**
     * Output is 4 characters for each started 3-byte group. One byte gives 4 characters ending
     * "==", two bytes end with "=", and four bytes give 8 characters.
     */
    public static String encode(byte[] pData) {
        if (pData == null) {
            return null;
        }
        int numBits = pData.length * BITS_PER_BYTE;
        if (numBits == 0) {
            return "";
        }
        int numTriplets = numBits / BITS_PER_TRIPLE;
        int numRemainderBits = numBits % BITS_PER_TRIPLE;
        final int expectedDestLength = CHARS_PER_GROUP * (numTriplets + ((numRemainderBits != 0) ? 1 : 0));
        final char[] result = new char[expectedDestLength];

        int counter = 0;
        final int limit = numTriplets;
        int sourceCounter = 0;
        int byte1;
        int byte2;
        int byte3;
        int octet0;
        int octet1;
        int octet2;
        // For example, bytes 77, 97, 110 give indices 77>>2 = 19, (97>>4)|((77&3)<<4) = 22,
        // ((97&0xf)<<2)|(110>>6) = 5 and 110&0x3f = 46, which is "TWFu".
        for (int i = 0; i < limit; i++) {
            byte1 = pData[sourceCounter++];
            byte2 = pData[sourceCounter++];
            byte3 = pData[sourceCounter++];

            int lowNibbleOfByte2 = (byte2 & 0xf);
            int lowBitsOfByte1 = (byte1 & 3);

            // right shifts that drop the sign extension of negative bytes
            if ((byte1 & (~0x7f)) == 0) {
                octet0 = (byte) (byte1 >> 2);
            } else {
                octet0 = (byte) ((byte1 >> 2) ^ 0xc0);
            }

            if ((byte2 & (~0x7f)) == 0) {
                octet1 = (byte) (byte2 >> 4);
            } else {
                octet1 = (byte) ((byte2 >> 4) ^ 0xf0);
            }

            if ((byte3 & (~0x7f)) == 0) {
                octet2 = (byte) (byte3 >> 6);
            } else {
                octet2 = (byte) ((byte3 >> 6) ^ 0xfc);
            }

            result[counter++] = ENCODE_TABLE[octet0];
            result[counter++] = ENCODE_TABLE[octet1 | (lowBitsOfByte1 << 4)];
            result[counter++] = ENCODE_TABLE[(lowNibbleOfByte2 << 2) | octet2];
            result[counter++] = ENCODE_TABLE[byte3 & 0x3f];
        }

        // A remainder of 8 bits means one leftover byte and 16 means two. The last index takes the
        // leftover low bits shifted up with zeros, and = fills the group out to 4 characters, so
        // one byte 77 gives "TQ==".
        switch (numRemainderBits) {
            case 0:
                break;
            case BITS_PER_BYTE:
                byte1 = pData[sourceCounter++];
                if ((byte1 & (~0x7f)) == 0) {
                    octet0 = (byte) (byte1 >> 2);
                } else {
                    octet0 = (byte) ((byte1 >> 2) ^ 0xc0);
                }
                result[counter++] = ENCODE_TABLE[octet0];
                result[counter++] = ENCODE_TABLE[(byte1 & 3) << 4];
                result[counter++] = PAD_CHAR;
                result[counter++] = PAD_CHAR;
                break;

            case 2 * BITS_PER_BYTE:
                byte1 = pData[sourceCounter++];
                byte2 = pData[sourceCounter++];

                int lowNibbleOfByte2 = (byte2 & 0xf);

                if ((byte1 & (~0x7f)) == 0) {
                    octet0 = (byte) (byte1 >> 2);
                } else {
                    octet0 = (byte) ((byte1 >> 2) ^ 0xc0);
                }

                if ((byte2 & (~0x7f)) == 0) {
                    octet1 = (byte) (byte2 >> 4);
                } else {
                    octet1 = (byte) ((byte2 >> 4) ^ 0xf0);
                }

                result[counter++] = ENCODE_TABLE[octet0];
                result[counter++] = ENCODE_TABLE[octet1 | ((byte1 & 3) << 4)];
                result[counter++] = ENCODE_TABLE[(lowNibbleOfByte2 << 2)];
                result[counter++] = PAD_CHAR;
                break;
        }

        return new String(result);
    }

    public static byte[] decode(String encodedData) {
        if (encodedData == null) {
            return null;
        }
        char[] base64Data = encodedData.toCharArray();
        // len counts the characters left after stripping; array slots past len hold leftovers and
        // are never read.
        int len = stripWhitespace(base64Data);
        if ((len % CHARS_PER_GROUP) != 0) {
            return null;
        }
        int numberQuadruple = (len / CHARS_PER_GROUP);
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        // Allocates 3 bytes per group; when the final group is padded, the bytes are copied into a
        // shorter array instead.
        final byte[] decodedData = new byte[numberQuadruple * 3];
        // The loop stops before the last 4 characters. An = inside the loop fails isBase64Char and
        // returns null, so padding is accepted only at the end.
        final int lastData = len - 4;
        int i = 0;
        int j = 0;
        while (i < lastData) {
            char d1 = base64Data[i++];
            if (!isBase64Char(d1)) {
                return null;
            }
            char d2 = base64Data[i++];
            if (!isBase64Char(d2)) {
                return null;
            }
            char d3 = base64Data[i++];
            if (!isBase64Char(d3)) {
                return null;
            }
            char d4 = base64Data[i++];
            if (!isBase64Char(d4)) {
                return null;
            } else {
                final byte b1 = DECODE_TABLE[d1];
                final byte b2 = DECODE_TABLE[d2];
                final byte b3 = DECODE_TABLE[d3];
                final byte b4 = DECODE_TABLE[d4];

                // Table values are 0 to 63, so >> brings in no sign bits here. The byte cast drops
                // anything shifted above the low 8 bits.
                decodedData[j++] = (byte) ((b1 << 2) | (b2 >> 4));
                decodedData[j++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[j++] = (byte) ((b3 << 6) | b4);
            }
        }
        char d1 = base64Data[i++];
        // If the first or second character of the last group is outside the alphabet, including =,
        // control falls through to the final return null.
        if (isBase64Char(d1)) {
            char d2 = base64Data[i++];
            if (isBase64Char(d2)) {
                byte b1 = DECODE_TABLE[d1];
                byte b2 = DECODE_TABLE[d2];
                char d3 = base64Data[i++];
                char d4 = base64Data[i++];
                if (isBase64Char(d3) && isBase64Char(d4)) {
                    byte b3 = DECODE_TABLE[d3];
                    byte b4 = DECODE_TABLE[d4];
                    decodedData[j++] = (byte) ((b1 << 2) | (b2 >> 4));
                    decodedData[j++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    decodedData[j++] = (byte) (b4 | (b3 << 6));
                    return decodedData;
                } else if (isPadding(d3) && isPadding(d4)) {
                    // In "xx==" only 8 bits are real, so the second value's low 4 bits must be
                    // zero. For example, "TQ==" gives 19 and 16, 16&0xf is 0, and the byte is
                    // (19<<2)|(16>>4) = 77.
                    if ((b2 & 0xf) != 0) {
                        return null;
                    }
                    final byte[] tmp = new byte[j + 1];
                    System.arraycopy(decodedData, 0, tmp, 0, j);
                    tmp[j] = (byte) ((b1 << 2) | (b2 >> 4));
                    return tmp;
                } else if (!isPadding(d3) && isPadding(d4)) {
                    byte b3 = DECODE_TABLE[d3];
                    // In "xxx=" 16 bits are real, so the third value's low 2 bits must be zero.
                    if ((b3 & 3) != 0) {
                        return null;
                    }
                    final byte[] tmp = new byte[j + 2];
                    System.arraycopy(decodedData, 0, tmp, 0, j);
                    tmp[j++] = (byte) ((b1 << 2) | (b2 >> 4));
                    tmp[j] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    return tmp;
                } else {
                    // An = followed by a real character, as in "xx=x", is rejected here.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Moves every non-whitespace char to the front of the same array, keeping their order, and
     * returns how many there are; null gives 0.
     */
    private static int stripWhitespace(final char[] pArray8Bit) {
        if (pArray8Bit == null) {
            return 0;
        }
        final int length = pArray8Bit.length;
        int counter = 0;
        for (int i = 0; i < length; i++) {
            final char next = pArray8Bit[i];
            if (!isWhitespace(next)) {
                pArray8Bit[counter++] = next;
            }
        }
        return counter;
    }
}
