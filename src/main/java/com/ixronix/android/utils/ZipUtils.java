/*
 * Extracts zip archives by parsing the format by hand through a RandomAccessFile, and gzip files
 * through GZIPInputStream. unzip finds the end record, walks the central directory, and passes
 * each file entry to extractEntry. extractEntry loads the entry's bytes, decrypts them with the
 * PKWARE key schedule when the entry is flagged, inflates or copies them, and checks the CRC32 of
 * the output. The static table serves only the cipher's key updates.
 */
package com.ixronix.android.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * 解压 zip（可带传统 PKWARE 密码）与 gzip 文件
 */
public class ZipUtils {

    private static final String TAG = "ZipUtils";

    /**
     * Compared with the little-endian int read at the start of each record.
     */
    private static final int SIG_END = 0x06054b50;
    private static final int SIG_CENTRAL = 0x02014b50;
    private static final int SIG_LOCAL = 0x04034b50;

    /**
     * Filled once at class load for crc32(), which is used only by the password cipher.
     */
    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    /**
     * Extracts every entry of a zip file into destDir, creating folders as needed. Entries that
     * would land outside destDir are skipped.
     *
     * @param password null for a plain archive; otherwise the password of entries encrypted with
     *                 the traditional PKWARE method
     * @return true when every entry was extracted and matched its checksum
     */
    public static boolean unzip(String zipFile, String destDir, String password) {
        if (zipFile == null || destDir == null) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(zipFile, "r");
            File dest = new File(destDir);
            if (!dest.exists() && !dest.mkdirs()) {
                return false;
            }
            // The trailing separator makes the prefix test exact: with /data/out, an entry
            // resolving to /data/out2/x does not start with /data/out/ and is skipped.
            String destPath = dest.getCanonicalPath() + File.separator;

            long endPos = findEndOfCentralDirectory(raf);
            if (endPos < 0) {
                Logs.e(TAG, "not a zip file: " + zipFile);
                return false;
            }
            // The end record holds the entry count 10 bytes in and the central directory offset 16
            // bytes in; masking reads the offset as unsigned.
            raf.seek(endPos + 10);
            int entries = readShort(raf);
            raf.seek(endPos + 16);
            long cdOffset = readInt(raf) & 0xFFFFFFFFL;

            long pos = cdOffset;
            boolean ok = true;
            for (int i = 0; i < entries; i++) {
                raf.seek(pos);
                if (readInt(raf) != SIG_CENTRAL) {
                    Logs.e(TAG, "broken central directory in " + zipFile);
                    return false;
                }
                raf.seek(pos + 8);
                int flags = readShort(raf);
                int method = readShort(raf);
                raf.seek(pos + 16);
                long crc = readInt(raf) & 0xFFFFFFFFL;
                long compSize = readInt(raf) & 0xFFFFFFFFL;
                raf.seek(pos + 28);
                int nameLen = readShort(raf);
                int extraLen = readShort(raf);
                int commentLen = readShort(raf);
                raf.seek(pos + 42);
                long localOffset = readInt(raf) & 0xFFFFFFFFL;
                byte[] nameBytes = new byte[nameLen];
                raf.readFully(nameBytes);
                // The next entry starts after 46 fixed bytes plus the name, extra and comment
                // fields, for example 46 + 8 + 0 + 4 = 58.
                pos += 46 + nameLen + extraLen + commentLen;

                // Flag bit 0x800 marks UTF-8 names; all other names are read as GBK.
                Charset charset = Charset.forName((flags & 0x800) != 0 ? "UTF-8" : "GBK");
                String name = new String(nameBytes, charset);
                File out = new File(dest, name);
                // Canonical paths resolve .., so an entry ../x under /data/out becomes /data/x and
                // is skipped.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    Logs.e(TAG, "entry outside the target folder skipped: " + name);
                    continue;
                }
                // Folder entries end in a slash and carry no data.
                if (name.endsWith("/")) {
                    out.mkdirs();
                    continue;
                }
                // A failed entry makes the result false, but the remaining entries are still
                // extracted.
                ok &= extractEntry(raf, localOffset, flags, method, compSize, crc, password, out);
            }
            return ok;
        } catch (IOException e) {
            Logs.e(TAG, "unzip " + zipFile + ": " + e);
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Size and CRC come from the central directory; the local header is read only for its name and
     * extra lengths, which locate the data.
     */
    private static boolean extractEntry(RandomAccessFile raf, long localOffset, int flags, int method, long compSize,
                                        long crc, String password, File out) throws IOException {
        raf.seek(localOffset);
        if (readInt(raf) != SIG_LOCAL) {
            return false;
        }
        raf.seek(localOffset + 26);
        int nameLen = readShort(raf);
        int extraLen = readShort(raf);
        raf.seek(localOffset + 30 + nameLen + extraLen);
        // The entry is read whole into one array, so sizes above Integer.MAX_VALUE are refused.
        if (compSize > Integer.MAX_VALUE) {
            return false;
        }
        byte[] data = new byte[(int) compSize];
        raf.readFully(data);

        int start = 0;
        // Bit 1 marks encryption. The 12-byte header is decrypted along with the data, since the
        // keys must advance through it, and is then skipped.
        if ((flags & 1) != 0) {
            if (password == null || data.length < 12) {
                Logs.e(TAG, "encrypted entry without password: " + out.getName());
                return false;
            }
            decrypt(data, password);
            start = 12;
        }
        InputStream in = new ByteArrayInputStream(data, start, data.length - start);
        Inflater inflater = null;
        if (method == 8) {
            // Method 8 is raw deflate without a zlib header, hence nowrap; method 0 is copied as
            // it is.
            inflater = new Inflater(true);
            in = new InflaterInputStream(in, inflater);
        } else if (method != 0) {
            Logs.e(TAG, "unsupported compression " + method + ": " + out.getName());
            return false;
        }
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The CRC covers the bytes actually written, so a wrong password whose data still inflates
        // fails the comparison below.
        CRC32 check = new CRC32();
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
                check.update(buffer, 0, n);
            }
        } catch (IOException e) {
            // Undecodable data, e.g. after a wrong password: no partial file is left behind.
            Logs.e(TAG, "cannot extract " + out.getName() + ": " + e);
            os.close();
            out.delete();
            return false;
        } finally {
            os.close();
            in.close();
            if (inflater != null) {
                inflater.end();
            }
        }
        // A file that fails the comparison is deleted rather than left in place.
        if (check.getValue() != crc) {
            Logs.e(TAG, "checksum mismatch (wrong password?): " + out.getName());
            out.delete();
            return false;
        }
        return true;
    }

    /**
     * Decrypts data in place with the traditional PKWARE stream cipher; the first 12 bytes are
     * the encryption header.
     */
    private static void decrypt(byte[] data, String password) {
        int[] keys = {0x12345678, 0x23456789, 0x34567890};
        for (byte b : password.getBytes(Charset.forName("UTF-8"))) {
            updateKeys(keys, b & 0xff);
        }
        // Each byte is XORed with a keystream byte taken from keys[2], then the keys advance with
        // the decrypted byte, so bytes must be processed in order from the first.
        for (int i = 0; i < data.length; i++) {
            int temp = (keys[2] | 2) & 0xffff;
            int c = (data[i] ^ ((temp * (temp ^ 1)) >>> 8)) & 0xff;
            updateKeys(keys, c);
            data[i] = (byte) c;
        }
    }

    /**
     * int overflow wraps modulo 2^32 here, as the multiply-add step needs; the top byte of keys[1]
     * feeds keys[2].
     */
    private static void updateKeys(int[] keys, int c) {
        keys[0] = crc32(keys[0], c);
        keys[1] = (keys[1] + (keys[0] & 0xff)) * 134775813 + 1;
        keys[2] = crc32(keys[2], keys[1] >>> 24);
    }

    private static int crc32(int crc, int b) {
        return CRC_TABLE[(crc ^ b) & 0xff] ^ (crc >>> 8);
    }

    private static long findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        // The 22-byte end record may be followed by a comment of up to 0xFFFF bytes, so only that
        // window is scanned, backward; a file shorter than 22 bytes returns -1.
        long stop = Math.max(0, length - 22 - 0xFFFF);
        for (long p = length - 22; p >= stop; p--) {
            raf.seek(p);
            if (readInt(raf) == SIG_END) {
                return p;
            }
        }
        return -1;
    }

    private static int readShort(RandomAccessFile raf) throws IOException {
        int b0 = raf.read();
        int b1 = raf.read();
        return (b0 & 0xff) | (b1 & 0xff) << 8;
    }

    /**
     * Low half first: bytes 01 02 03 04 give 0x04030201.
     */
    private static int readInt(RandomAccessFile raf) throws IOException {
        return readShort(raf) | readShort(raf) << 16;
    }

    /**
     * Unpacks a gzip file into outPath.
     *
     * @return outPath, or null when it failed
     */
    public static String unGzipFile(String gzPath, String outPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new GZIPInputStream(new FileInputStream(gzPath));
            // FileHelper.getFile supplies the output file, and data is copied in 8 KB chunks until
            // the gzip stream ends.
            out = new FileOutputStream(FileHelper.getFile(outPath));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return outPath;
        } catch (IOException e) {
            Logs.e(TAG, "unGzipFile " + gzPath + ": " + e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
