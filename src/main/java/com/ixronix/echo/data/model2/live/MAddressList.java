/*
 * Wraps the user's address list; getData returns the stored list itself, null when unset.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * The user's addresses.
 */
public class MAddressList extends BaseModel {
    private ArrayList<MAddressInfo> data;

    public ArrayList<MAddressInfo> getData() {
        return data;
    }
}
