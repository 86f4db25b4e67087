package com.ixronix.android.ui.dialog.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view a guide shows next to its highlighted target.
 */
public interface GuideComponent {

    /** Anchor: the side of the target the view goes to. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    /** Fit: how the view lines up with the target along that side. */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Extra shift in pixels. */
    int getXOffset();

    int getYOffset();
}
