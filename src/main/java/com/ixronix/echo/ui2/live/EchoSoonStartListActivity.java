/*
 * Opens a tab screen of three EchoSoonStartListFragment panes, built with types 0, 1 and 2 in that
 * order. Each type becomes that list's request type.
 */
package com.ixronix.echo.ui2.live;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoSoonStartListActivity extends EchoBaseActivity{
    @Override
    protected BaseFragment onCreatePane() {
       return  EchoSoonTabFragment.newInstance(new BaseFragment[]{
               EchoSoonStartListFragment.newInstance(0),
               EchoSoonStartListFragment.newInstance(1),
               EchoSoonStartListFragment.newInstance(2)
       });
    }
}
