/*
 * Hosts EchoFdnCheckPhoneFragment as the single pane. open starts this activity with the chosen
 * MJsFun product in the intent extras.
 */
package com.ixronix.echo.ui.index;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.data.model2.MJsFun;
import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFdnCheckPhoneActivity extends BasePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected BaseFragment createFragment() {
        return new EchoFdnCheckPhoneFragment();
    }

    public static void open(FragmentActivity activity, MJsFun product) {
        Intent intent = new Intent(activity, EchoFdnCheckPhoneActivity.class);
        // EchoFdnCheckPhoneFragment reads this same key in createView, so the two strings must
        // match.
        intent.putExtra("BUNDLE_KEY_JS_FUN", product);
        activity.startActivity(intent);
    }

}
