/*
 * Payload of the bells index response: a Data block holding three bell lists, plus a discount
 * string kept beside it at the top level. Lists are stored and returned as given, so any of them
 * may be null when absent from the data.
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.BaseModel;

import java.util.List;

public class MBellsIndex extends BaseModel {
    private Data data;

    /**
     * This index-level discount is held apart from each MBells entry's own discount field.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * 支付折扣
     */
    private String discount;

    /**
     * Groups the hot, liked and bought bell lists; each entry is an MBells model.
     */
    public static class Data extends BaseModel {
        private List<MBells> hot_bells_list;
        private List<MBells> like_list;

        private List<MBells> buy_list;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
