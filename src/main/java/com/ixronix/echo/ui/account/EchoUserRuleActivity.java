/*
 * Screen hosting UserRuleFragment. open starts it from a fragment and passes a URL and a title
 * resource id as intent extras.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.android.ui.fragment.LibFragment;

/**
 * 用户协议/服务条款
 */
public class EchoUserRuleActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return UserRuleFragment.newInstance();
    }

    /**
     * Uses the pane's activity as the intent context and starts the screen through the pane, with
     * the URL and title id under the two keys below.
     */
    public static void open(LibFragment pane, String url, int titleId) {
        Intent intent = new Intent(pane.getActivity(), EchoUserRuleActivity.class);
        intent.putExtra("com.ixronix.echo.key_url", url);
        intent.putExtra("com.ixronix.echo.title", titleId);
        pane.startActivity(intent);
    }

}
