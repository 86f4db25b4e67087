/*
 * Read-only gift record that holds an image URL, a name, a coin value, and a count with its title,
 * all as strings.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

public class Gift extends BaseModel {
    private String image_url ;
    private String name ;
    /**
     * The count is text, not a number, so callers must parse it before doing any arithmetic.
     */
    private String gift_count ;
    private String gift_count_title ;

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getGift_count() {
        return gift_count;
    }

    public String getGift_count_title() {
        return gift_count_title;
    }

    private String coins;

    public String getCoins() {
        return coins;
    }
}
