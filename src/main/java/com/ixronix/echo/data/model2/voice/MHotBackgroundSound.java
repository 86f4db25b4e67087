package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

/**
 * Groups a list of sound details under a title and icon with read-only accessors. getSounds
 * returns null if no list was set.
 */
public class MHotBackgroundSound extends BaseModel {

    private String icon;
    private String title;

    private List<MVoiceDetails> sounds;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public List<MVoiceDetails> getSounds() {
        return sounds;
    }
}
