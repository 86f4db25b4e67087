package com.ixronix.echo.data.modle2.live;

import com.android.pc.ioc.db.annotation.Table;
import com.ixronix.echo.manager.BaseTreeModel;

/**
 * Tree node stored in table_goods_country. Each entry carries a dial code and a pinYin string.
 */
@Table(name = "table_goods_country")
public class GoodsLocationDBUnit extends BaseTreeModel<GoodsLocationDBUnit>{

    private String dial_code;

    private String pinYin;

    public String getDial_code() {
        return dial_code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }


    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
