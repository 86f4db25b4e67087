package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A page of channels (a channel type's list or the user's subscriptions) with its counts.
 */
public class MChanneldetailResult extends BaseModel {
    private ArrayList<MChannel> data;

    public ArrayList<MChannel> getData() {
        return data;
    }

    public int total_count;
    public int new_sound_count;
    public ArrayList<MChannel> list;
}
