/*
 * Abstract base for the third-party friend list fragments. Its onCreate only delegates to
 * EchoListFragment.
 */
package com.ixronix.echo.ui.friend;

import android.os.Bundle;

import com.ixronix.echo.ui.EchoListFragment;

/**
 * 列出来自第三方的好友...
 */
@SuppressWarnings("rawtypes")
public abstract class EchoBaseFriendFragmentList extends EchoListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
