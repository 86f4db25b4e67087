/*
 * Screen that opens only after passing EchoLoginInterceptor, and hosts EchoTodayListFragment as
 * its single pane.
 */
package com.ixronix.echo.ui.index.home;

import com.chenenyu.router.annotation.Route;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

@Route(interceptors = "EchoLoginInterceptor", value = { "http://www.music-site.example/today", "https://www.music-site.example/today",
        "musicapp://www.music-site.example/today" })
public class EchoTodayListActivity extends EchoBaseActivity{

    @Override
    protected LibFragment onCreatePane() {
        return new EchoTodayListFragment();
    }
}
