package com.ixronix.echo.ui2.topic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * Topic detail screen (push type 9, banners, topic rows); hosts EchoTopicDetailsFragment.
 */
public class EchoTopicDetailsActivity extends EchoBaseActivity {

    @Override
    protected Fragment onCreatePane() {
        return new EchoTopicDetailsFragment();
    }

    /**
     * The topic may carry its id only; the page then loads the rest.
     */
    public static void open(Context context, MTopic topic) {
        if (context == null || topic == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_DATA", topic);
        showActivity(context, EchoTopicDetailsActivity.class, extras);
    }

    public static void start(Context context, MTopic topic) {
        open(context, topic);
    }
}
