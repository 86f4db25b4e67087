/*
 * Shows PublishFeedFragment with swipe-to-finish turned off and the pop animation turned on; open
 * passes the payload as EXTRA_DATA and a FROM_* source code as EXTRA_INT.
 */
package com.ixronix.echo.ui2.feed;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

import java.io.Serializable;

public class PublishFeedActivity extends EchoBaseActivity {

    /**
     * These source codes are what open stores under EXTRA_INT; the values skip from 3 to 6.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_VOICE_DEATAILS = 1;
    public static final int FROM_PUBLISH_VOICE = 2;
    public static final int FROM_MV = 3;
    public static final int FROM_ALBUM = 6;

    @Override
    protected BaseFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        return new PublishFeedFragment();
    }

    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    @Override
    protected boolean isPopAnim() {
        return true;
    }

    /**
     * from_type is expected to be one of the FROM_* values, and the two-argument overload passes
     * FROM_DEFAULT.
     */
    public static void open(Context context, Serializable data, int from_type) {
        Intent intent = new Intent(context, PublishFeedActivity.class);
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("EXTRA_INT", from_type);
        context.startActivity(intent);
    }

    public static void open(Context context, Serializable data) {
        open(context, data, FROM_DEFAULT);
    }

}
