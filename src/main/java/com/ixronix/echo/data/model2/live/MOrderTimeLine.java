package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

/**
 * One step of an order's history: the status it reached and when.
 */
public class MOrderTimeLine extends BaseModel {
    private int status;
    private long created_at;

    public int getStatus() {
        return status;
    }

    public long getCreated_at() {
        return created_at;
    }
}
