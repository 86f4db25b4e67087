/*
 * Carries the delivery details of a limited package order (consignee, phone, address), its detail
 * text, its trade number, an updated_at time and the list of bought items as nested Property
 * entries.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * The details of a limited package order.
 */
public class LimitPackageOrderInfo extends BaseModel {
    private String consignee;
    private String phone;
    private String address;
    /**
     * updated_at is a long here, while LimitPackageOrder keeps its updated_at as a string, so code
     * that shows both must handle each type separately.
     */
    private long updated_at;
    private String detail;
    private String trade_no;
    private ArrayList<Property> property;

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public String getDetail() {
        return detail;
    }

    public String getTrade_no() {
        return trade_no;
    }

    /**
     * Returns the held list reference, so edits made by the caller reach this model. It is null
     * when no items were set.
     */
    public ArrayList<Property> getProperty() {
        return property;
    }

    /** One item of the package: its picture, title, chosen property and price. */
    public static class Property extends BaseModel {
        private String image;
        private String title;
        private String property;
        /**
         * price is kept as text, not a number, and is handed out as it is.
         */
        private String price;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getProperty() {
            return property;
        }

        public String getPrice() {
            return price;
        }
    }
}
