/*
 * Compound view of a bird image next to a hint bubble, driven by XML attributes. The attributes
 * choose the left or right layout, whether the confirm text shows, and the hint string. initView
 * reads them, inflates one of the two layouts into this view, and looks up its children.
 * startBirdAnimation then plays the bubble slide and the bird rotation together. The context-only
 * constructor skips initView, so its child fields stay null.
 */
package com.ixronix.echo.ui2.guide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;

public class GuideBirdView extends RelativeLayout {
    /**
     * Defaults that hold when the matching XML attribute is absent.
     */
    private boolean isLeftBird = true;
    private boolean showConfirm = false;
    private ImageView birdImage;
    private RelativeLayout hintLayout;
    private TextView hintText;
    private TextView confirmText;
    /**
     * Stays 0 when no hint attribute is set.
     */
    private int hintResId;

    public GuideBirdView(Context context) {
        super(context);
    }

    public GuideBirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GuideBirdView);
        if (ta != null) {
            int count = ta.getIndexCount();
            // getIndexCount covers only attributes that are actually set, so unset ones keep their
            // field defaults.
            for (int i = 0; i < count; i++) {
                int index = ta.getIndex(i);

                // indices within R.styleable.GuideBirdView
                if (index == 0) {
                    isLeftBird = ta.getBoolean(index, true);
                } else if (index == 1) {
                    showConfirm = ta.getBoolean(index, false);
                } else if (index == 2) {
                    hintResId = ta.getResourceId(index, 0);
                }

            }
        }
        ta.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isLeftBird) {
            // Inflating with this as root attaches the layout as a child. Both layouts must
            // contain bird_iv, hint_rl, hint_tvp and i_see_tvp for the lookups below.
            inflater.inflate(R.layout.guide_left_bird_layout, this);
        } else {
            inflater.inflate(R.layout.guide_right_bird_layout, this);
        }
        birdImage = (ImageView) findViewById(R.id.bird_iv);
        hintLayout = (RelativeLayout) findViewById(R.id.hint_rl);
        hintText = (TextView) findViewById(R.id.hint_tvp);
        confirmText = (TextView) findViewById(R.id.i_see_tvp);

        if (showConfirm) {
            confirmText.setVisibility(View.VISIBLE);
        } else {
            confirmText.setVisibility(View.GONE);
        }

        // Passes the resource id, not text, so the bubble shows the string resource named in XML.
        hintText.setText(hintResId);
    }

    public void setConfirmListener(OnClickListener listener) {
        confirmText.setOnClickListener(listener);
    }

    /**
     * Both animators start together and last 500 ms. The bubble rises from 30 px below its place
     * to 0, and the bird turns from 30 degrees to 0. Each uses an overshoot interpolator, so it
     * passes 0 and settles back.
     */
    public void startBirdAnimation() {
        ObjectAnimator hintAnimator = ObjectAnimator.ofFloat(hintLayout, "translationY", 30, 0);
        hintAnimator.setInterpolator(new OvershootInterpolator());
        hintAnimator.setDuration(500);
        hintAnimator.start();

        ObjectAnimator birdAnimator = ObjectAnimator.ofFloat(birdImage, "rotation", 30, 0);
        birdAnimator.setInterpolator(new OvershootInterpolator());
        birdAnimator.setDuration(500);
        birdAnimator.start();
    }


}
