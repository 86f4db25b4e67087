/*
 * Holds one actor entry: name, avatar, user id, follow state, coin totals and famous-status
 * fields, plus client-only selection and visibility state. Its main logic is toUser, which copies
 * the profile fields into one cached MAccount. It creates that account on the first call and
 * refills it on every later call. getAvatar reads through that same path, so calling it also
 * refreshes the cached account. isFamous tests famous_status against one fixed code. equals
 * compares the id inherited from BaseModel when both sides are MActor.
 */
package com.ixronix.echo.data.model2.live;

import android.view.View;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.account.MAccount;

import java.util.List;

/**
 * @Description:userModel
 */
public class MActor extends BaseModel {

    private String name;
    private String avatar;
    private String user_id;
    private String album_id;
    private String status;
    private String created_at;
    private String updated_at;
    private String info;
    private String followed_count;
    private int is_follow;
    private int famous_status;
    private int goods_coins;
    private int gift_coins;
    /**
     * Client-side selection flag. It starts false and changes only through setIsSelected.
     */
    private boolean isSelected = false;
    /**
     * Public view visibility value, starting as View.INVISIBLE. Callers read and write it
     * directly, with no accessor.
     */
    public int visibility = View.INVISIBLE;
    /**
     * Cached account that toUser creates when this is null and reuses on later calls.
     */
    MAccount account;

    private String famous_type_title;

    private String famous_sub_type_title;

    private String famous_icon;

    private List<MRank> mRankings;

    public String getName() {
        return name;
    }

    /**
     * Returns the avatar by way of toUser, so each call first rewrites every copied field of the
     * cached account.
     */
    public String getAvatar() {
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

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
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

    /**
     * True only when famous_status is exactly 103. Any other value, including the default 0, gives
     * false.
     */
    public boolean isFamous() {
        return famous_status == 103;
    }

    public List<MRank> getRankingUsers() {
        return mRankings;
    }

    public void setRankingUsers(List<MRank> rank) {
        mRankings = rank;
    }

    /**
     * Creates the account once, then overwrites id, name, avatar, follow state, intro, follower
     * count and famous status on every call. A caller holding the returned object therefore sees
     * later field changes after the next call. followed_count is parsed with StringUtils.parseInt,
     * so "42" becomes 42.
     */
    public MAccount toUser() {
        if (account == null) {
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
        if (o instanceof MActor) {
            // Equality between two actors depends only on the inherited id. Any other type falls
            // back to BaseModel's equals.
            return this.id.equals(((MActor) o).id);
        }
        return super.equals(o);
    }
}
