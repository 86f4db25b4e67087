/*
 * Hosts an EchoCommonHobbyTabsFragment as its single pane; open starts this activity from the
 * caller's activity with the user id stored as an extra.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoCommonHobbyTabsActivity extends EchoBaseActivity {
    /**
     * Key under which open stores the user id; the tab fragment reads the same key from its
     * arguments.
     */
    public final static String USER_ID = "user_id";
    @Override
    protected LibFragment onCreatePane() {
        return new EchoCommonHobbyTabsFragment();
    }

    public static void open(IContext target, String pUserId) {
        Intent intent = new Intent(target.getActivity(), EchoCommonHobbyTabsActivity.class);
        intent.putExtra(USER_ID, pUserId);
        target.getActivity().startActivity(intent);
    }

}
