package com.ixronix.echo.utils;

import android.view.MotionEvent;
import android.view.View;

import com.ixronix.echo.R;

/**
 * Keeps where a view was last pressed and released, as tags on the view, for ad click tracking:
 * under R.id.touch_event_down and R.id.touch_event_up each point is a String[] {x, y} in pixels
 * within the view (AdUtils puts them into the tracking urls).
 */
public final class TouchTags {

    private TouchTags() {
    }

    public static void tagTouchEvent(View view, MotionEvent event) {
        if (view == null || event == null) {
            return;
        }
        String[] point = new String[]{String.valueOf((int) event.getX()), String.valueOf((int) event.getY())};
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setTag(R.id.touch_event_down, point);
                break;
            case MotionEvent.ACTION_UP:
                view.setTag(R.id.touch_event_up, point);
                break;
            default:
                break;
        }
    }
}
