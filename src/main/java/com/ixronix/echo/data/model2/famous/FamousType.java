package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A type of famous person (musician, enterprise, ...) as the server lists it, with its sub types.
 */
public class FamousType extends BaseModel {
    private String label;
    private int value;
    private String label_icon;
    private String pic;
    private ArrayList<FamousType> famous_sub_types;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel_icon() {
        return label_icon;
    }

    public String getPic() {
        return pic;
    }

    public ArrayList<FamousType> getFamous_sub_types() {
        return famous_sub_types;
    }
}
