/*
 * Response describing a media file: a FormatInfo block of container-level values and a list of
 * per-stream entries. Of the two, only the format block has a getter here.
 */
package com.ixronix.echo.data.modle2.voice;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespQiniuInfo extends BaseRespone2  {
    /**
     * Package-private and without a setter; outside this package it is reachable only through
     * getFormat.
     */
    FormatInfo format;
    ArrayList<StreamInfo> streams;

    public FormatInfo getFormat() {
        return format;
    }
    /**
     * Container-level values; duration is a double that can be used directly, while start_time,
     * bit_rate and size are kept as strings and must be parsed by callers that need numbers.
     */
    public static class FormatInfo{
        private double duration;
        private int probe_score;
        private int nb_streams;
        private String format_long_name;
        private String start_time;
        private String bit_rate;
        private int nb_programs;
        private String format_name;
        private String size;
        /**
         * Each getter and setter pair reads or replaces one field with no checks, so values can be
         * changed after the response is built.
         */
        public double getDuration() {
            return duration;
        }
        public void setDuration(double duration) {
            this.duration = duration;
        }
        public int getProbe_score() {
            return probe_score;
        }
        public void setProbe_score(int probe_score) {
            this.probe_score = probe_score;
        }
        public int getNb_streams() {
            return nb_streams;
        }
        public void setNb_streams(int nb_streams) {
            this.nb_streams = nb_streams;
        }
        public String getFormat_long_name() {
            return format_long_name;
        }
        public void setFormat_long_name(String format_long_name) {
            this.format_long_name = format_long_name;
        }
        public String getStart_time() {
            return start_time;
        }
        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
        public String getBit_rate() {
            return bit_rate;
        }
        public void setBit_rate(String bit_rate) {
            this.bit_rate = bit_rate;
        }
        public int getNb_programs() {
            return nb_programs;
        }
        public void setNb_programs(int nb_programs) {
            this.nb_programs = nb_programs;
        }
        public String getFormat_name() {
            return format_name;
        }
        public void setFormat_name(String format_name) {
            this.format_name = format_name;
        }
        public String getSize() {
            return size;
        }
        public void setSize(String size) {
            this.size = size;
        }
    }
    public static class StreamInfo{
    }
}
