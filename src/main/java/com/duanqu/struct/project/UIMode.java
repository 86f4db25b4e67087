/*
 * UI mode constants; JSON deserialization turns any unknown or null name into RECORDER instead of
 * throwing.
 */
package com.duanqu.struct.project;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum UIMode {
    RECORDER,
    EDITOR,
    Live,
    Photo;

    @JsonCreator
    public static UIMode create(String value){
        try {
            return valueOf(value);
        }catch (Throwable t) {
            return RECORDER;
        }
    }
}
