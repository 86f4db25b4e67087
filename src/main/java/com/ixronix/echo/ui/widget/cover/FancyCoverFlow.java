package com.ixronix.echo.ui.widget.cover;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A gallery of covers fed by a {@link FancyCoverFlowAdapter}, whose items come wrapped in
 * {@link FancyCoverFlowItemWrapper}s. The selected (centred) item is drawn as it is; the further an
 * item sits from the centre, the more it takes the unselected alpha, saturation and scale and the
 * more it is turned, up to the full amount at the action distance. Reflections, when enabled, are
 * drawn by the wrappers with the gap and ratio given here.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * Action distance meaning "half the width of this view": items at the edge get the full effect.
     */
    private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    // Reflections are off; the wrappers read the gap and ratio only when they are on.
    private final boolean reflectionEnabled = false;
    private final float reflectionRatio = 0.4f;
    private final int reflectionGap = 20;

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setStaticTransformationsEnabled(true);
    }

    public boolean isReflectionEnabled() {
        return reflectionEnabled;
    }

    public float getReflectionRatio() {
        return reflectionRatio;
    }

    public int getReflectionGap() {
        return reflectionGap;
    }

    /**
     * Alpha of an item at the action distance (1 keeps every item opaque).
     */
    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    /**
     * Saturation of an item at the action distance: 0 grey, 1 unchanged.
     */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    /**
     * Scale of an item at the action distance (1 keeps every item full size).
     */
    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /**
     * Degrees an item at the action distance is turned about its vertical axis (0: none).
     */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /**
     * Where a shrinking item stays put, as a fraction of its height: 0 top, 0.5 centre, 1 bottom.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /**
     * Offset from the centre, in pixels, at which the effects reach their full amount;
     * Integer.MAX_VALUE takes half the width of this view.
     */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? Math.max(1, getWidth() / 2) : Math.max(1, actionDistance);
        // -1 at the full distance to the left, 0 in the centre, 1 at the full distance to the right
        float amount = Math.max(-1f, Math.min(1f, (childCenter - center) / (float) distance));
        float share = Math.abs(amount);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        if (unselectedAlpha != 1f) {
            t.setAlpha(1f + (unselectedAlpha - 1f) * share);
        }
        if (child instanceof FancyCoverFlowItemWrapper) {
            ((FancyCoverFlowItemWrapper) child).setSaturation(1f + (unselectedSaturation - 1f) * share);
        }

        Matrix matrix = t.getMatrix();
        float pivotX = child.getWidth() / 2f;
        if (maxRotation != 0) {
            float pivotY = child.getHeight() / 2f;
            camera.save();
            camera.rotateY(-maxRotation * amount);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
        if (unselectedScale != 1f) {
            float scale = 1f + (unselectedScale - 1f) * share;
            float pivotY = child.getHeight() * scaleDownGravity;
            matrix.postTranslate(-pivotX, -pivotY);
            matrix.postScale(scale, scale);
            matrix.postTranslate(pivotX, pivotY);
        }
        return true;
    }
}
