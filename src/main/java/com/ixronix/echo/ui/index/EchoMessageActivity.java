/*
 * Builds the notification screen: it reads KEY_SET_CURRENT_POS from the intent, creates the
 * EchoMessageFragment pages, and wraps them in an EchoNotificationFragment that starts at that
 * position. When the activity state is saved, the current pane is stored in the bundle under
 * FRAGMENT_TAG.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.setting.EchoNotificationFragment;
import com.garvobex.framwork.BaseFragment;

public class EchoMessageActivity extends EchoBaseActivity {

    public final static int MESSAGE_LIST = 3;

    public final static int TI_XING_HUI_SHENG = 0;
    public final static int TI_XING_FRIEND = 1;
    public final static int TI_XING_SYS = 2;

    private EchoMessageFragment[] fragments;

    @Override
    protected BaseFragment onCreatePane() {
        // Keys the saved pane by this class's name, the same tag onSaveInstanceState writes under.
        FRAGMENT_TAG = this.getClass().getName();

        int setCurrent = 0;
        // Without an intent the screen opens at position 0.
        if (getIntent() == null) {
            setCurrent = 0;
        } else {
            setCurrent = getIntent().getIntExtra("KEY_SET_CURRENT_POS", 0);
        }

        // For a position of 0 to 2, three pages are built and that page is selected. Any larger
        // value, for example 3, builds a single page with server tab 1 and still passes the value
        // as the current position.
        if (setCurrent < MESSAGE_LIST) {// 看哪个Tab
            fragments = new EchoMessageFragment[]{EchoMessageFragment.newInstance(0),
                    EchoMessageFragment.newInstance(1), EchoMessageFragment.newInstance(2)};

            // Page 0 gets server tab 2, page 1 gets tab 3 and page 2 gets tab 4.
            for (int i = 0; i < fragments.length; i++) {
                // 通过UI里面的TAB,设置成服务器里面对应的tab。
                fragments[i].setTab(i + 2);
            }

        } else {
            fragments = new EchoMessageFragment[]{EchoMessageFragment.newInstance(0)};
            fragments[0].setTab(1);
        }

        EchoNotificationFragment fragment = EchoNotificationFragment.newInstance(fragments);
        fragment.setCurrent_pos(setCurrent);
        return fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFragment != null) {
            try {
                // Any exception while storing the pane is only printed, so saving the rest of the
                // state goes on.
                getSupportFragmentManager().putFragment(outState, FRAGMENT_TAG, mFragment);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
