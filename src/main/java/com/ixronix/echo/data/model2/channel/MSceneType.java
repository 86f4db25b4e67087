package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

/**
 * The root of the scene or music type tree.
 */
public class MSceneType extends BaseModel {
    private MChannelType data;

    public MChannelType getData() {
        return data;
    }
}
