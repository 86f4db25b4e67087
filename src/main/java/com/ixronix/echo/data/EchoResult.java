package com.ixronix.echo.data;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * Paged list payload of the API: the items under "data" and the full count under "total_count"
 * (sent as text). A ranking (the gift rank of a sound) sends its items under "list", with the
 * number of senders and the coins given in total.
 */
public class EchoResult<T> extends BaseModel {

    private String total_count;
    private String total_channels;
    private ArrayList<T> data;
    private ArrayList<T> list;
    private int sender_count;
    private String coins_total;

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getTotal_channels() {
        return total_channels;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public int getSender_count() {
        return sender_count;
    }

    public String getCoins_total() {
        return coins_total;
    }

    /**
     * Contact friend counts: how many of the contacts have joined, out of all.
     */
    public static class MCount extends BaseModel {
        private int is_join;
        private int all;

        public int getIs_join() {
            return is_join;
        }

        public int getAll() {
            return all;
        }
    }
}
