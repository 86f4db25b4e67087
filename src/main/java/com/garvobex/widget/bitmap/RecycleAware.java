package com.garvobex.widget.bitmap;

/**
 * A drawable that counts how many views display it, so its bitmap is recycled only when none
 * does any more.
 */
public interface RecycleAware {
    void setDisplayed(boolean displayed);
}
