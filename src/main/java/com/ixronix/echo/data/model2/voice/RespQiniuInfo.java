/*
 * Response model holding a QiniuFormat and a list of QiniuStream entries. The format carries a
 * file's duration, size, bit rate, format names, file name, stream count, title and artist. Only
 * the format has a public getter; streams is package-private and has no accessor. QiniuFormat is a
 * plain bean with a getter and setter per field and no other logic.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * Extends BaseResponse without a type argument, so the data sits in this class's own fields.
 */
public class RespQiniuInfo extends BaseResponse {

    public QiniuFormat getFormat() {
        return format;
    }

    QiniuFormat     format;
    ArrayList<QiniuStream> streams;

    public static class QiniuFormat {
        /**
         * The only floating-point field; size, bitRate and streamCount are int.
         */
        private double duration;
        private int            size;
        private int            bitRate;
        private String         formatName;
        private String         formatLongName;
        private String         fileName;
        private int            streamCount;
        private String         title;
        private String         artist;

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getBitRate() {
            return bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public String getFormatName() {
            return formatName;
        }

        public void setFormatName(String formatName) {
            this.formatName = formatName;
        }

        public String getFormatLongName() {
            return formatLongName;
        }

        public void setFormatLongName(String formatLongName) {
            this.formatLongName = formatLongName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getStreamCount() {
            return streamCount;
        }

        public void setStreamCount(int streamCount) {
            this.streamCount = streamCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }
    }

    /**
     * Declares no members, so a stream entry carries no data in this model.
     */
    public static class QiniuStream {
    }


}
