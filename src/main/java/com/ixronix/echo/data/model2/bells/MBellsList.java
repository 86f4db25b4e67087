/*
 * Holds one list of bells with a shared discount string and a total download count. The data list
 * and discount stay null until set, while total_download_count defaults to 0.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MBellsList extends BaseModel {

    private String discount;

    private ArrayList<MBells> data;
    private int                          total_download_count;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public ArrayList<MBells> getData() {
        return data;
    }

    public void setData(ArrayList<MBells> data) {
        this.data = data;
    }

    public int getTotal_download_count() {
        return total_download_count;
    }

    public void setTotal_download_count(int total_download_count) {
        this.total_download_count = total_download_count;
    }

}
