package com.ixronix.android.ui.dialog.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link Guide}: the view to highlight, how the highlight looks (dimming alpha 0..255,
 * corner radius and padding of the hole, in dp) and the views shown beside it.
 */
public class ActivateHelper {

    /**
     * Hears the guide appear and go away.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 150;
    int highlightCornerDp;
    int highlightPaddingDp;
    boolean overlayTarget;
    boolean outsideTouchable;
    OnVisibilityChangedListener visibilityListener;
    final List<GuideComponent> components = new ArrayList<>();

    public ActivateHelper setTargetView(View view) {
        targetView = view;
        return this;
    }

    public ActivateHelper setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public ActivateHelper setHighlightCorner(int cornerDp) {
        highlightCornerDp = cornerDp;
        return this;
    }

    public ActivateHelper setHighlightPadding(int paddingDp) {
        highlightPaddingDp = paddingDp;
        return this;
    }

    /**
     * True dims the target as well (no hole in the overlay).
     */
    public ActivateHelper setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * True lets touches outside the target through to the page; false makes any tap close the
     * guide.
     */
    public ActivateHelper setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public ActivateHelper setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
        return this;
    }

    public ActivateHelper addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        if (targetView == null) {
            throw new IllegalStateException("no target view");
        }
        return new Guide(this);
    }
}
