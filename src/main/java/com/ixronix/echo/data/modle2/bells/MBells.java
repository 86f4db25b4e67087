/*
 * Models one bell entry, with prices and counts held as text, int flags where only 1 counts as
 * true, and an optional download record. It fills the Purchasable and Downloadable contracts.
 * Purchase tips parse the discount and coin strings on demand and fall back to defaults when they
 * don't parse. Each local-file check goes through the attached MDownloadBells and BellFileManager.
 * Several interface members return fixed values instead of stored data. getSource gives empty text
 * until setDownloadBell attaches a record.
 */
package com.ixronix.echo.data.modle2.bells;

import android.content.Context;

import com.ixronix.app.R;
import com.ixronix.echo.data.modle2.vip.Purchasable;
import com.ixronix.echo.data.modle2.voice.Downloadable;
import com.ixronix.echo.manager.BellFileManager;
import com.garvobex.utils.BaseModel;

import java.io.File;

public class MBells extends BaseModel implements Purchasable, Downloadable {
    /**
     * Constant tags that callers can store in listType to mark an entry.
     */
    public static final String VIEW_TYPE_HOT_BELL = "hot_bells";
    public static final String VIEW_TYPE_MY_BELL = "my_bell";
    public static final String VIEW_TYPE_LIKE = "like_bell";
    private String user_id;
    private String sound_id;
    private String name;
    private String pic;
    private String times;
    private String is_hot;
    /**
     * Stored as text. getCoins_Int parses it and returns 0 when it is null or not a whole number,
     * so "12.5" gives 0.
     */
    private String coins;
    /**
     * 原价
     */
    private String coins_original;
    private String status;
    private String sort;
    private String download_count;
    private String created_at;
    private String like_count;
    private String share_count;
    private String pic_300;
    private String pic_200;
    private String pic_100;
    private String listType;//存放的列表类型
    /**
     * 支付折扣
     */
    private String discount;

    private int is_like;

    /**
     * Source of every file check and of getSource; it stays null until setDownloadBell is called.
     */
    private MDownloadBells mDownloadBell;

    private int buy_id;
    private int is_buy;
    private int is_official;

    private int is_only;
    private String share_url;
    private String share_content;
    private String share_name;

    /**
     * 特权价格
     */
    private String coins_vip;

    /**
     * Server flags read by isLimitFree, isLimitDiscount, isMemberFree, isHotLabel and isNewLabel;
     * only the value 1 makes those return true.
     */
    private int is_limit_free;
    private int is_limit_discount;
    private int is_member_free;
    private int is_hot_label;
    private int is_new_label;

    /**
     * A null or unparsable discount throws inside Float.valueOf, is caught, and yields 0.95. A
     * missing discount therefore still counts as below 1 in getPayTips. For example, "0.8" gives
     * 0.8 and "abc" gives 0.95.
     */
    public float getDiscount_Float() {
        try {
            return Float.valueOf(discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.95F;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
    }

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
     * Integer.valueOf throws NumberFormatException for null as well as for text like "9.5", so
     * both yield 0 here and in getCoins_Int.
     */
    public int getCoins_original_Int() {
        try {
            return Integer.valueOf(coins_original);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setCoins_original(String coins_original) {
        this.coins_original = coins_original;
    }

    public int getCoins_Int() {
        try {
            return Integer.valueOf(coins);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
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
     * No 500-pixel image is held for bells, so this always returns null and interface callers must
     * allow for it.
     */
    @Override
    public String getPic_500() {
        return null;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * Bells carry no description or user name, so these return empty text; getType and getDuration
     * likewise return a fixed 0.
     */
    @Override
    public String getDes() {
        return "";
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void setDuration(int value) {

    }

    /**
     * True only when getSource yields a non-null path that names an existing file; the path itself
     * comes decrypted from the download record.
     */
    @Override
    public boolean isLocal() {
        String source = getSource();
        return source == null ? false : new File(source).exists();
    }

    /**
     * This method and isDownloaded both ask BellFileManager to resolve the download record to a
     * file and treat a null result as not downloaded. isDownloaded reads the field directly and
     * does not use its userId argument.
     */
    @Override
    public boolean isDownloadFileExit() {
        return BellFileManager.getBellFile(getDownloadBell()) != null;
    }

    @Override
    public boolean isDownloaded(Object userId) {
        return BellFileManager.getBellFile(mDownloadBell) == null ? false : true;
    }

    /**
     * Returns empty text, not null, when no download record is attached. isLocal's null branch is
     * therefore reached only when getSourceByDecrypt itself returns null.
     */
    @Override
    public String getSource() {
        return getDownloadBell() != null ? getDownloadBell().getSourceByDecrypt() : "";
    }

    /**
     * Absolute path of the file BellFileManager resolves, or empty text when it finds none.
     */
    @Override
    public String getCacheFileOld() {
        File file = BellFileManager.getBellFile(getDownloadBell());
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Deletes the resolved file only when BellFileManager returns one; otherwise does nothing.
     */
    @Override
    public void deleteCache() {
        File file = BellFileManager.getBellFile(getDownloadBell());
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public boolean isEchoMusic() {
        return false;
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public Object getGreenDataFromData() {
        return null;
    }

    public void setDownloadBell(MDownloadBells downloadBell) {
        this.mDownloadBell = downloadBell;
    }

    public MDownloadBells getDownloadBell() {
        return mDownloadBell;
    }

    /**
     * Identity rests only on the id field inherited from BaseModel. An entry whose id is null is
     * unequal to every object, itself included.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MBells) {
            MBells m = (MBells) o;
            return id == null ? false : id.equals(m.id);
        }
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

    /**
     * Returns empty text when the parsed discount is 1 or more. Otherwise it fills
     * limit_pay_detail_tips with the discount and the coins saved. For example, discount "0.8",
     * coins_original "100" and coins "80" give "0.8" and "20". An absent discount uses 0.95, and
     * unparsable coin strings count as 0.
     */
    @Override
    public String getPayTips(Context context) {
        if (getDiscount_Float() >= 1.0F) {
            return "";
        }
        return context.getResources().getString(R.string.limit_pay_detail_tips, String.valueOf(getDiscount_Float()),
                String.valueOf(getCoins_original_Int() - getCoins_Int()));
    }

    /**
     * Always false for bells, whatever the price flags say.
     */
    @Override
    public boolean showPurchaseUI() {
        return false;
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

    /**
     * Kept as text and never parsed here, unlike coins and coins_original.
     */
    public String getCoins_vip() {
        return coins_vip;
    }

    public void setCoins_vip(String coins_vip) {
        this.coins_vip = coins_vip;
    }
}
