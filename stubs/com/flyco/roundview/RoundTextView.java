// Stand-in for FlycoRoundView (com.flyco.roundview, not served by any registry); written from the
// app's layouts and calls. A TextView that layouts declare for a rounded background; here it is a
// plain TextView (the background comes from the layout or the code).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
