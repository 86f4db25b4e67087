package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.feed.MFeed;

import java.util.ArrayList;

/**
 * A feed subject page: its title and the feeds under it.
 */
public class MSubjectFeedData extends BaseModel {

    private String title;
    private ArrayList<MFeed> activities;

    public String getTitle() {
        return title;
    }

    public ArrayList<MFeed> getActivities() {
        return activities;
    }
}
