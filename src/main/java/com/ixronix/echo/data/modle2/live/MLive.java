/*
 * Holds one live broadcast as plain fields and exposes them through the Playable interface.
 * Several Playable methods return fixed values, such as null for getSource, getUsers, getUser and
 * getCurrentSources, zero likes, false for islike and comment type 8. The like setters discard
 * their argument. Real data flows only through the source list, counts, share fields, picture,
 * name and info. A String status defaulting to "4" sits beside an int live_status checked against
 * the LIVE_STATUS constants, and need_pay with is_bought decides playTrailer.
 */
package com.ixronix.echo.data.modle2.live;

import android.text.TextUtils;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MLive extends BaseModel implements Playable{

    private String start_time;
    private String end_time;
    private ArrayList<MRateSource> source_list;
    /**
     * A String kept apart from the int live_status; it starts as "4" and is read only through
     * getStatus.
     */
    private String status = "4";

    
    /**
     * Writes view_count, which is declared further down beside getView_count; Java allows a field
     * to be used above its declaration.
     */
    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
    public String getLean_conversation_id() {
        return lean_conversation_id;
    }

    public void setLean_conversation_id(String lean_conversation_id) {
        this.lean_conversation_id = lean_conversation_id;
    }

    private String lean_conversation_id;
    private String share_text;
    private String share_pic;
    private String preview_pic;
    private int need_pay;
    private int is_bought;
    private String buy_web_view;
    private String buy_url;
    private String mask_url;
    private int preview_seconds;
    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getPreview_pic() {
        return preview_pic;
    }

    public void setPreview_pic(String preview_pic) {
        this.preview_pic = preview_pic;
    }


    public int getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }

    public int getIs_bought() {
        return is_bought;
    }

    public void setIs_bought(int is_bought) {
        this.is_bought = is_bought;
    }

    public String getBuy_web_view() {
        return buy_web_view;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public String getMask_url() {
        return mask_url;
    }

    public void setMask_url(String mask_url) {
        this.mask_url = mask_url;
    }

    public int getPreview_seconds() {
        return preview_seconds;
    }

    public void setPreview_seconds(int preview_seconds) {
        this.preview_seconds = preview_seconds;
    }

    private String channel_id;

    public String getChannel_id() {
        return channel_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<MRateSource> getSource_list() {
        return source_list;
    }

    public void setSource_list(ArrayList<MRateSource> source_list) {
        this.source_list = source_list;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Always null, because no single current source is kept; playable addresses come only from the
     * list returned by getSources.
     */
    @Override
    public String getSource() {
        return null;
    }

    /**
     * Discards its argument; a chosen source is not remembered, so getSource and getCurrentSources
     * stay null afterwards.
     */
    @Override
    public void setCurrentSource(MRateSource source) {

    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

    private int comment_count;

    @Override
    public int getComment_count() {
        return comment_count;
    }

    @Override
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Fixed at false; with getLike_count at 0 and empty setIs_like and setLike_count, like state
     * never changes on this type.
     */
    @Override
    public boolean islike() {
        return false;
    }

    private String share_url;

    @Override
    public String getShare_url() {
        return share_url;
    }

    private String pic;

    @Override
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    private String gift_count;

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    private String online_count;

    public String getOnline_count() {
        return online_count;
    }

    public void setOnline_count(String online_count) {
        this.online_count = online_count;
    }

    /**
     * Stored as text and parsed on each read; only setShare_count(String) writes it.
     */
    private String share_count;

    @Override
    public int getShare_count() {
        // Parses the stored text: "12" gives 12, null or "" gives 0, and "-3" gives 0 because the
        // minus sign fails isDigitsOnly. A digit string beyond int range, such as "3000000000",
        // passes both checks and makes Integer.valueOf throw NumberFormatException.
        return !TextUtils.isEmpty(share_count) && TextUtils.isDigitsOnly(share_count) ? Integer.valueOf(share_count) : 0;
    }

    @Override
    public int getLike_count() {
        return 0;
    }

    /**
     * Empty body, so this int overload leaves share_count unchanged.
     */
    @Override
    public void setShare_count(int share_count) {}

    @Override
    public MAccount getUser() {
        return null;
    }

    /**
     * Fixed at 8, unlike the 6 that MSitcomInfo returns from the same method.
     */
    @Override
    public int getCommentType() {
        return 8;
    }

    private int view_count;

    @Override
    public int getView_count() {
        return view_count;
    }

    @Override
    public void setIs_like(int is_like) {

    }

    @Override
    public void setLike_count(int like_count) {

    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    private String info;

    @Override
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private String name;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the very list object held in source_list, so changes made to it show up in the
     * model.
     */
    @Override
    public ArrayList<MRateSource> getSources() {
        return getSource_list();
    }

    @Override
    public MRateSource getCurrentSources() {
        return null;
    }



    public int bitrate_pos;


    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitrate_pos) {
        this.bitrate_pos=bitrate_pos;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Source retention drops the annotation at compile time, and it names no allowed values, so
     * any int can still be stored in live_status.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface LiveStatus{}

    /**
     * live_status starts at 0, which matches none of these three constants until a value is set.
     */
    public final static int LIVE_STATUS_PROGRESSING   = 1;
    public final static int LIVE_STATUS_PAUSE         = 2;
    public final static int LIVE_STATUS_FINISHED      = 3;


    @LiveStatus
    private int live_status;

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    /**
     * True only when need_pay is 1 and is_bought is anything but 1: need_pay 1 with is_bought 0
     * gives true, need_pay 1 with is_bought 1 gives false, and need_pay 0 always gives false.
     */
    public boolean playTrailer() {
        return need_pay == 1 && is_bought != 1;
    }

    /**
     * Checks the int live_status only; the String status field plays no part.
     */
    public boolean statusProgressing() {
        return  live_status == LIVE_STATUS_PROGRESSING;
    }
}
