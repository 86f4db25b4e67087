/*
 * Turns 16-bit PCM samples into bytes, low byte first, so n samples become 2n bytes; an empty
 * array gives an empty result.
 */
package com.example.soundtouchdemo;

public class PcmConverter {
    public static byte[] convertToBytes(short[] pcmChunk) {
        byte[] bytes = new byte[pcmChunk.length * 2];
        int index = 0;
        for (int i = 0; i < pcmChunk.length; i++) {
            short pcm = pcmChunk[i];
            bytes[index++] =(byte) (pcm & 0xff);
            bytes[index++] = (byte) ((pcm >> 8) & 0xff);
        }
        return bytes;
    }
}
