/*
 * Hosts an EchoNewFriendFragment created without arguments, and open starts this activity from the
 * given Context with a plain Intent.
 */
package com.ixronix.echo.ui.friend;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoNewFriendActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoNewFriendFragment();
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, EchoNewFriendActivity.class);
        context.startActivity(intent);
    }
}
