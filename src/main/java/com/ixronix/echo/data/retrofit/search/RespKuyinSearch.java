/*
 * Response wrapper for the kuyin-ring endpoint: a BaseResponse whose result is a KuyinSearch
 * holding a list of MKuyinMusic rows. SearchRequests.search turns it into a RespSearch by copying
 * only that list into SearchResult.data. SearchResult also has a ringback_music list of the same
 * row type. Every value is kept as a String, so any numeric or flag reading is left to callers.
 */
package com.ixronix.echo.data.retrofit.search;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespKuyinSearch extends BaseResponse<RespKuyinSearch.KuyinSearch> {

    /**
     * Static nested, so rows can be created without an enclosing RespKuyinSearch. Counts, sizes,
     * the duration and the yes-or-no style fields are all Strings here, so consumers must parse
     * them and handle null or non-numeric text themselves.
     */
    public static class MKuyinMusic extends BaseModel {

        private String aacsz;
        private String aacurl;
        private String mp3sz;
        private String imgurl;
        private String ringhot;
        private String aword;
        private String duration;
        private String setlocal;
        private String canshare;
        private String cansend;
        private String likecount;
        private String listencount;
        private String ringtype;
        private String isuncheck;
        private String singer;
        private String audiourl;
        private String title;

        public String getAacsz() {
            return aacsz;
        }

        public void setAacsz(String aacsz) {
            this.aacsz = aacsz;
        }

        public String getAacurl() {
            return aacurl;
        }

        public void setAacurl(String aacurl) {
            this.aacurl = aacurl;
        }

        public String getMp3sz() {
            return mp3sz;
        }

        public void setMp3sz(String mp3sz) {
            this.mp3sz = mp3sz;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getRinghot() {
            return ringhot;
        }

        public void setRinghot(String ringhot) {
            this.ringhot = ringhot;
        }

        public String getAword() {
            return aword;
        }

        public void setAword(String aword) {
            this.aword = aword;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getSetlocal() {
            return setlocal;
        }

        public void setSetlocal(String setlocal) {
            this.setlocal = setlocal;
        }

        public String getCanshare() {
            return canshare;
        }

        public void setCanshare(String canshare) {
            this.canshare = canshare;
        }

        public String getCansend() {
            return cansend;
        }

        public void setCansend(String cansend) {
            this.cansend = cansend;
        }

        public String getLikecount() {
            return likecount;
        }

        public void setLikecount(String likecount) {
            this.likecount = likecount;
        }

        public String getListencount() {
            return listencount;
        }

        public void setListencount(String listencount) {
            this.listencount = listencount;
        }

        public String getRingtype() {
            return ringtype;
        }

        public void setRingtype(String ringtype) {
            this.ringtype = ringtype;
        }

        public String getIsuncheck() {
            return isuncheck;
        }

        public void setIsuncheck(String isuncheck) {
            this.isuncheck = isuncheck;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A non-static inner class, unlike MKuyinMusic: every instance is tied to an enclosing
     * RespKuyinSearch, and plain new KuyinSearch() compiles only inside an instance context of
     * that outer class.
     */
    public class KuyinSearch extends BaseModel{
        /**
         * retcode, retdesc, more and px are not copied when SearchRequests.search converts this
         * response, so code that needs them must work with RespKuyinSearch directly.
         */
        private String retcode;
        private String retdesc;
        private String more;
        private String px;

        /**
         * Public with no accessor. The conversion in SearchRequests.search reads it directly and
         * hands the same list object to the converted SearchResult.
         */
        public ArrayList<MKuyinMusic> data;

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }

        public String getRetdesc() {
            return retdesc;
        }

        public void setRetdesc(String retdesc) {
            this.retdesc = retdesc;
        }

        public String getMore() {
            return more;
        }

        public void setMore(String more) {
            this.more = more;
        }

        public String getPx() {
            return px;
        }

        public void setPx(String px) {
            this.px = px;
        }
    }
}
