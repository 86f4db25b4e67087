package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * One filter group of the album list (for example language or style) with its values.
 */
public class MAlbumFilter extends BaseModel {
    private int type;
    private String type_name;
    private ArrayList<MAlbumType> list;

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public ArrayList<MAlbumType> getList() {
        return list;
    }
}
