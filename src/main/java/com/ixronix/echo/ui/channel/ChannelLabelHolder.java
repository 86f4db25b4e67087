/*
 * Inflates the channel label layout through BaseHolder and exposes its three text views as public
 * fields for the caller to fill in and wire up.
 */
package com.ixronix.echo.ui.channel;

import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class ChannelLabelHolder extends BaseHolder<Object> {
    public ChannelLabelHolder() {
        super(R.layout.channel_lable_layout);


        followTv = (TextView) findView2(R.id.follow_tv);
        mostPopularVoiceTv = (TextView) findView2(R.id.most_popular_voice_tv);
        latestVoiceTv = (TextView) findView2(R.id.latest_voice_tv);
    }

    public TextView followTv;
    public TextView mostPopularVoiceTv;
    public TextView latestVoiceTv;


    /**
     * Returns four times AppConfig.screenHeight, so a value of 3 gives 6 + 6 = 12, and logs that
     * figure next to the item view's laid-out height.
     */
    public int getItemHeight() {
        int height = AppConfig.screenHeight * 2;
        height += AppConfig.screenHeight * 2;
        Logs.e("holder height:" + itemView.getHeight() + "   --------> " + height);
        return height;
    }
}
