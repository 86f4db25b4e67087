/*
 * Payload of the bells home page: a discount string plus a Data block with four MBells lists, for
 * bought, liked, hot and new bells. Nothing here initializes the lists, so each stays null until a
 * setter or deserialization fills it. Callers need to check for null before iterating.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MBellsIndex extends BaseModel {

    private String discount;
    private Data data;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data extends BaseModel {

        private List<MBells> buy_list;
        private List<MBells> like_list;
        private List<MBells> hot_bells_list;
        private List<MBells> new_bells_list;

        public List<MBells> getNew_bells_list() {
            return new_bells_list;
        }

        public void setNew_bells_list(List<MBells> new_bells_list) {
            this.new_bells_list = new_bells_list;
        }

        public List<MBells> getBuy_list() {
            return buy_list;
        }

        public void setBuy_list(List<MBells> buy_list) {
            this.buy_list = buy_list;
        }

        public List<MBells> getLike_list() {
            return like_list;
        }

        public void setLike_list(List<MBells> like_list) {
            this.like_list = like_list;
        }

        public List<MBells> getHot_bells_list() {
            return hot_bells_list;
        }

        public void setHot_bells_list(List<MBells> hot_bells_list) {
            this.hot_bells_list = hot_bells_list;
        }

    }

}
