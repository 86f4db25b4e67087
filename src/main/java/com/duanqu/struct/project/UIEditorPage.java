/*
 * Editor page constants, rebuilt from JSON names or from integer positions.
 */
package com.duanqu.struct.project;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum UIEditorPage {
    FILTER_EFFECT,
    OVERLAY_TEXT,
    OVERLAY_DECORATE,
    AUDIO_MIX,
    MV,
    OVERLAY_PHIZ; // 贴图
    
    @JsonCreator
    public static UIEditorPage create(String value) {
        try {
            return valueOf(value);
        } catch (Throwable t) {
            // Unknown or null names fall back to FILTER_EFFECT instead of failing.
            return FILTER_EFFECT;
        }
    }

    public static UIEditorPage get(int v) {
        // For example, get(5) is OVERLAY_PHIZ.
        return values()[v];
    }
    
    public int index(){return ordinal();}
}
