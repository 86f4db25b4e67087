/*
 * Shows a one-time guide that highlights a given view and displays a white rounded panel with it,
 * remembered through a preference flag. Once the flag is set, showBellGuide returns null.
 * Otherwise it builds the guide at once and waits for the next global layout of the activity's
 * window before showing it. The flag is saved only when that delayed show actually runs. While the
 * guide is visible, an IconFontTextView target is tinted green, and its earlier text color is put
 * back when the guide is dismissed.
 */
package com.ixronix.echo.ui2.dialog.bell;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ixronix.android.ui.dialog.guide.ActivateHelper;
import com.ixronix.android.ui.dialog.guide.Guide;
import com.ixronix.android.ui.dialog.guide.GuideComponent;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class BellGuide {
    private static final String KEY_DOWNLOAD_BELL = "download_bell";

    public static Guide showBellGuide(Activity activity, View guideView) {
        if (PrefsHelper.getDefault().getBoolean(KEY_DOWNLOAD_BELL)) {
            return null;
        }
        final Guide guide = createGuide(guideView);
        // The listener removes itself on its first callback, so each call schedules the guide once
        // even though layout passes repeat.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16. Older releases have only
                // the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The runnable is posted on guideView and runs 300 ms later, so the caller already
                // holds the returned guide before it appears.
                guideView.postDelayed(() -> {
                    PrefsHelper.getDefault().save(KEY_DOWNLOAD_BELL, true);
                    if (guide != null) {
                        guide.show(activity);
                    }
                }, 300);
            }
        });

        return guide;
    }

    private static Guide createGuide(View guideView) {
        final IconFontTextView iconFontTextView;
        // Only an IconFontTextView is recolored. For any other view, both visibility callbacks do
        // nothing.
        if (guideView instanceof IconFontTextView) {
            iconFontTextView = (IconFontTextView) guideView;
        } else {
            iconFontTextView = null;
        }
        // Any view that is not an IconFontTextView gets white here. That value is never used to
        // restore a color.
        final int originalColor = iconFontTextView != null ? iconFontTextView.getCurrentTextColor() : Color.WHITE;

        ActivateHelper helper = new ActivateHelper();

        helper.setTargetView(guideView)
                .setAlpha(100)
                .setHighlightCorner(9999)
                .setHighlightPadding(4)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        helper.setOnVisibilityChangedListener(new ActivateHelper.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                if (iconFontTextView != null) {
                    iconFontTextView.setTextColor(guideView.getResources().getColor(R.color.echo_green));
                }
            }

            @Override
            public void onDismiss() {
                // The original color is restored on any IconFontTextView, white included, so the
                // green highlight does not remain after dismissal.
                if (iconFontTextView != null) {
                    iconFontTextView.setTextColor(originalColor);
                }
            }
        });

        helper.addComponent(new BellGuideViewProvider());

        final Guide guide = helper.createGuide();
        guide.setCheckLocationInWindow(true);
        return guide;
    }

    /**
     * Supplies the panel content: the inflated layout, forced to vertical orientation and
     * wrap_content size, with its l_bg child given a white background rounded by 5 dp. Anchor 2
     * and fit position 32 are passed as they are, with zero offsets on both axes.
     */
    static class BellGuideViewProvider implements GuideComponent {
        @Override
        public View getView(LayoutInflater inflater) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.guide_bell_dialog, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setOrientation(LinearLayout.VERTICAL);
            View contentView = view.findViewById(R.id.l_bg);
            ViewUtils.setBackground(contentView, DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(5), Color.WHITE));
            view.setLayoutParams(layoutParams);

            return view;
        }

        @Override
        public int getAnchor() {
            return 2;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }

        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }
    }
}
