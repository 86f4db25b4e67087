package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.MGift;
import java.util.ArrayList;

/**
 * The gifts that can be given to a sound.
 */
public class SoundGifMode extends BaseModel {
    private ArrayList<MGift> list;

    public ArrayList<MGift> getList() {
        return list;
    }
}
