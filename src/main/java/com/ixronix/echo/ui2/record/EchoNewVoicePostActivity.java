/*
 * Opens the posting screen. It shows EchoSoundExpressionPostFragment when
 * AddEchoFragmentBase.expression is set, and EchoNewVoicePostFragment otherwise.
 */
package com.ixronix.echo.ui2.record;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.garvobex.framwork.BaseFragment;

public class EchoNewVoicePostActivity extends AddEchoActivity{
    @Override
    protected BaseFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        if(AddEchoFragmentBase.expression){
            return new EchoSoundExpressionPostFragment();
        }
        return new EchoNewVoicePostFragment();
    }

    /**
     * The null argument means no extras are passed to the new activity.
     */
    public static void open(LibFragment fragment){
        showActivity(fragment, EchoNewVoicePostActivity.class, null);
    }
}
