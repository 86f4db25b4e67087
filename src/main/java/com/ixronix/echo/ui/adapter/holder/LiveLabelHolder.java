/*
 * Holds a live section label with a title and, when built from its own layout, a "more" text that
 * gets a click listener once a context is set.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.garvobex.widget.ImageLoadCallback;

public class LiveLabelHolder extends BaseHolder {

    public TextView titleText;

    public LiveLabelHolder(View view) {
        super(view);

        titleText = (TextView) view.findViewById(R.id.tv1);
    }

    public TextView moreText;

    public LiveLabelHolder(ImageLoadCallback imageLoadCallback) {
        super(View.inflate(AppConfig.getApplication(), R.layout.user_info_live_label, null));

        titleText = (TextView) itemView.findViewById(R.id.tv1);
        moreText = (TextView) itemView.findViewById(R.id.live_more);
    }

    @Override
    public void setContext(IContext context) {
        super.setContext(context);
        // moreText is only looked up by the inflating constructor; with the View constructor it
        // stays null and this step is skipped.
        if (moreText != null) {
            moreText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }

            });
        }
    }
}
