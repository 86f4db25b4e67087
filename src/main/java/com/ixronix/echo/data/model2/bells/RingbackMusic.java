/*
 * Ringback tone record that exposes its fields through getters and setters and also answers the
 * SoundItem and PayTipsProvider interfaces. Prices and the discount are kept as strings;
 * getCoins_Int, getCoins_original_Int and getDiscount_Float parse them and fall back to fixed
 * defaults. Every local-file query (isDownloaded, isDownloadFileExit, getCacheFileOld,
 * deleteCache) and getSource goes through the MDownloadBells record attached with setDownloadBell.
 * Many SoundItem members return fixed constants. Equality depends only on the inherited id.
 */
package com.ixronix.echo.data.model2.bells;

import android.content.Context;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.vip.PayTipsProvider;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.manager.BellDownloader;

import java.io.File;

/**
 * ringback music bean . 回铃音
 */
public class RingbackMusic extends BaseModel implements PayTipsProvider, SoundItem {
    /**
     * View-type keys for my bells, liked bells and hot bells; none of them is read in this class.
     */
    public static final String VIEW_TYPE_MY_BELL = "my_bell";
    public static final String VIEW_TYPE_LIKE = "like_bell";
    public static final String VIEW_TYPE_HOT_BELL = "hot_bells";

    private String user_id;
    private String sound_id;
    private String name;
    private String pic;
    private String times;
    /**
     * coins, coins_original and coins_vip are all kept as strings; only the first two have int
     * parsers, and each of those falls back to 0.
     */
    private String coins;
    private String coins_original;
    /**
     * Discount factor as text; getDiscount_Float parses it and uses 0.95 when it is null or not a
     * number.
     */
    private String discount;
    private int share;

    public int getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(int is_mine) {
        this.is_mine = is_mine;
    }

    private int is_mine;

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Parses discount into a float. Any exception is logged and the 0.95 default is returned,
     * including the NullPointerException that Float.valueOf throws for a null string. For example,
     * "0.8" gives 0.8 and "abc" gives 0.95. getPayTips compares the result with 1.
     */
    public float getDiscount_Float() {
        float f = 0.95f;
        try {
            f = Float.valueOf(discount);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return f;
    }

    public void setDiscount(String discount) {
    }

    public String getDiscount() {
        return discount;
    }

    private String status;
    // 排序
    private String sort;
    //是否热卖
    private String is_hot;
    private String download_count;

    private String created_at;

    private String like_count;

    private String share_count;
    private String pic_100;
    private String pic_200;
    private String pic_300;
    private int buy_id;
    private String listType;

    /**
     * Download record attached through setDownloadBell; the source lookup and every local-file
     * method read it.
     */
    private MDownloadBells mDownloadBell;
    private int is_like;
    private String share_url;
    // share content
    private String share_content;
    // share name .
    private String share_name;
    private int is_buy;
    // 是否官方铃声
    private int is_official;
    // 是否独家铃声
    private int is_only;
    // 是否限时折扣
    private int is_limit_discount;
    /**
     * Like the labelled flags around it, these read as true in the is* methods only when exactly
     * 1; 0, 2 or any other value reads as false.
     */
    private int is_member_free;
    private int is_limit_free;
    // 是否有HOT标签
    private int is_hot_label;
    // 是否有NEW标签
    private int is_new_label;

    private String coins_vip;


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCoins() {
        return coins;
    }

    public String getCoins_original() {
        return coins_original;
    }

    /**
     * Parses coins_original. A null or non-integer string such as "12.5" is logged and yields 0,
     * while "30" yields 30. Only NumberFormatException is caught, and Integer.valueOf also throws
     * that for null.
     */
    public int getCoins_original_Int() {
        int amount = 0;
        try {
            amount = Integer.valueOf(coins_original);
        } catch (NumberFormatException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return amount;
    }

    public void setCoins_original(String coins_original) {
        this.coins_original = coins_original;
    }

    /**
     * Same parsing as getCoins_original_Int, applied to coins: "8" gives 8, and null or "free"
     * gives 0.
     */
    public int getCoins_Int() {
        int amount = 0;
        try {
            amount = Integer.valueOf(coins);
        } catch (NumberFormatException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return amount;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getDownload_count() {
        return download_count;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public int getBuy_id() {
        return buy_id;
    }

    public void setBuy_id(int buy_id) {
        this.buy_id = buy_id;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    @Override
    public String getPic_100() {
        // Falls back to pic and stores that value in pic_100, so later setPic calls no longer
        // change this result until setPic_100 replaces it.
        if (pic_100 == null) {
            pic_100 = getPic();
        }
        return pic_100;
    }

    public void setPic_100(String pic_100) {
        this.pic_100 = pic_100;
    }

    @Override
    public String getPic_200() {
        return pic_200;
    }

    public void setPic_200(String pic_200) {
        this.pic_200 = pic_200;
    }

    public String getPic_300() {
        return pic_300;
    }

    public void setPic_300(String pic_300) {
        this.pic_300 = pic_300;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public boolean isDownloaded(Object from) {
        // The from argument is ignored. The answer is whether BellDownloader finds a local file
        // for the attached download record, the same test isDownloadFileExit makes.
        return BellDownloader.getLocalFile(mDownloadBell) != null;
    }

    @Override
    public String getSource() {
        // Decrypted source from the download record, or an empty string when no record is
        // attached.
        if (getDownloadBell() != null) {
            return getDownloadBell().getSourceByDecrypt();
        } else {
            return "";
        }
    }

    @Override
    public String getCacheFileOld() {
        // Absolute path of the downloaded file, or an empty string when BellDownloader returns no
        // file.
        File file = BellDownloader.getLocalFile(getDownloadBell());
        return file == null ? "" : file.getAbsolutePath();
    }

    @Override
    public String getDes() {
        return "";
    }

    @Override
    public String getPic_500() {
        return null;
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public boolean isEchoMusic() {
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public int getDuration() {
        return 0;
    }


    @Override
    public void setDuration(int duration) {
    }

    @Override
    public boolean isDownloadFileExit() {
        return BellDownloader.getLocalFile(getDownloadBell()) != null;
    }

    @Override
    public void deleteCache() {
        // Deletes only when a local file is found; the boolean result of File.delete is discarded.
        File localFile = BellDownloader.getLocalFile(getDownloadBell());
        if (localFile != null) {
            localFile.delete();
        }
    }

    @Override
    public Object getGreenDataFromData() {
        return null;
    }

    public void setDownloadBell(MDownloadBells mDownloadBell) {
        this.mDownloadBell = mDownloadBell;
    }

    public MDownloadBells getDownloadBell() {
        return mDownloadBell;
    }

    @Override
    public boolean equals(Object o) {
        // Two ringbacks are equal only when both carry the same non-null inherited id, so an
        // instance with a null id is not even equal to itself.
        if (o instanceof RingbackMusic) {
            RingbackMusic music = (RingbackMusic) o;
            return id != null && id.equals(music.id);
        }
        return false;
    }

    @Override
    public boolean isShortVideo() {
        return false;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getIs_official() {
        return is_official;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public int getIs_only() {
        return is_only;
    }

    public void setIs_only(int is_only) {
        this.is_only = is_only;
    }

    @Override
    public boolean showPurchaseUI() {
        return false;
    }

    @Override
    public String getPayTips(Context context) {
        String tips = "";
        if (getDiscount_Float() >= 1) {
            tips = "";
        } else {
            tips = "";
        }
        return tips;
    }

    public boolean isLimitDiscount() {
        return is_limit_discount == 1;
    }

    public boolean isMemberFree() {
        return is_member_free == 1;
    }

    public boolean isLimitFree() {
        return is_limit_free == 1;
    }

    public boolean isHotLabel() {
        return is_hot_label == 1;
    }

    public boolean isNewLabel() {
        return is_new_label == 1;
    }

    public String getCoins_vip() {
        return coins_vip;
    }

    public void setCoins_vip(String coins_vip) {
        this.coins_vip = coins_vip;
    }
}
