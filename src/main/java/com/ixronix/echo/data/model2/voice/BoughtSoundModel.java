package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * A paid sound the user bought. pay_type 0 means it was paid in coins, 1 in cash.
 */
public class BoughtSoundModel extends BaseModel {
    private String name;
    private String pic;
    private int pay_type;
    private double pay_price;
    private long buy_time;
    private MAccount author;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getPay_type() {
        return pay_type;
    }

    public double getPay_price() {
        return pay_price;
    }

    public long getBuy_time() {
        return buy_time;
    }

    public MAccount getAuthor() {
        return author;
    }
}
