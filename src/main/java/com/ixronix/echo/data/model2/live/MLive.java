/*
 * Describes a live room as a LiveContent item: name, info, cover images, times, counts, share
 * data, conversation ids, a source list and pay-to-watch fields. Several interface methods give
 * fixed answers. Likes are not stored, and getSource, getCurrentSources, getUser and getUsers
 * return null. setCurrentSource and the int form of setShare_count do nothing. The share count is
 * held as a string and parsed on read, status defaults to "4", and live_status is compared against
 * three int constants.
 */
package com.ixronix.echo.data.model2.live;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MLive extends BaseModel implements LiveContent {

    private String name;
    private String info;
    private String pic;
    private String living_cover_pic;
    /**
     * 当前系统时间*
     */
    private String current_time;
    private String gift_count;
    private String online_count;

    private String channel_id;
    private ArrayList<MRateSource> source_list;
    private String start_time;
    private String end_time;
    public String live_time;
    private String share_url;
    private String share_text;
    private String share_pic;
    /**
     * The two conversation ids are stored side by side, and this class never chooses between them.
     */
    private String lean_conversation_id;
    private String imgo_conversation_id;

    /**
     * Defaults to "4", so getStatus returns that string, not null, when no status was ever set.
     */
    private String status="4";
    /**
     * Compared with the LIVE_STATUS_ constants. The default 0 matches none of them, so
     * statusProgressing starts false.
     */
    private int live_status;
    private int view_count;

    public String getImgo_conversation_id() {
        return imgo_conversation_id;
    }

    public void setImgo_conversation_id(String imgo_conversation_id) {
        this.imgo_conversation_id = imgo_conversation_id;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    //试看状态
    private String preview_pic;// 试看状态要展示的图片
    private int need_pay;//是否需要付费
    private int is_bought;// 是否已经买过

    public String getLean_conversation_id() {
        return lean_conversation_id;
    }

    public void setLean_conversation_id(String lean_conversation_id) {
        this.lean_conversation_id = lean_conversation_id;
    }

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

    /**
     * buy_web_view has a getter but no setter in this class.
     */
    private String buy_web_view;

    private String buy_url;

    private String mask_url;

    private int preview_seconds;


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

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    /**
     * Unlike likes and shares, the comment count is a stored int, and both interface methods act
     * on it.
     */
    private int comment_count;

    @Override
    public int getComment_count() {
        return comment_count;
    }

    @Override
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    @Override
    public String getShare_url() {
        return share_url;
    }

    @Override
    public String getPic() {
        return pic;
    }

    /**
     * No owner account is kept for a live room, so this always returns null.
     */
    @Override
    public MAccount getUser() {
        return null;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLiving_cover_pic() {
        return living_cover_pic;
    }

    public void setLiving_cover_pic(String living_cover_pic) {
        this.living_cover_pic = living_cover_pic;
    }

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public String getOnline_count() {
        return online_count;
    }

    public void setOnline_count(String online_count) {
        this.online_count = online_count;
    }

    /**
     * Likes are not tracked: the count is always 0, both like setters discard their argument, and
     * islike is always false.
     */
    @Override
    public int getLike_count() {
        return 0;
    }

    @Override
    public void setLike_count(int like_count) {
    }

    @Override
    public void setIs_like(int is_like) {

    }

    @Override
    public boolean islike() {
        return false;
    }

    /**
     * Parses the stored string only when it is non-empty and all digits. "120" gives 120, while
     * null, "" or "-5" give 0. A digit string above Integer.MAX_VALUE, such as "3000000000", makes
     * Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int getShare_count() {
        if (!TextUtils.isEmpty(share_count) && TextUtils.isDigitsOnly(share_count)) {
            return Integer.valueOf(share_count);
        }
        return 0;
    }

    @Override
    public int getView_count() {
        return view_count;
    }

    /**
     * The int form from LiveContent is a no-op. Only the String overload below changes
     * share_count, so writes through the interface leave the count unchanged.
     */
    @Override
    public void setShare_count(int share_count) {
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    private String share_count;

    @Override
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Always null. Playback sources come only from getSources, which returns source_list.
     */
    @Override
    public String getSource() {
        return null;
    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

    @Override
    public ArrayList<MRateSource> getSources() {
        return getSource_list();
    }

    /**
     * No current source is tracked: this returns null and setCurrentSource ignores its argument.
     * bitrate_pos is the only selection state this class keeps.
     */
    @Override
    public MRateSource getCurrentSources() {
        return null;
    }

    @Override
    public void setCurrentSource(MRateSource currentSource) {

    }

    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitratePos) {
        bitrate_pos = bitratePos;
    }

    /**
     * Fixed comment type 8 for live rooms, where MAlbum returns 6.
     */
    @Override
    public int getCommentType() {
        return 8;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    /**
     * True only when need_pay is 1 and is_bought is anything but 1. need_pay 1 with is_bought 0
     * gives true, is_bought 1 gives false, and need_pay 0 always gives false.
     */
    public boolean playTrailer() {
        return need_pay == 1 && is_bought != 1;
    }

    /**
     * 是否正在直播
     *
     * @return
     */
    public boolean statusProgressing() {
        // Only status 1 counts. The values 2, 3 and the default 0 all give false.
        return live_status == LIVE_STATUS_PROGRESSING;
    }

    /**
     * Codes for live_status. Only LIVE_STATUS_PROGRESSING is checked inside this class.
     */
    public static final int LIVE_STATUS_PROGRESSING = 1;//进行中
    public static final int LIVE_STATUS_PAUSE = 2;//未开始/暂停状态
    public static final int LIVE_STATUS_FINISHED = 3;//已结束

    /**
     * Public, and also read and written through getBitratePos and setBitratePos. It starts at 0.
     */
    public int bitrate_pos;

    /**
     * The 200 px cover the server sends with lists.
     */
    private String pic_200;

    public String getPic_200() {
        return pic_200;
    }

    /**
     * Place of this item in the recommended list it was shown in; 0 when it was not shown in one.
     */
    public int positionInList;

    /**
     * Set on the client when this item is an MV played through the live player, not a live room.
     */
    private boolean is_mv;

    /**
     * is_mv defaults to false, so an item counts as non-MV until setIsMv(true) is called.
     */
    public void setIsMv(boolean isMv) {
        this.is_mv = isMv;
    }

    public boolean isMv() {
        return is_mv;
    }

    /**
     * Source-retention annotation with no members. It is dropped at compile time and cannot be
     * seen through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveStatus {
    }
}
