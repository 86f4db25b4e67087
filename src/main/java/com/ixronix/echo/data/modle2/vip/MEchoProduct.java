/*
 * Describes a product offered for purchase: a type-specific payload (a sound, bells, or a live
 * gift with its live id), a signature string, and a ParamBean with price, coin cost, discount and
 * allowed payment channels. ParamBean's support checks scan its channel list for the string codes
 * "1", "2", "4" and "5", which line up with PayStyle.PAY_BY_ALIPAY, PAY_BY_WECHAT, PAY_BY_COINS
 * and PAY_BY_PAY_PAL.
 */
package com.ixronix.echo.data.modle2.vip;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.bells.MBells;
import com.ixronix.echo.data.modle2.live.MGift;
import com.garvobex.utils.BaseModel;

public class MEchoProduct extends BaseModel {
    /**
     * Product type codes compared against ParamBean.type, which PayRequest.getProductType returns.
     */
    public static final int TYPE_VIP           = 0;
    public static final int TYPE_GOLD          = 1;
    public static final int TYPE_LIMIT_VIP     = 2;
    public static final int TYPE_TICKET        = 3;
    public static final int TYPE_SOUND         = 4;
    public static final int TYPE_BELL          = 5;
    public static final int TYPE_LIVE_GIFT     = 6;
    public static final int TYPE_MUSIC_ALBUM   = 7;

    /**
     * sound and bells are public fields; sound also has a getter and setter, while bells is only
     * reached directly.
     */
    public  MVoiceDetails   sound;   //音频
    private String         live_id;
    private MGift          gift;
    private String         signature;
    private ParamBean      param;
    public  MBells         bells;

    public String getLive_id() {
        return live_id;
    }

    /**
     * Writes live_id even though the name differs from the getter getLive_id.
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

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    public MVoiceDetails getSound() {
        return sound;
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

    /**
     * Pricing and payment options for the product; unset, a ParamBean reports a 0.95 discount and
     * allows channels 1, 2 and 4.
     */
    public static class ParamBean extends BaseModel {
        private int pid;
        private int type;
        private String title;
        private String price;
        private int coins;  //用金币付费时的金币数量。
        private int coins_original;
        /**
         * Stays 0.95 unless setDiscount is called; getDiscount_10 scales it by ten, so the default
         * reads as about 9.5.
         */
        private float discount =0.95f;
        // 支付渠道id：1 支付宝, 2 微信, 4 金币, 5 PayPal
        private String[] allow_channels_id = new String[]{"1",
                "2", "4"};

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public String[] getAllow_channels_id() {
            return allow_channels_id;
        }

        /**
         * Each support check is a linear scan of allow_channels_id calling equals on the literal,
         * so a null entry is skipped; with the default array supportPayPal returns false and the
         * other three return true.
         */
        public boolean supportPayPal(){

            for(String id : allow_channels_id){
                if("5".equals(id)){
                    return true;
                }
            }
            return false;
        }

        public boolean supportCoinsPay(){

            for(String id : allow_channels_id){
                if("4".equals(id)){
                    return true;
                }
            }
            return false;
        }

        public boolean supportWeChatPay(){
            for(String id : allow_channels_id){
                if("2".equals(id)){
                    return true;
                }
            }
            return false;
        }

        public boolean supportAlipay(){

            for(String id : allow_channels_id){
                if("1".equals(id)){
                    return true;
                }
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
         * Multiplies in float arithmetic, so 0.8 gives about 8.0 and the default 0.95 about 9.5,
         * not an exact decimal.
         */
        public float getDiscount_10() {
            return this.discount*10;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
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
    }
}
