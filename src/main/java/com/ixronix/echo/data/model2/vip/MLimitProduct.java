/*
 * Limited-membership product built around a nested ParamBean, plus a signature and a
 * limit_member_order_id. The outer getters after the ParamBean class read straight through param,
 * so param must be set before any of them is called or they throw NullPointerException. ParamBean
 * also accepts string ids through setPid and setSid, which parse them into series_id and
 * member_id.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

public class MLimitProduct extends BaseModel {

    private ParamBean param;
    private String signature;
    private String limit_member_order_id;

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

    public static class ParamBean extends BaseModel {

        /**
         * member_id starts at -1 while series_id starts at 0, so an unset member reads as -1.
         */
        private int member_id = -1;
        private int series_id ;
        private String image;
        private String sub_name;
        private String title;
        private int coins_original;

        private String price;
        private float discount = 0.95f;
        private int coins;
        private int[] allow_channels_id = new int[]{1, 4};


        public int[] getAllow_channels_id() {
            return allow_channels_id;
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
         * Parses pid into series_id; for example, "12" gives 12. A non-numeric string throws
         * NumberFormatException and leaves series_id unchanged.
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
         * Parses sid into member_id the same way, so "7" replaces the -1 default with 7; bad input
         * throws NumberFormatException.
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

    public String getImage() {
        return param.getImage();
    }


    public int getMemberId() {
        // Reads member_id from param directly instead of through getMember_id; the result is the
        // same.
        return param.member_id;
    }
    public int getSeriesId() {
        return param.series_id;
    }

    public String getTitle() {
        return param.getTitle();
    }
    /**
     * Same value as getTitle; both return param's title.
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
     * Parses the price string; for example, "6.5" gives 6.5f. A non-numeric price such as "abc"
     * prints the stack trace and returns 0.0f.
     */
    public float getCashFloat() {
        float price = 0.0f;
        try {
            price = Float.valueOf(param.getPrice());
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return price;
    }

    public String getCashString() {
      return param.getPrice();
    }

    /**
     * Discount from param scaled by ten, so the 0.95 default gives 9.5.
     */
    public float getDiscount_10() {
        return param.getDiscount() * 10;
    }
}
