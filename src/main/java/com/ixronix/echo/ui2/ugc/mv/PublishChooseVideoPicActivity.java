/*
 * Hosts PublishChooseVideoPicFragment. newIntent puts the video file path under "EXTRA_STRING",
 * where the fragment's getVideoFilePath reads it. The chosen cover path comes back in the result
 * under "EXTRA_STRING2".
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.EchoBaseActivity;

public class PublishChooseVideoPicActivity extends EchoBaseActivity{

    @Override
    protected LibFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        return new PublishChooseVideoPicFragment();
    }

    /**
     * The caller should start this for a result to receive the saved cover path.
     */
    public static Intent newIntent(Context context,String videoFilePah){
        Intent intent = new Intent(context, PublishChooseVideoPicActivity.class);
        intent.putExtra("EXTRA_STRING",videoFilePah);
        return intent;
    }

}
