package com.ixronix.echo.data.model2.echoupload;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * The user's echo list (uploaded items shown in the menu).
 */
public class MEchoList extends BaseModel {
    private ArrayList<Item> data;

    public ArrayList<Item> getData() {
        return data;
    }

    /**
     * One upload of the user. status is its check state (1 passed). can_edit is 1 when it may be
     * edited and edit_timeout 1 once the time to edit it is over. itemFrom is set locally to the
     * list it was loaded for.
     */
    public static class Item extends BaseModel {
        private String name;
        private String pic;
        private String desc;
        private int sound_type;
        private String web_source;
        private int view_count;
        private int pay_count;
        private int like_count;
        private int comment_count;
        private int gift_counts;
        private int exchange_count;
        private int can_edit;
        private int edit_timeout;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getDesc() {
            return desc;
        }

        public int getSound_type() {
            return sound_type;
        }

        public String getWeb_source() {
            return web_source;
        }

        public int getView_count() {
            return view_count;
        }

        public int getPay_count() {
            return pay_count;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getGift_counts() {
            return gift_counts;
        }

        public int getExchange_count() {
            return exchange_count;
        }

        public int status;
        /** Why the check did not pass, shown when status says it failed. */
        public String status_note;

        private String itemFrom;

        public boolean isEditable() {
            return can_edit == 1;
        }

        public boolean isEditTimeOut() {
            return edit_timeout == 1;
        }

        public String getItemFrom() {
            return itemFrom;
        }

        public void setItemFrom(String itemFrom) {
            this.itemFrom = itemFrom;
        }
    }
}
