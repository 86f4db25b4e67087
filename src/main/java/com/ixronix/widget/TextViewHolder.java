/*
 * Holds a TextView together with two int values that are set through separate setters.
 */
package com.ixronix.widget;

import android.widget.TextView;

public class TextViewHolder {

    TextView textView;
    int primaryValue;
    int secondaryValue;

    public TextViewHolder(TextView textView) {
        this.textView = textView;
    }

    public void setPrimaryValue(int value) {
        primaryValue = value;
    }

    public void setSecondaryValue(int value) {
        secondaryValue = value;
    }

    public void reset() {

    }
}
