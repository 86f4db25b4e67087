/*
 * Models the channel page as a list of categories; the outer object only wraps that list, and each
 * nested info holds a name, an icon, a total and its channels.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * The channel categories of the channel page.
 */
public class MChannelCategory extends BaseModel {
    private ArrayList<MChannelCategoryInfo> data;

    public ArrayList<MChannelCategoryInfo> getData() {
        return data;
    }

    /** One category with the channels in it. */
    public static class MChannelCategoryInfo extends BaseModel {
        private String name;
        private String ico_url;
        /**
         * Kept apart from list, so it need not equal that list's size.
         */
        private int total_count;
        private ArrayList<MChannel> list;

        public String getName() {
            return name;
        }

        public String getIco_url() {
            return ico_url;
        }

        public int getTotal_count() {
            return total_count;
        }

        public ArrayList<MChannel> getList() {
            return list;
        }
    }
}
