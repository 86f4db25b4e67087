package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A page of things two users share (sounds, channels, albums or musicians), typed by the request.
 */
public class MHobbies<T extends BaseModel> extends BaseModel {
    private ArrayList<T> list;

    public ArrayList<T> getList() {
        return list;
    }
}
