/*
 * Opens the feed details screen for one feed activity id, with an EchoFeedDetailsFragment as its
 * pane. The Context overload starts the screen directly. Every IContext overload ends in the
 * four-argument open, which first checks login and refuses id 0 with a toast. It then packs the
 * id, an optional non-empty string and a keyboard flag into the intent extras.
 */
package com.ixronix.echo.ui2.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFeedDetailsActivity extends EchoBaseActivity
        implements APPConfig.LimitedActivity {
    public static final String EXTRA_ACTIVITY_ID = "EXTRA_ACTIVITY_ID";
    public static final String EXTRA_SHOW_KEYBOARD = "EXTRA_SHOW_KEYBOARD";

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoFeedDetailsFragment();
    }


    /**
     * Only the id extra is set here, so the keyboard flag and string extra are absent. A context
     * that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, since Android needs a new task to
     * start an activity from outside an activity.
     */
    public static void open(Context context, int activityId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ACTIVITY_ID, activityId);
        Intent intent = new Intent(context, EchoFeedDetailsActivity.class);
        intent.putExtras(bundle);
        if(context instanceof BaseActivity){
            context.startActivity(intent);
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void open(IContext context, int activityId) {
        open(context, activityId, false);
    }


    public static void open(IContext context, int activityId, boolean showKeybord) {
        open(context, activityId, showKeybord, null);

    }

    public static void open(IContext context, int activityId, Object object) {
        open(context, activityId, false, object);
    }


    public static void open(IContext context, int activityId, boolean showKeybord,
                            Object object) {
        // A true result from check2Login ends the call before any intent is built.
        if (EchoLoginActivity.check2Login(context.getActivity())) {
            return;
        }
        // Id 0 shows the feed_uploading toast instead of opening the screen.
        if (activityId == 0) {
            ToastUtils.showToast(context.getActivity(),R.string.feed_uploading);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ACTIVITY_ID, activityId);
        // Only a non-empty String is stored under EXTRA_STRING; null, an empty string or any other
        // object type is dropped.
        if (object instanceof String) {
            String str = (String) object;
            if (str.length() != 0) {
                bundle.putString("EXTRA_STRING", str);
            }

        }

        bundle.putBoolean(EXTRA_SHOW_KEYBOARD, showKeybord);

        Intent intent = new Intent(context.getActivity(), EchoFeedDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLimitedNum() {
        return 5;
    }
}
