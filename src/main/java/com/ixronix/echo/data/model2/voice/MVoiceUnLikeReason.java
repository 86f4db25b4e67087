package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

/**
 * A reason for not liking a sound: an optional key (for example a name) and the text. selected is
 * set locally while the user picks.
 */
public class MVoiceUnLikeReason extends BaseModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
