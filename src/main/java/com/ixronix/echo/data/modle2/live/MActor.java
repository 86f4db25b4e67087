/*
 * Holds an actor's profile, coin and follow counts, ranking list and view state. toUser copies the
 * profile fields into one cached MAccount, and getAvatar reads the avatar back through that
 * account, so each call refreshes the account from the current fields. Equality compares the
 * inherited id with other actors, while visibility and isSelected are view state kept on the
 * model.
 */
package com.ixronix.echo.data.modle2.live;

import android.view.View;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

import java.util.List;

public class MActor extends BaseModel {

    /**
     * name : 演员名字
     * avatar : 演员头像
     * user_id : 32323
     * album_id : 340
     * status : 1
     * created_at : 13931234366
     * updated_at : 13931234366
     */
    MAccount account;
    private String name;
    private String avatar;
    private String user_id;
    private String album_id;
    private String status;
    private String created_at;
    private String updated_at;
    private String famous_type_title;
    private String famous_sub_type_title;
    private String famous_icon;
    /**
     * Kept as text here; toUser parses it to an int for the account.
     */
    private String followed_count;
    /**
     * Compared against 103 in isFamous and copied into the account by toUser.
     */
    private int famous_status;
    private int gift_coins;
    private int goods_coins;
    /**
     * Stored as an int and passed to the account unchanged.
     */
    private int is_follow;
    /**
     * Free text that toUser passes to the account as its intro.
     */
    private String info;

    /**
     * Exposed as getRankingUsers and setRankingUsers rather than under the field name.
     */
    private List<MRank> mRankings;   // 活动排名列表
    /**
     * Local selection flag, false by default; toUser does not copy it.
     */
    private boolean isSelected = false;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        // Goes through toUser rather than returning avatar directly, which also rewrites the
        // cached account's fields; the result is whatever MAccount.getAvatar returns for the
        // avatar just set.
        return toUser().getAvatar();
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getFamous_status() {
        return famous_status;
    }

    public int getGift_coins() {
        return gift_coins;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setFamous_status(int famous_status) {
        this.famous_status = famous_status;
    }

    public void setGift_coins(int gift_coins) {
        this.gift_coins = gift_coins;
    }

    public int getGoods_coins() {
        return goods_coins;
    }

    public void setGoods_coins(int goods_coins) {
        this.goods_coins = goods_coins;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFollowed_count() {
        return followed_count;
    }

    public void setFollowed_count(String followed_count) {
        this.followed_count = followed_count;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getFamous_type_title() {
        return famous_type_title;
    }

    public void setFamous_type_title(String famous_type_title) {
        this.famous_type_title = famous_type_title;
    }

    public String getFamous_sub_type_title() {
        return famous_sub_type_title;
    }

    public void setFamous_sub_type_title(String famous_sub_type_title) {
        this.famous_sub_type_title = famous_sub_type_title;
    }

    public String getFamous_icon() {
        return famous_icon;
    }

    public void setFamous_icon(String famous_icon) {
        this.famous_icon = famous_icon;
    }

    public boolean isFamous(){
        // True only when famous_status is exactly 103.
        return famous_status == 103;
    }

    public List<MRank> getRankingUsers() {
        return mRankings;
    }

    public void setRankingUsers(List<MRank> rankings) {
        mRankings = rankings;
    }

    /**
     * Creates the account once and reuses it, but rewrites all seven copied fields on every call
     * so it tracks the latest setters. Callers holding the returned account see it change on the
     * next toUser or getAvatar call.
     */
    public MAccount toUser(){
        if (account == null){
            account = new MAccount();
        }
        account.setId(user_id);
        account.setName(name);
        account.setAvatar(avatar);
        account.setIs_follow(is_follow);
        account.setIntro(info);
        account.setFollowed_count(StringUtils.parseInt(followed_count));
        account.setFamous_status(famous_status);
        return account;
    }

    @Override
    public boolean equals(Object o) {
        // Another MActor matches when its inherited id equals this one's; any other object falls
        // back to the superclass equals.
        return o instanceof MActor ? id.equals(((MActor) o).id) : super.equals(o);
    }
    /**
     * Public view visibility kept on the model, starting as View.INVISIBLE.
     */
    public int visibility = View.INVISIBLE;
}
