/*
 * Holds display settings for one item: a primary int, plus either a second int or a text label,
 * and a gravity alignment that defaults to vertically centred and left-aligned.
 */
package com.ixronix.chat.im.util;

import android.view.Gravity;

public class DisplayParams {

    public int alignment = Gravity.CENTER_VERTICAL|Gravity.LEFT;

    public DisplayParams(int primary, int secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public DisplayParams(int primary, String label) {
        this.primary = primary;
        this.label = label;


    }

    public int primary;

    public int secondary;

    public String label;

    /**
     * Returns this, so an alignment can be chained straight onto a constructor call.
     */
    public DisplayParams withAlignment(int alignment){
        this.alignment = alignment;
        return this;
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }
}
