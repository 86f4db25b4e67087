/*
 * Groups three lists for the Echo TV trailer page: hot shows, shows on sale and plain trailers,
 * each typed by one of the nested models. The outer getters hand back the stored lists themselves,
 * and any list is null when it was never filled. Of the nested models only TrailerModel can change
 * after it is built, through its notification setter, so a reminder toggle can update a row in
 * place.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * The trailer page of Echo TV: hot items, items on sale and the plain trailers.
 */
public class EchoTvTrailerData extends BaseModel {
    private ArrayList<TrailerHotModel> hot;
    private ArrayList<TrailerBuyModel> buy;
    private ArrayList<TrailerModel> trailer;

    public ArrayList<TrailerHotModel> getHot() {
        return hot;
    }

    public ArrayList<TrailerBuyModel> getBuy() {
        return buy;
    }

    public ArrayList<TrailerModel> getTrailer() {
        return trailer;
    }

    /** A coming show. notification is "1" when the user asked to be reminded. */
    public static class TrailerModel extends BaseModel {
        private String name;
        private String info;
        private String pic;
        private String festival_pic;
        /**
         * Start time is kept as text, so ordering trailers by time needs parsing first.
         */
        private String start_time;
        private int follow_count;
        private String notification;

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public String getPic() {
            return pic;
        }

        public String getFestival_pic() {
            return festival_pic;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public String getNotification() {
            return notification;
        }

        /**
         * Stores the given string unchanged; the class does no check that it is "1" or any other
         * expected value.
         */
        public void setNotification(String notification) {
            this.notification = notification;
        }
    }

    /** A hot show, with the time span it runs (millisecond timestamps). */
    public static class TrailerHotModel extends BaseModel {
        private String name;
        private String info;
        private String pic;
        /**
         * Start and end are text, so a caller must parse both to numbers before checking whether a
         * show is running now.
         */
        private String start_time;
        private String end_time;

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public String getPic() {
            return pic;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /** A show whose ticket can be bought, with the page to buy it. */
    public static class TrailerBuyModel extends BaseModel {
        private String name;
        private String info;
        private String pic;
        /**
         * Price is kept as text, so no rounding or number formatting happens in this class.
         */
        private String pay_cash;
        private String button_text;
        private String buy_url;
        /**
         * An int flag with no boolean helper here, so callers compare the number themselves.
         */
        private int is_bought;

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public String getPic() {
            return pic;
        }

        public String getPay_cash() {
            return pay_cash;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getBuy_url() {
            return buy_url;
        }

        public int getIs_bought() {
            return is_bought;
        }
    }
}
