/*
 * Extracts title, artist, album and year from ID3 tag bytes. readId3v2Header must run before
 * parseFrames, because it stores the version, extended-header flag and footer flag that frame
 * parsing reads, and returns the whole tag size; parseFrames then walks the frames and parseId3v1
 * reads the 128-byte trailer. A field keeps the first value found, so parsing ID3v2 before ID3v1
 * gives ID3v2 priority, and clear resets all state for reuse.
 */
package com.dalravik.mp3.tag;

import java.io.UnsupportedEncodingException;

/**
 * A class for parsing and extracting ID3v1,ID3v2.0,ID3v2.3 tags.
 */

public final class Id3Tag {

    /**
     * 从歌曲文件中所读取到的相关信息
     */
    private String title, artist, album, year;

    /**
     * for ID3v2
     */
    private int version, extendedHeaderFlag;
    private boolean footerPresent;
    /**
     * Indexed by a frame's encoding byte: 0 decodes as GBK, 1 as UTF-16, 2 as UTF-16BE and 3 as
     * UTF-8; other values skip the frame.
     */
    private static String[] ENCODINGS = {"GBK", "UTF-16", "UTF-16BE", "UTF-8"};

    public void printInfo() {
        if (this.title != null) {
            System.out.println("\r        标题: " + this.title);
        }
        if (this.artist != null) {
            System.out.println("\r      艺术家: " + this.artist);
        }
        if (this.album != null) {
            System.out.println("\r      唱片集: " + this.album);
        }
        if (this.year != null) {
            System.out.println("\r      发行年: " + this.year);
        }
    }

    public void clear() {
        this.title = this.artist = this.album = this.year = null;
        extendedHeaderFlag = 0;
        version = 0;
        footerPresent = false;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }

    // ID3v1 reader
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean isId3v1Tag(byte[] endData) {
        // Needs at least three bytes; a shorter array throws.
        return endData[0] == 'T' && endData[1] == 'A' && endData[2] == 'G';
    }

    public void parseId3v1(byte[] endData) {
        if (endData.length < 128 || !isId3v1Tag(endData)) {
            return;
        }
        // After the three marker bytes come fixed fields: title 0-29, artist 30-59, album 60-89
        // and year 90-93 of content.
        final byte[] content = new byte[125];
        System.arraycopy(endData, 3, content, 0, 125);

        // 读取歌曲标题
        int index = 0;
        // Each field ends at its first NUL or its width, is trimmed, and becomes null when empty;
        // a field already set is kept.
        while (index < 30 && content[index] != '\0') {
            index++;
        }
        if (title == null) {
            title = new String(content, 0, index).trim();
        }
        if (title.length() == 0) {
            title = null;
        }

        // 读取表演者
        index = 30;
        while (index < 60 && content[index] != '\0') {
            index++;
        }
        if (artist == null) {
            artist = new String(content, 30, index - 30).trim();
        }
        if (artist.length() == 0) {
            artist = null;
        }

        // 读取专辑
        index = 60;
        while (index < 90 && content[index] != '\0') {
            index++;
        }
        if (album == null) {
            album = new String(content, 60, index - 60).trim();
        }
        if (album.length() == 0) {
            album = null;
        }

        // 读取年限
        index = 90;
        while (index < 94 && content[index] != '\0') {
            index++;
        }
        if (year == null) {
            year = new String(content, 90, index - 90).trim();
        }
        if (year.length() == 0) {
            year = null;
        }
    }

    // ID3v2 reader
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public int readId3v2Header(byte[] header, int start) {
        if (header.length - start < 10) {
            return 0;
        }
        if (header[start] != 'I' || header[start + 1] != 'D' || header[start + 2] != '3') {
            return 0;
        }

        // Byte 3 is the major version; the extended-header flag 0x40 is read only above version 2,
        // the footer flag 0x10 always.
        version = header[start + 3] & 0xFF;
        if (version > 2) {
            if ((header[start + 5] & 0x40) != 0) {
                extendedHeaderFlag = 1;
            }
        }
        footerPresent = (header[start + 5] & 0x10) != 0;
        // The stored size excludes the 10-byte header, so it is added: a size of 257 returns 267.
        return readSyncSafeInt(header, start + 6) + 10;
    }

    public void parseFrames(byte[] frameBuff, int start) {
        int limit = frameBuff.length;
        int pos = start;

        // With an extended header, its sync-safe size replaces the flag and frames start that many
        // bytes later.
        if (extendedHeaderFlag == 1) {
            if (start < 0 || frameBuff.length - start < 4) {
                return;
            }
            extendedHeaderFlag = readSyncSafeInt(frameBuff, start);
            pos += extendedHeaderFlag;
        }

        limit -= 10; // 若有因限制长度而被破坏的帧，则会被丢弃
        if (footerPresent) {
            limit -= 10;
        }
        // parseFrame always returns a positive step, either a frame's full size or the distance to
        // limit, so this loop ends.
        while (pos < limit) {
            pos += parseFrame(frameBuff, pos, limit);
        }
    }

    /**
     * Each byte contributes its low seven bits: bytes 00 00 02 01 give (2 << 7) | 1 = 257.
     */
    public static int readSyncSafeInt(byte[] buff, int start) {
        int val0 = buff[start] & 0x7F;
        int val1 = buff[start + 1] & 0x7F;
        int val2 = buff[start + 2] & 0x7F;
        int val3 = buff[start + 3] & 0x7F;
        return (val0 << 21) | (val1 << 14) | (val2 << 7) | val3;
    }

    private int readBigEndian(byte[] buff, int start, int length) {
        int value = buff[start] & 0xFF;
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (buff[start + i] & 0xFF);
        }
        return value;
    }

    /**
     * 读取ID3v2的数据帧,并返回该帧的长度
     */
    private int parseFrame(byte[] frameBuff, int start, int limit) {
        final int frameStart = start;
        int idSize, headerSize;
        if (version == 2) {
            idSize = 3;
            headerSize = 6;
        } else {
            idSize = 4;
            headerSize = 10;
        }
        String id = new String(frameBuff, start, idSize);
        start += idSize;

        // The size field has the same width as the ID: three bytes for version 2, four otherwise,
        // read as plain big-endian.
        int frameLength = readBigEndian(frameBuff, start, idSize);
        start += idSize;

        // 帧长度非法或超出可读范围时，停止解析后续帧
        if (frameLength < 0 || frameLength > limit - frameStart) {
            // Returning the distance to limit makes parseFrames stop.
            return limit - frameStart;
        }

        if (version > 2) {
            // skip the two flag bytes
            start += 2;
        }
        // metadata length = frameLength - 1
        int dataLength = frameLength - 1;
        // The first data byte is the encoding code, which is why the text length is one less than
        // the frame length.
        byte code = frameBuff[start++];

        // 若本数据帧的编码不受支持，或长度过小，则跳过本帧
        if (dataLength <= 0 || start + dataLength > limit ||
                code < 0 || code >= ENCODINGS.length) {
            // Skipped frames still return their full size so the next frame is found.
            return frameLength + headerSize;
        }

        try {
            // Version 2 uses three-letter IDs and later versions four-letter ones; each pair fills
            // one field.
            switch (id) {
                case "TT2":
                case "TIT2":
                    if (this.title == null) {
                        this.title = new String(frameBuff, start, dataLength, ENCODINGS[code]).trim();
                    }
                    break;

                case "TP1":
                case "TPE1":
                    if (this.artist == null) {
                        this.artist = new String(frameBuff, start, dataLength, ENCODINGS[code]).trim();
                    }
                    break;

                case "TAL":
                case "TALB":
                    if (album == null) {
                        this.album = new String(frameBuff, start, dataLength, ENCODINGS[code]).trim();
                    }
                    break;

                case "TYE":
                case "TYER":
                    if (year == null) {
                        this.year = new String(frameBuff, start, dataLength, ENCODINGS[code]).trim();
                    }
                    break;
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return frameLength + headerSize;
    }

}
