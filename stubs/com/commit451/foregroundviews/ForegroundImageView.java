// Stand-in for the ForegroundViews library (com.commit451.foregroundviews), which no public registry
// serves: an ImageView that can also draw a foreground drawable (the platform's View foreground).
package com.commit451.foregroundviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ForegroundImageView extends ImageView {

    public ForegroundImageView(Context context) {
        super(context);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
