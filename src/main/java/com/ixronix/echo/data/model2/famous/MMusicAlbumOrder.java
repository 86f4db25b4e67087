package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

/**
 * A bought music album, as listed on the order page.
 */
public class MMusicAlbumOrder extends BaseModel {
    private String pay_price;
    private String created_at;
    private MMusicAlbum s_info;

    public String getPay_price() {
        return pay_price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public MMusicAlbum getS_info() {
        return s_info;
    }
}
