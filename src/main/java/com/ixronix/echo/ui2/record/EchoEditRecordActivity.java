package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * The page that edits a recording before it is posted (EchoEditRecordFragment). Opened after a
 * recording (open), or to edit an echo already posted: with its details ("EXTRA_DATA") or with
 * only its id ("id"), whose details the page then fetches.
 */
public class EchoEditRecordActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        // Swipe-to-finish is off, so a swipe cannot drop the recording being edited.
        setCanSwipeFinish(false);
        ApiRequests.byDefaultType(currentPage());
        return new EchoEditRecordFragment();
    }

    public static void open(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, EchoEditRecordActivity.class));
        }
    }

    public static void openEdit(Activity activity, MVoiceDetails voice) {
        if (activity != null) {
            Intent intent = new Intent(activity, EchoEditRecordActivity.class);
            intent.putExtra("EXTRA_DATA", voice);
            activity.startActivity(intent);
        }
    }

    public static void openEdit(Activity activity, String id) {
        if (activity != null) {
            Intent intent = new Intent(activity, EchoEditRecordActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        }
    }
}
