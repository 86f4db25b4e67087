/*
 * Screen whose single pane is a RecommendTabsFragment. open starts it from any IContext, passing
 * whether it came from a "more" entry as EXTRA_BOOLEAN and an int type as EXTRA_TYPE.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoTabsMusicActivity extends EchoBaseActivity {
    public static final int FROM_MORE_RECOMMEND = 0;
    public static final int FROM_HOME_MUSIC = 1;

    @Override
    protected LibFragment onCreatePane() {
        return new RecommendTabsFragment();
    }

    public static void open(IContext iContext, boolean isFromMore, int intType) {
        Intent intent = new Intent(iContext.getActivity(), EchoTabsMusicActivity.class);
        intent.putExtra("EXTRA_BOOLEAN", isFromMore);
        intent.putExtra("EXTRA_TYPE", intType);
        iContext.startActivity(intent);
    }
}
