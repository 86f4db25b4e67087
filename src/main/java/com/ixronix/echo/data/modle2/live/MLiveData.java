/*
 * Builds display rows for a live list: each row has a type, a background shape and either a list
 * of MMv items or a list of accounts. The three factory methods differ only in which payload they
 * fill; title is never set by them.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.utils.BaseModle;

import java.util.ArrayList;

public class MLiveData extends BaseModle {

    public ArrayList<MMv> music;
    public ArrayList<MAccount> users;
    public int type;
    public int bgType;
    public String title;

    /**
     * Row kinds stored in type; only these five values are defined here.
     */
    public final static int type_label = 0;
    public final static int type_liveing = 1;
    public final static int type_1music = 2;
    public final static int type_2music = 3;
    public final static int type_latest_user = 4;

    // top
    //   mid
    //     bottom
    public final static int bg_type_null = -1;
    /**
     * bgType takes one of these; bg_type_null at -1 lies outside the 0 to 3 range of the shapes
     * drawn above.
     */
    public final static int bg_type_round = 0;
    public final static int bg_type_top = 1;
    public final static int bg_type_mid = 2;
    public final static int bg_type_bottom = 3;

    /**
     * Sets only type and bgType, so music, users and title stay null.
     */
    public static MLiveData newInstance(int type, int bgType) {
        MLiveData data = new MLiveData();
        data.type = type;
        data.bgType = bgType;
        return data;
    }

    /**
     * Wraps a single MMv in a new one-element list, so music.size() is 1; a null live is added as
     * a null element, not skipped.
     */
    public static MLiveData newInstance(MMv live, int type, int bgType) {
        MLiveData data = new MLiveData();
        data.music = new ArrayList<MMv>();
        data.music.add(live);
        data.type = type;
        data.bgType = bgType;
        return data;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * up in this row.
     */
    public static MLiveData newInstance(ArrayList<MAccount> users, int type, int bgType) {
        MLiveData data = new MLiveData();
        data.users = users;
        data.type = type;
        data.bgType = bgType;
        return data;
    }
}
