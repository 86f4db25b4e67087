/*
 * Model of one ringback tone from the server, adding pricing helpers and a link to locally
 * downloaded audio. It implements PayTipsProvider and RateSourceItem, so other code can treat a
 * bell as a playable source. Every file-related method looks the file up through
 * BellDownloader.getLocalFile with the attached MDownloadBells, so setDownloadBell must be called
 * before they can report a file. Price fields arrive as strings and are parsed on demand, with
 * fallbacks instead of thrown exceptions. Equality compares only the id that this class inherits,
 * since it declares no id of its own.
 */
package com.ixronix.echo.data.model2.bells;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.vip.PayTipsProvider;
import com.ixronix.echo.data.model2.voice.RateSourceItem;
import com.ixronix.echo.manager.BellDownloader;

import java.io.File;

/**
 * 彩铃
 */
public class MBells extends BaseModel implements PayTipsProvider, RateSourceItem {

    private String user_id;
    private String name;
    private String pic;
    private String times;
    private String coins;
    private String coins_original;
    private String discount;
    private String status;
    private String sort;
    private String is_hot;
    private String download_count;
    private String created_at;
    private String like_count;
    private String share_count;
    private String pic_100;
    private String pic_200;
    private String pic_300;
    private int    buy_id;
    private int    is_like;

    private String listType;
    private String coins_vip;   // vip 价格

    public long getKuyin_id() {
        return kuyin_id;
    }

    public void setKuyin_id(long kuyin_id) {
        this.kuyin_id = kuyin_id;
    }

    private long          kuyin_id;
    private int           share;
    private int           is_mine;

    public int getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(int is_mine) {
        this.is_mine = is_mine;
    }

    private int is_only;

    private int is_official;

    private int is_hot_label;
    private int is_new_label;


    private int is_buy;
    private int is_limit_free;      // 限时免费 0：否 1：是
    private int is_member_free;     // 是否会员免费 0：否 1：是
    private int is_limit_discount;  // 是否限时打折 0：否 1：是

    private    String share_url;           // 分享地址
    private    String share_name;          // 分享名称
    private    String share_content;       // 分享内容
    public static final String VIEW_TYPE_MY_BELL = "my_bell";
    public static final String VIEW_TYPE_LIKE    = "like_bell";
    public static final String VIEW_TYPE_HOT_BELL="hot_bells";
    public static final String VIEW_TYPE_NEW_BELL="new_bells";

    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    private String sound_id;


    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Parses the discount string and falls back to 0.95 on any failure; null also lands in the
     * catch, because Float.valueOf throws for it. For example "0.8" gives 0.8f, while "abc" or
     * null gives 0.95f.
     */
    public float getDiscount_Float() {
        float result;
        try {
            result = Float.valueOf(discount);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = 0.95f;
        }
        return result;
    }

    public void setDiscount(String discount) {

    }

    public String getDiscount() {
        return discount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
     * Returns 0 when coins_original is null or not an integer, because Integer.valueOf throws
     * NumberFormatException in both cases. For example "12" gives 12, while "12.5" gives 0.
     */
    public int getCoins_original_Int() {
        int value = 0;
        try {
            value = Integer.valueOf(coins_original);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }

    public void setCoins_original(String coins_original) {
        this.coins_original = coins_original;
    }

    /**
     * Same parsing rule as getCoins_original_Int, applied to coins: "30" gives 30, while null or
     * "free" gives 0.
     */
    public int getCoins_Int() {
        int value = 0;
        try {
            value = Integer.valueOf(coins);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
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
        // Falls back to the main pic and stores it in pic_100, so later calls keep returning that
        // value even if pic changes. If pic is also null, pic_100 stays null and the fallback is
        // tried again on the next call.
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

    /**
     * This method and several others below return fixed values: type 0, empty user name and
     * description, false flags, null pic_500 and green data, and duration 0. Callers therefore get
     * no per-bell variation from them.
     */
    @Override
    public int getType() {
        return 0;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public boolean isEchoMusic() {
        return false;
    }

    // 本地具体文件 存储文件使用
    private MDownloadBells mDownloadBell;

    /**
     * The argument is ignored; the answer depends only on whether BellDownloader finds a local
     * file for the attached download record.
     */
    @Override
    public boolean isDownloaded(Object o) {
        return null != BellDownloader.getLocalFile(mDownloadBell);
    }

    @Override
    public boolean isShortVideo() {
        return false;
    }

    /**
     * Returns an empty string when no download record is attached, otherwise the record's
     * decrypted source.
     */
    @Override
    public String getSource() {
        return getDownloadBell() != null ? getDownloadBell().getSourceByDecrypt() : "";
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    /**
     * Gives the absolute path of the local file, or an empty string when BellDownloader finds
     * none.
     */
    @Override
    public String getCacheFileOld() {
        File file = BellDownloader.getLocalFile(getDownloadBell());
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Performs the same lookup as isDownloaded, but reads the record through getDownloadBell.
     */
    @Override
    public boolean isDownloadFileExit() {
        return BellDownloader.getLocalFile(getDownloadBell()) != null;
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public Object getGreenDataFromData() {
        return null;
    }

    /**
     * Deletes the local file if one is found; the boolean result of File.delete is not checked, so
     * a failed delete goes unreported.
     */
    @Override
    public void deleteCache() {
        File file = BellDownloader.getLocalFile(getDownloadBell());
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public String getDes() {
        return "";
    }

    public void setDownloadBell(MDownloadBells downloadBell) {
        mDownloadBell = downloadBell;
    }

    public MDownloadBells getDownloadBell() {
        return mDownloadBell;
    }

    /**
     * Two bells are equal only when both have the same non-null id. A bell whose id is null equals
     * nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MBells) {
            MBells vd = (MBells) o;
            return id != null && id.equals(vd.id);
        }
        return false;
    }

    @Override
    public String getPic_500() {
        return null;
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
    public int getDuration() {
        return 0;
    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public String getPayTips(Context context) {
        String payTips = "";
        float discount = getDiscount_Float();
        if (discount >= 1) {
        }
        return payTips;
    }

    @Override
    public boolean showPurchaseUI() {
        return false;
    }

    // 是否限时 打折
    public boolean isLimitDiscount() {
        return is_limit_discount == 1;
    }

    // 是否会员 免费
    public boolean isMemberFree() {
        return is_member_free == 1;
    }

    // 是否限时 免费
    public boolean isLimitFree() {
        return is_limit_free == 1;
    }

    // 是否是hot标签
    public boolean isHotLabel() {
        return is_hot_label == 1;
    }

    // 是否是new标签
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
