package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

/**
 * The share of the ratings that gave an album a number of stars.
 */
public class MScorePercent extends BaseModel {
    private int rank;
    private float percent;

    public int getRank() {
        return rank;
    }

    public float getPercent() {
        return percent;
    }
}
