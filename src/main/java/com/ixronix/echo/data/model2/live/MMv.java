/*
 * Live or music-video item built on MVoiceDetails that also satisfies LiveContent. It adds ticket
 * and pricing data, schedule labels, preview images, viewer lists, sharing fields and a gift
 * ranking. Its picture getters chain into one another: getPic_100, getPic_200 and getPic_500 fall
 * back to getCover_url, which falls back to getPic. getPic in turn falls back to the sized fields
 * and cover_url. Comment counts are kept in bullet_count, and updateCount refreshes counters from
 * a newer copy of the same item.
 */
package com.ixronix.echo.data.model2.live;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class MMv extends MVoiceDetails implements LiveContent {

    private int                          bullet_count;
    private String                       duration_title;
    private ArrayList<GiftCountRank> gift_count_rank;
    private String                       start_time;
    private String                       start_time_label;
    private String                       start_time_title;
    private String                       info_url;
    private String users_count;
    private float  ticket_price;
    private float  price;
    private float  coins;
    private String has_ticket;
    private String has_ticket_label;
    private ArrayList<Image>   previews;
    private ArrayList<MAccount> users;
    private String             echo_app_url;
    private String             share_url;
    private String             cover_url;
    private String             cover_url_260;
    private String             pic_url;
    private String             stream_live_url;
    private String             share_pic;
    private String             share_text;
    private         boolean isPlay;
    private         float   vip_price;
    private int hot_status;

    @Override
    public void setCurrentSource(MRateSource source) {
        super.setCurrentSource(source);
    }

    public ArrayList<GiftCountRank> getGift_count_rank() {
        return gift_count_rank;
    }

    public String getStart_time_label() {
        return start_time_label;
    }

    public String getUsers_count() {
        return users_count;
    }

    @Override
    public String getPic() {
        if (pic != null && !pic.contains("http://") && !pic.contains("https://")) {
            pic = "http://cdn.example" + pic;
        }
        // Only when pic is null is the first non-null of pic_500, pic_200 and pic_100 returned,
        // read from the raw fields rather than the overridden getters.
        if (pic ==null&&pic_500!=null){
            return pic_500;
        }
        if (pic ==null&&pic_200!=null){
            return pic_200;
        }
        if (pic ==null&&pic_100!=null){
            return pic_100;
        }
        // A non-empty cover_url wins over pic. With pic set and cover_url empty, pic is returned;
        // with both set, cover_url is returned.
        return TextUtils.isEmpty(cover_url)?pic:cover_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    /**
     * With cover_url empty this defers to getPic, which can still return a sized picture or null.
     */
    public String getCover_url() {
        return TextUtils.isEmpty(cover_url)?getPic():cover_url;
    }

    public String getCover_url_260() {
        return cover_url_260;
    }

    /**
     * Each sized getter falls back to the cover URL when its own field is empty. No cycle occurs
     * because getPic reads the fields directly.
     */
    @Override
    public String getPic_100() {
        return TextUtils.isEmpty(pic_100)?getCover_url():pic_100;
    }

    @Override
    public String getPic_200() {
        return TextUtils.isEmpty(pic_200)?getCover_url():pic_200;
    }

    @Override
    public String getPic_500() {
        return TextUtils.isEmpty(pic_500)?getCover_url():pic_500;
    }

    public String getDuration_title() {
        return duration_title;
    }

    public String getStart_time_title() {
        return start_time_title;
    }

    public String getInfo_url() {
        return info_url;
    }

    public float getTicket_price() {
        return ticket_price;
    }

    public float getPrice() {
        return price;
    }

    public String getHas_ticket() {
        return has_ticket;
    }

    public String getHas_ticket_label() {
        return has_ticket_label;
    }

    public ArrayList<Image> getPreviews() {
        return previews;
    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<MAccount> users) {
        this.users = users;
    }

    /**
     * True only when has_ticket is exactly "1"; null or any other text gives false.
     */
    public boolean isJoined() {
        return "1".equals(has_ticket);
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCoins() {
        return coins;
    }

    public void setCoins(float coins) {
        this.coins = coins;
    }

    public String getStart_time() {
        return start_time;
    }

    @Override
    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public String getEcho_app_url() {
        return echo_app_url;
    }

    public void setEcho_app_url(String echo_app_url) {
        this.echo_app_url = echo_app_url;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    /**
     * The source string comes from getOriginSource, not from a selected rate source.
     */
    @Override
    public String getSource() {
        return getOriginSource();
    }

    /**
     * The comment count is stored in bullet_count, so getComment_count reads back this value.
     */
    @Override
    public void setComment_count(int comment_count) {
        bullet_count = comment_count;
    }

    @Override
    public int getComment_count() {
        return bullet_count;
    }

    @Override
    public ArrayList<MRateSource> getSources() {
        return source_list;
    }

    /**
     * Always null here; this override tracks no current source.
     */
    @Override
    public MRateSource getCurrentSources() {
        return null;
    }

    /**
     * Ranking row that is an MAccount plus a gift count and a position.
     */
    public static class GiftCountRank extends MAccount {
        int gift_count;
        int position;

        public int getGift_count() {
            return gift_count;
        }

        public void setGift_count(int gift_count) {
            this.gift_count = gift_count;
        }
    }

    /**
     * Preview image holding a URL and an optional type string.
     */
    public static class Image extends BaseModel {
        private String type;
        private String url;

        public Image(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Copies the share URL and the view, comment and like counts only when data is non-null and
     * its id equals this id. All other fields stay unchanged.
     */
    public void updateCount(MMv data) {
        if (data != null && data.getId().equals(id)) {
            share_url = data.getShare_url();
            view_count=data.getView_count();
            bullet_count=data.getComment_count();
            like_count=data.getLike_count();
        }
    }

    /**
     * Fixed comment type value 2, versus 6 in MSitcomInfo.
     */
    @Override
    public int getCommentType() {
        return  2;
    }

}
