package com.ixronix.echo.data.model2.mall;

import com.ixronix.android.data.model.BaseModel;

/**
 * An order of the shop, as listed on the user's orders page. status is the order state (0 to
 * be paid, 1 to be sent, 2 sent, 3 done, 4 closed, 5 timed out, 99 error, 100 deleted).
 */
public class MShoppingGoods extends BaseModel {
    private String name;
    private String pic;
    private String property_name;
    private String price;
    private int buy_num;
    private long created_at;
    private int status;
    private String text_color;
    private String info_url;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getPrice() {
        return price;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getStatus() {
        return status;
    }

    public String getText_color() {
        return text_color;
    }

    public String getInfo_url() {
        return info_url;
    }

    /**
     * The colour of the status label, as a "#rrggbb" text.
     */
    public String getTextColor() {
        return text_color;
    }
}
