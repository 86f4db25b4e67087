package com.duanqu.struct.project;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The screen a project was last worked on in (recorder, editor, ...), so it reopens there.
 */
public class UIConfig {
    @JsonProperty
    private UIMode uiMode = UIMode.RECORDER;

    public UIMode getUIMode() {
        return uiMode;
    }

    public void setUIMode(UIMode uiMode) {
        this.uiMode = uiMode;
    }
}
