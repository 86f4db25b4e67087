package com.garvobex.widget;

import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

/**
 * One tag of a HashTagEditText: its text, the bubble image drawn in its place, the span that
 * handles taps on it, and whether it is selected (enabled) for deletion.
 */
public class SpanItem {

    private final String text;
    private ImageSpan imageSpan;
    private ClickableSpan clickableSpan;
    private boolean enabled;

    public SpanItem(String text, ImageSpan imageSpan, ClickableSpan clickableSpan) {
        this.text = text;
        this.imageSpan = imageSpan;
        this.clickableSpan = clickableSpan;
    }

    public String getText() {
        return text;
    }

    public ImageSpan getImageSpan() {
        return imageSpan;
    }

    public void setImageSpan(ImageSpan imageSpan) {
        this.imageSpan = imageSpan;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
