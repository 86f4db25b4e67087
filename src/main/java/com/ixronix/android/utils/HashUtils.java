/*
 * Static hash functions over strings, char arrays and byte arrays, each computed with int
 * arithmetic that wraps on overflow, plus hashPair, which combines two of them into a long.
 * Several end with & 0x7fffffff to return a non-negative value, and the others can return
 * negatives. The only shared state is hashShift and hashMask, read by fnvMaskedHash, and
 * tickCount, used by startTickLogger's thread.
 */
package com.ixronix.android.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class HashUtils {

    //加法求hash 后取模
    public static int sumHashMod(String str, int mod) {
        // The seed is the length plus every char code; for "ab" with mod 10, 2 + 97 + 98 = 197,
        // which gives 7. A mod of 0 throws ArithmeticException.
        int seed = str.length();
        //加法hash 一位位的把加起来
        for (int i = 0; i < str.length(); i++) {
            seed = seed + (int) str.charAt(i);
        }
        seed = seed % mod;
        return seed;
    }

    //位运算求hash 后取模
    public static int shiftXorHashMod(String str, int mod) {
        int seed = str.length();
        for (int i = 0; i < str.length(); i++) {
            // seed >> 28 is an arithmetic shift, so a negative seed copies its sign bit in; the %
            // below keeps the dividend's sign, so a negative seed gives a negative result.
            seed = (seed << 4) ^ (seed >> 28) ^ (int) str.charAt(i);
        }
        seed = seed % mod;
        return seed;
    }

    public static int oneAtATimeHash(String key) {
        // Empty input returns 0, since every step applied to 0 yields 0; the three steps after the
        // loop spread the last chars' bits across the word.
        int hash = 0;
        for (int i = 0; i < key.length(); i++) {
            hash += key.charAt(i);
            hash += (hash << 10);
            hash ^= (hash >> 6);
        }
        hash += (hash << 3);
        hash ^= (hash >> 11);
        hash += (hash << 15);
        return hash;
    }

    public static int times33Hash(String key) {
        int hash = 0;
        int n = key.length();
        for (int i = 0; i < n; i++) {
            // For "ab": 33 * 97 + 98 = 3299; empty input returns 0.
            hash = 33 * hash + key.charAt(i);
        }
        return hash;
    }

    // 每个字符的每个为0的位，异或上table中对应的值
    public static int maskedXorHash(char[] key, int mask, int[] table) {
        int hash = key.length;
        int i = 0;
        // Each char uses eight consecutive table slots, so table needs at least key.length * 8
        // entries; only a char's low eight bits are tested, and each clear bit XORs in its slot.
        // For {'a'}, 0x61 has bits 1, 2, 3, 4 and 7 clear, so table[1..4] and table[7] are XORed
        // into the starting hash of 1.
        for (int len = key.length << 3; i < len; i += 8) {
            char c = key[i >> 3];

            if ((c & 1) == 0) hash ^= table[i + 0];
            if ((c & 2) == 0) hash ^= table[i + 1];
            if ((c & 4) == 0) hash ^= table[i + 2];
            if ((c & 8) == 0) hash ^= table[i + 3];
            if ((c & 16) == 0) hash ^= table[i + 4];
            if ((c & 32) == 0) hash ^= table[i + 5];
            if ((c & 64) == 0) hash ^= table[i + 6];
            if ((c & 128) == 0) hash ^= table[i + 7];
        }

        return (hash & mask);
    }

    public static int tableXorHash(char[] key, int mask, int[][] table) {
        int hash = key.length;

        int counter = 0;
        for (int i = 0; i < key.length; i++) {
            // counter always equals i, so row i is indexed by the char at position i; table needs
            // one row per key position, each longer than the largest char value.
            hash ^= table[counter++][key[i]];
        }

        return (hash & mask);
    }

    static int hashShift = 0;  // how much to shift
    /**
     * Applied only when hashShift is non-zero.
     */
    static int hashMask = 0x8765fed1;

    // FNV hash，hashShift 不为0时再做移位异或并与 hashMask 取与
    public static int fnvMaskedHash(byte[] k) {
        // 0x811c9dc5 and 0x01000193 are the 32-bit FNV offset basis and prime, and multiplying
        // before the XOR is the FNV-1 order. Bytes are signed, so a negative byte sign-extends and
        // flips the upper 24 bits as well.
        int h = 0x811c9dc5;
        int len = k.length;
        for (int i = 0; i < len; i++) {
            h = (h * 0x01000193) ^ k[i];
        }

        return (hashShift == 0) ? h : ((h >> hashShift) ^ h) & hashMask;
    }

    public static int fnvFinalizedHash(byte[] k) {
        int hash = 0x811c9dc5;
        for (byte b : k) {
            // XOR before multiply is the FNV-1a order; the shift-add steps after the loop mix the
            // result further, and it may be negative.
            hash = (hash ^ b) * 0x01000193;
        }
        hash += (hash << 13);
        hash ^= (hash >> 7);
        hash += (hash << 3);
        hash ^= (hash >> 17);
        hash += (hash << 5);
        return hash;
    }

    public static int fnvStringHash(String k) {
        int hash = 0x811c9dc5;
        for (int i = 0; i < k.length(); i++) {
            // Same as fnvFinalizedHash but over chars, which are unsigned 16-bit values, so no
            // sign extension occurs.
            hash = (hash ^ k.charAt(i)) * 0x01000193;
        }

        hash += (hash << 13);
        hash ^= (hash >> 7);
        hash += (hash << 3);
        hash ^= (hash >> 17);
        hash += (hash << 5);
        return hash;
    }

    public static int rsHash(String k) {
        int b = 378551;
        int a = 63689;
        int hash = 0;
        for (int i = 0; i < k.length(); i++) {
            hash = hash * a + k.charAt(i);
            // The multiplier changes at every step: after each char, a is multiplied by b.
            a *= b;
        }
        return hash & 0x7fffffff;
    }

    public static int xorShiftHash(String k) {
        int hash = 1315423911;
        for (int i = 0; i < k.length(); i++) {
            hash ^= ((hash << 5) + (int) k.charAt(i) + (hash >> 2));
        }
        return hash & 0x7fffffff;
    }

    public static int elfHash(String k) {
        int hash = 0;
        for (int i = 0; i < k.length(); i++) {
            hash = (hash << 4) + k.charAt(i);
            // g holds the top four bits; they are XORed back in shifted right by 24, and the mask
            // then clears the top four bits.
            int g = 0xf0000000 & hash;
            if (g != 0) {
                hash ^= g >> 24;
                hash &= 0xfffffff;
            }
        }
        return hash & 0x7fffffff;
    }

    public static int elfHashUnmasked(String k) {
        int hash = 0;
        for (int i = 0; i < k.length(); i++) {
            hash = (hash << 4) + k.charAt(i);
            int g;
            // The long mask is narrowed back to int, and &= ~g clears only the bits that were set
            // in g, not the whole top nibble.
            if ((g = (int) (hash & 0xf0000000L)) != 0) {
                hash ^= g >> 24;
                hash &= ~g;
            }
        }
        return hash & 0x7fffffff;
    }

    public static int polyHash131(String k) {
        int a = 131;
        int hash = 0;

        for (int i = 0; i < k.length(); i++) {
            // Base-131 polynomial over the chars.
            hash = hash * a + k.charAt(i);
        }
        return hash & 0x7fffffff;
    }

    public static int sdbmHash(String k) {
        int hash = 0;

        for (int i = 0; i < k.length(); i++) {
            // Equivalent to hash * 65599 + char, since 2^6 + 2^16 - 1 = 65599.
            hash = k.charAt(i) + (hash << 6) + (hash << 16) - hash;
        }

        return hash & 0x7fffffff;
    }

    public static int djb2Hash(String k) {
        int hash = 5381;

        for (int i = 0; i < k.length(); i++) {
            // (hash << 5) + hash is hash * 33, starting from 5381.
            hash = ((hash << 5) + hash) + k.charAt(i);
        }

        return hash & 0x7fffffff;
    }

    public static int shiftXorHash(String k) {
        int hash = k.length();
        for (int i = 0; i < k.length(); i++) {
            // Starts from the length; each step shifts left by 5 and XORs in the value shifted
            // right by 27.
            hash = (hash << 5) ^ (hash >> 27) ^ k.charAt(i);
        }
        return hash & 0x7fffffff;
    }

    public static int alternatingHash(String k) {
        int hash = 0;
        for (int i = 0; i < k.length(); i++) {
            // Even positions use one shift mix and odd positions the bitwise complement of
            // another; the result is not masked and may be negative.
            hash ^= ((i & 1) == 0) ? ((hash << 7) ^ k.charAt(i) ^ (hash >> 3)) :
                    (~((hash << 11) ^ k.charAt(i) ^ (hash >> 5)));
        }
        return hash;
    }

    public static int javaHashCode(String k) {
        int hash = 0;
        for (int i = 0, n = k.length(); i < n; i++) {
            // Same recurrence as String.hashCode, so the result equals k.hashCode().
            hash = hash * 31 + k.charAt(i);
        }
        return hash;
    }

    public static long hashPair(String k) {
        long h1 = k.hashCode();
        // The int hash code, sign-extended to long, loses its extension bits in the 32-bit left
        // shift; the & 0xffffffffL stops a negative FNV value from setting the high half.
        return ((h1 << 32) | (fnvStringHash(k) & 0xffffffffL));
    }

    /**
     * Static and never reset, so the logger thread stops once the count reaches 10, and a later
     * call prints nothing.
     */
    static int tickCount = 0;

    public static void startTickLogger(String[] args) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each tick hashes the decimal text of System.nanoTime(), prints both values, and
                // sleeps about 10 ms.
                while (tickCount < 10) {
                    tickCount += 1;
                    long time = System.nanoTime();
                    int hq = HashUtils.oneAtATimeHash(time + "");
                    System.out.println("nanoTime:" + time);
                    System.out.println("hash:" + hq);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }).start();


    }

    public static int mixBits(int k) {
        // Uses unsigned shifts (>>>), so zeros shift in from the top, unlike the signed >> used by
        // most other methods in this class.
        k += ~(k << 15);
        k ^= (k >>> 10);
        k += (k << 3);
        k ^= (k >>> 6);
        k += ~(k << 11);
        k ^= (k >>> 16);
        return (int) k;
    }
}
