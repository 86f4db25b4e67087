/*
 * Shows a single expression image in a row and opens the expression player when the row is tapped.
 * bindData loads the picture into the image view with a transparent placeholder. clear() releases
 * the drawable and drops the view reference.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MExpression;
import com.ixronix.echo.ui2.feed.EchoExpressionPlayActivity;
import com.garvobex.click.ClickThrottleListener;

public class ExpressionHolder extends BaseHolder<MExpression> {

    ImageView gifView;

    public ExpressionHolder(LibFragment context, View itemView) {
        // The view is attached through setItemView rather than the super constructor, and this
        // happens before findView2 looks up child views in it.
        setItemView(itemView);
        setContext(context);

        gifView = findView2(R.id.feed_gif_sound_iv);

        this.itemView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            MExpression e = getItem2();
            // A throttled tap with no bound expression is ignored.
            if (e == null) return;

            if (v == itemView) {
                EchoExpressionPlayActivity.open(context, e);
            }
        }
    };

    @Override
    public void bindData(final MExpression expression) {
        super.bindData(expression);
        // A null expression only hides the row and leaves the last loaded image in place.
        if (expression == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(expression.getPic(), gifView, R.drawable.transparent);
        }
    }

    public void applyIndent() {
        itemView.setPadding(AppConfig.screenHeight, 0, 0, 0);
    }

    @Override
    public void clear() {
        super.clear();
        // After this, gifView is null, so the holder must not be bound again.
        DrawableUtils.clearImageView(gifView);
        gifView = null;
    }
}
