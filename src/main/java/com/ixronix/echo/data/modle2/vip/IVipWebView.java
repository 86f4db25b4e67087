/*
 * Declares purchase callbacks that an EchoBaseWebView.JsRegistrar implementer must also provide,
 * along with the payment channel id constants and the product models the purchase flow reads. Each
 * nested ParamBean holds a channel id array and answers its support queries by scanning that array
 * for one of the ALLOW_CHANNELS constants, so the constants and the array contents must use the
 * same strings. MLimitProduct flattens its ParamBean through delegating getters. MNormalProduct
 * keeps its ParamBean behind getParam and adds signature, gift, sound, bells and live id data.
 * RespOldProduct fixes the response payload to MNormalProduct.
 */
package com.ixronix.echo.data.modle2.vip;

import com.ixronix.echo.data.model2.vip.MLimitProduct;
import com.ixronix.echo.data.model2.vip.RespOldProduct;
import com.ixronix.android.ui.fragment.EchoBaseWebView;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.live.MGift;
import com.garvobex.utils.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

public interface IVipWebView extends EchoBaseWebView.JsRegistrar {

    void showVIPPurchaseRecords();

    /**
     * 会员在线购买
     */
    void purchaseVIP(String jsonData);

    /**
     * 通过对话框购买会员
     */
    void purchaseVIPViaDialog(String jsonData);

    /**
     * 购买结果
     */
    void purchaseResult(String result);


    /**
     * Channel ids are compared as exact strings with equals, so an id that differs in spacing or
     * leading zeros does not match. As interface fields these constants are implicitly public
     * static final, and both ParamBean classes share them.
     */
    String ALLOW_CHANNELS_IAP = "3";
    String ALLOW_CHANNELS_COINS = "4";
    String ALLOW_CHANNELS_PAY_PAL = "5";
    String ALLOW_CHANNELS_ALIPAY = "1";
    String ALLOW_CHANNELS_WECHAT = "2";

    /**
     * Nested in the interface, so it is implicitly public static. Inside this interface, the
     * simple names RespOldProduct, MLimitProduct and MNormalProduct resolve to the nested classes
     * rather than to the imported types of the same name.
     */
    class RespOldProduct extends BaseResponse<MNormalProduct> {
    }

    /**
     * Every getter from getImage onward dereferences param without a null check, so setParam must
     * be given a non-null ParamBean before any of them is called.
     */
    class MLimitProduct extends BaseModel {
        private String limit_member_order_id;
        private String signature;
        private ParamBean param;

        public String getLimit_member_order_id() {
            return limit_member_order_id;
        }

        public void setLimit_member_order_id(String limit_member_order_id) {
            this.limit_member_order_id = limit_member_order_id;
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

        public String getImage() {
            return param.getImage();
        }

        /**
         * Reads ParamBean's private field directly, which Java allows between classes nested in
         * the same top-level type. With the field default, this returns -1 until a member id is
         * set.
         */
        public int getMemberId() {
            return param.member_id;
        }

        public int getSeriesId() {
            return param.series_id;
        }

        public String getTitle() {
            return param.getTitle();
        }

        /**
         * Returns the same title as getTitle, because ParamBean has no separate name field.
         */
        public String getName() {
            return param.getTitle();
        }

        public String getSub_name() {
            return param.getSub_name();
        }

        public int getOrigin_coin() {
            return param.getCoins_original();
        }

        public int getCoin() {
            return param.getCoins();
        }

        /**
         * Parses the string price with Float.valueOf and falls back to 0 when it is not a number:
         * "12.5" gives 12.5f, and "abc" is caught and gives 0f. Only NumberFormatException is
         * caught, and the boxed Float is unboxed on return.
         */
        public float getCashFloat() {
            Float price = 0f;
            try {
                price = Float.valueOf(param.getPrice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return price;
        }

        public String getCashString() {
            return param.getPrice();
        }

        /**
         * Scales the stored fraction by ten without rounding: the ParamBean default of 0.95
         * returns about 9.5, and a discount of 0.8 returns about 8.
         */
        public float getDiscount_10() {
            return param.getDiscount() * 10;
        }

        /**
         * member_id, discount and allow_channels_id start with non-zero defaults, which hold until
         * a setter or other code replaces them.
         */
        public static class ParamBean extends BaseModel {
            private int series_id;
            private int member_id = -1;
            private float discount = 0.95f;
            private String image;
            private String title;
            private String sub_name;
            private int coins_original;
            private String price;
            private int coins;
            /**
             * The default list holds the Alipay, WeChat and coins ids, so until it is replaced
             * supportAlipay, supportWeChatPay and supportCoinsPay return true and supportPayPal
             * returns false. The array must not be null, because each support method iterates it
             * directly.
             */
            private String[] allow_channels_id = {ALLOW_CHANNELS_ALIPAY,
                    ALLOW_CHANNELS_WECHAT,
                    ALLOW_CHANNELS_COINS};

            /**
             * Linear scan that stops at the first match. Calling equals on the constant means null
             * entries are skipped instead of throwing, and duplicate ids change nothing. The other
             * three support methods follow the same pattern with their own constant.
             */
            public boolean supportPayPal() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_PAY_PAL.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
            }

            public boolean supportCoinsPay() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_COINS.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
            }

            public boolean supportWeChatPay() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_WECHAT.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
            }

            public boolean supportAlipay() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_ALIPAY.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
            }


            public float getDiscount() {
                return discount;
            }

            public void setDiscount(float discount) {
                this.discount = discount;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getSeries_id() {
                return series_id;
            }

            public void setSeries_id(int series_id) {
                this.series_id = series_id;
            }

            /**
             * Parses the string into series_id, not into a field named pid: "42" sets series_id to
             * 42. A non-numeric or null string throws NumberFormatException and leaves series_id
             * unchanged.
             */
            public void setPid(String pid) {
                this.series_id = Integer.valueOf(pid);
            }

            public int getMember_id() {
                return member_id;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }

            /**
             * Fills member_id the same way setPid fills series_id, so "7" overwrites the -1
             * default with 7. Unparseable input throws NumberFormatException.
             */
            public void setSid(String sid) {
                this.member_id = Integer.valueOf(sid);

            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_name() {
                return sub_name;
            }

            public void setSub_name(String sub_name) {
                this.sub_name = sub_name;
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

    /**
     * Unlike MLimitProduct, this class has no getters that delegate to its ParamBean, so callers
     * read product fields through getParam.
     */
    class MNormalProduct extends BaseModel {

        /**
         * VIP
         */
        public static final int TYPE_VIP = 0;
        /**
         * 充值
         */
        public static final int TYPE_GOLD = 1;

        /**
         * 限时会员
         */
        public static final int TYPE_LIMIT_VIP = 2;

        /**
         * 门票
         */
        public static final int TYPE_TICKET = 3;

        public static final int TYPE_SOUND = 4;
        // 商品信息
        private ParamBean param;

        // 数字签名
        private String signature;

        private MGift gift;

        /**
         * The getter getLive_id and the setter setLiveId use different naming styles for the same
         * live_id field, which is declared below them.
         */
        public String getLive_id() {
            return live_id;
        }

        public void setLiveId(String live_id) {
            this.live_id = live_id;
        }

        private String live_id;

        public MGift getGift() {
            return gift;
        }

        public void setGift(MGift gift) {
            this.gift = gift;
        }

        /**
         * sound and bells are public fields. sound also has an accessor pair, while bells is read
         * and written only through the field itself.
         */
        public MVoiceDetails sound;

        public void setSound(MVoiceDetails sound) {
            this.sound = sound;
        }

        public MVoiceDetails getSound() {
            return sound;
        }

        public MBells bells;

        /**
         * Sits well outside the 0 to 4 range used by the other TYPE codes.
         */
        public static final int TYPE_LIVE_GIFT = 10001;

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
         * Uses the same channel logic and defaults as MLimitProduct.ParamBean, but pid is a plain
         * int with no string-parsing setter, and the ten-point discount is computed here rather
         * than on the outer class.
         */
        public static class ParamBean extends BaseModel {
            private int type;
            private int pid;
            private String title;
            private int coins_original;
            private String price;
            private int coins;
            private float discount = 0.95f;
            /**
             * Same default ids as the other ParamBean, so supportPayPal returns false until the
             * array is replaced. The support methods below stop at the first match and ignore null
             * entries.
             */
            private String[] allow_channels_id = new String[]{ALLOW_CHANNELS_ALIPAY,
                    ALLOW_CHANNELS_WECHAT,
                    ALLOW_CHANNELS_COINS};

            public boolean supportPayPal() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_PAY_PAL.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
            }

            public boolean supportCoinsPay() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_COINS.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
            }

            public boolean supportWeChatPay() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_WECHAT.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
            }

            public boolean supportAlipay() {
                boolean result = false;
                for (String id : allow_channels_id) {
                    if (ALLOW_CHANNELS_ALIPAY.equals(id)) {
                        result = true;
                        break;
                    }
                }

                return result;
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

            public void setDiscount(float discount) {
                this.discount = discount;
            }

            /**
             * Multiplies by ten without rounding, so the 0.95 default gives about 9.5.
             */
            public float getDiscount_10() {
                return discount * 10;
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
}
