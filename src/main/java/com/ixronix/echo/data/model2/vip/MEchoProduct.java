/*
 * Product record for several kinds of goods. The kind-specific payload sits in bells, sound, gift
 * or live_id, and the pricing sits in the nested ParamBean. The outer object pairs that ParamBean
 * with a signature string, and both are plain fields set through setters. ParamBean derives two
 * values: a discount scaled by ten, and a product id that falls back from pid to product_id.
 */
package com.ixronix.echo.data.model2.vip;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MEchoProduct extends BaseModel {
    /**
     * Kind codes; the numbering jumps from 7 to 12, so codes 8 to 11 are not defined here.
     */
    public static final int TYPE_VIP = 0;
    public static final int TYPE_GOLD = 1;
    public static final int TYPE_LIMIT_VIP = 2;
    public static final int TYPE_TICKET = 3;
    public static final int TYPE_SOUND = 4;
    public static final int TYPE_BELL = 5;
    public static final int TYPE_LIVE_GIFT = 6;
    public static final int TYPE_MUSIC_ALBUM = 7;
    public static final int TYPE_GROUP_INFO = 12;
    public static final int TYPE_GROUP_INFO_RENEW = 13;
    public static final int TYPE_MUSIC_COIN = 14;
    public MBells bells;
    public MVoiceDetails sound;

    private ParamBean param;

    private String signature;

    private String live_id;

    private MGift gift;
    public String getLive_id() {
        return live_id;
    }

    /**
     * The setter is named setLiveId while the getter is getLive_id, so code that looks them up by
     * matching names must use both spellings.
     */
    public void setLiveId(String live_id) {
        this.live_id = live_id;
    }

    public MGift getGift() {
        return gift;
    }

    public void setGift(MGift gift) {
        this.gift = gift;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }



    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean extends BaseModel {

        /**
         * Defaults hold until a setter or other population overrides them: a 0.95 discount and
         * channel ids 1 and 4.
         */
        private float discount = 0.95f;
        private String title;
        private String pid;
        private int type;

        private int coins_original;
        private String price;
        private int coins;
        private boolean isMitcCoin = false;
        private float mtc;
        private int[] allow_channels_id = new int[]{1, 4};

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public int[] getAllow_channels_id() {
            return allow_channels_id;
        }

        public float getMtc() {
            return mtc;
        }

        public void setMtc(float mtc) {
            this.mtc = mtc;
        }

        /**
         * Scans allow_channels_id for the id 5. With the default {1, 4} it returns false, so only
         * a list that includes 5 yields true.
         */
        public boolean supportPayPal() {
            for (int id : allow_channels_id) {
                if (5 == id)
                    return true;
            }
            return false;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getDiscount() {
            return discount;
        }

        /**
         * Scales the fraction by ten; for example, the default 0.95 gives 9.5.
         */
        public float getDiscount_10() {
            return discount * 10;
        }

        /**
         * product_id has no setter here and is read only as the fallback in getPid.
         */
        private String product_id;

        public String getPid() {

            // TextUtils.isEmpty is true for both null and "", so either one makes this return
            // product_id, which may itself be null.
            return TextUtils.isEmpty(pid) ? product_id : pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public int getCoins_original() {
            return coins_original;
        }

        public void setCoins_original(int coins_original) {
            this.coins_original = coins_original;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public boolean isMitcCoin() {
            return isMitcCoin;
        }

        public void setMitcCoin(boolean isMitcCoin) {
            this.isMitcCoin = isMitcCoin;
        }
    }
}
