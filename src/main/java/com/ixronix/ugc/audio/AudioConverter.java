/*
 * Converts mono 16-bit PCM between little-endian byte arrays, short samples and floats in roughly
 * -1..1, and a null input always gives a null result. Positive samples are scaled by 32767 and
 * zero or negative ones by 32768, so the full short range maps onto -1.0..1.0 and back. Each
 * method allocates a new array sized from its input.
 */
package com.ixronix.ugc.audio;

public class AudioConverter {
    /**
     * Divisors for the two signs: 32767 for positive samples and 32768 for zero and negative ones,
     * so 32767 and -32768 both map to a magnitude of 1.0.
     */
    public static final float MAX_POSITIVE = Short.MAX_VALUE;
    public static final float MAX_NEGATIVE = (Short.MIN_VALUE * -1);

    public static byte[] shortsToBytes(short[] input) {
        if (input == null) return null;

        byte buffer[] = new byte[input.length * 2];

        int bufferIndex = 0;
        for (int i = 0; i < input.length; i++) {
            short x = input[i];
            // Little-endian, low byte first: 0x1234 is stored as 0x34 and then 0x12.
            byte a = (byte) (x & 0xFF);
            byte b = (byte) ((x >> 8) & 0xFF);

            buffer[bufferIndex] = a;
            buffer[bufferIndex + 1] = b;
            bufferIndex += 2;
        }

        return buffer;
    }

    public static short[] bytesToShorts(byte[] input) {
        if (input == null) return null;

        // Rounds up so that an odd trailing byte still yields a sample, which means 5 bytes give 3
        // shorts.
        short[] buffer = new short[input.length % 2 == 0 ? input.length / 2 : (input.length / 2) + 1];

        for (int i = 0; i < buffer.length; i++) {
            int highIndex = (i * 2) + 1;
            // an odd trailing byte has no high byte
            byte high = highIndex < input.length ? input[highIndex] : 0;
            // The low byte is masked with 0xFF so its sign bit is not extended, while the high
            // byte keeps its sign and so sets the sign of the sample; 0x34 followed by 0x12 gives
            // 0x1234, which is 4660.
            short value = (short) (input[i * 2] & 0xFF | (high << 8));
            buffer[i] = value;
        }
        return buffer;
    }

    public static float[] shortsToFloats(short[] input) {
        if (input == null) return null;

        float buffer[] = new float[input.length];
        for (int i = 0; i < input.length; i++) {
            // Zero takes the negative branch, which still yields 0.0.
            if (input[i] > 0) {
                buffer[i] = input[i] / MAX_POSITIVE;
            } else {
                buffer[i] = input[i] / MAX_NEGATIVE;
            }
        }
        return buffer;
    }

    public static short[] floatsToShorts(float[] input) {
        if (input == null) return null;

        short buffer[] = new short[input.length];
        for (int i = 0; i < input.length; i++) {
            if (input[i] > 0) {
                // Inputs in -1..1 map back to -32768..32767, and the cast truncates toward zero,
                // so 0.5 gives 16383.
                buffer[i] = (short) (input[i] * MAX_POSITIVE);
            } else {
                buffer[i] = (short) (input[i] * MAX_NEGATIVE);
            }
        }
        return buffer;
    }

    public static float[] bytesToFloats(byte[] input) {
        if (input == null) return null;

        // Integer division drops an odd trailing byte, whereas bytesToShorts pads it.
        int floatSize = input.length / 2;
        float floats[] = new float[floatSize];
        for (int i = 0; i < floats.length; i++) {
            short value = (short) (input[i * 2] & 0xFF | (input[(i * 2) + 1] << 8));
            if (value > 0) {
                floats[i] = value / MAX_POSITIVE;
            } else {
                floats[i] = value / MAX_NEGATIVE;
            }
        }

        return floats;
    }

    public static byte[] floatsToBytes(float[] input) {
        if (input == null) return null;

        byte buffer[] = new byte[input.length * 2];

        short value;
        for (int i = 0; i < input.length; i++) {
            if (input[i] > 0) {
                value = (short) (input[i] * MAX_POSITIVE);
            } else {
                value = (short) (input[i] * MAX_NEGATIVE);
            }

            byte a = (byte) (value & 0xFF);
            byte b = (byte) ((value >> 8) & 0xFF);

            buffer[i * 2] = a;
            buffer[(i * 2) + 1] = b;
        }
        return buffer;
    }
}
