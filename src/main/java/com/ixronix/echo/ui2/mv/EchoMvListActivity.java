/*
 * Activity hosting EchoMvListFragment, launched through the static open helpers.
 */
package com.ixronix.echo.ui2.mv;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMvListActivity extends EchoBaseActivity {
    public static void open(LibFragment fragment) {
        // Uses the fragment's activity as the launch context.
        open(fragment.getActivity());
    }

    public static void open(Context ctx) {
        // A true result from check2Login stops the launch, so the activity starts only when it
        // returns false.
        if (EchoLoginActivity.check2Login(ctx)) {
            return;
        }
        Intent intent = new Intent(ctx, EchoMvListActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMvListFragment();
    }
}
