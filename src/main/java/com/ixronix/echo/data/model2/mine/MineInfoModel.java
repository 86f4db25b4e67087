/*
 * Holds the counters, the day's coin task, a voucher offer, new notifications and the server-added
 * bottom buttons for the mine page, each behind a getter. The nested Mission, Voucher and
 * NotificationBean types give the nested objects their shape. No class here has a setter, so the
 * page only reads these values, and object or list fields are null when not present.
 */
package com.ixronix.echo.data.model2.mine;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * The counters and notices of the "mine" page.
 */
public class MineInfoModel extends BaseModel {
    private int total_like;
    private int total_offline;
    private int total_channels;
    private Mission mission;
    private Voucher voucher;
    private ArrayList<NotificationBean> notification;
    private ArrayList<BottomButtonModel> button;

    public int getTotal_like() {
        return total_like;
    }

    public int getTotal_offline() {
        return total_offline;
    }

    public int getTotal_channels() {
        return total_channels;
    }

    public Mission getMission() {
        return mission;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public ArrayList<NotificationBean> getNotification() {
        return notification;
    }

    /**
     * Returns the stored button list itself; each entry is a BottomButtonModel, whose isNew is
     * true only when is_new equals 1.
     */
    public ArrayList<BottomButtonModel> getButton() {
        return button;
    }

    /** The coin task of the day: tasks finished of total, and the coins it pays. */
    public static class Mission extends BaseModel {
        /**
         * Together with total this lets a caller show progress such as 2 of 5; nothing here keeps
         * finish at or below total.
         */
        private int finish;
        private int total;
        private int total_coins;

        public int getFinish() {
            return finish;
        }

        public int getTotal() {
            return total;
        }

        public int getTotal_coins() {
            return total_coins;
        }
    }

    /** A voucher offer shown on the page. */
    public static class Voucher extends BaseModel {
        private String name;
        private String icon;
        private String img;
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A new notification: its event, the object it is about and the count. */
    public static class NotificationBean extends BaseModel {
        private String event_id;
        private String obj_name;
        private int total_tips;
        /**
         * Kept as text like event_id, so it is passed on without any number conversion.
         */
        private String content_object_id;

        public String getEvent_id() {
            return event_id;
        }

        public String getObj_name() {
            return obj_name;
        }

        public int getTotal_tips() {
            return total_tips;
        }

        public String getContent_object_id() {
            return content_object_id;
        }
    }
}
