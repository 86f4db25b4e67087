/*
 * Hosts an EchoAdFragment and offers two launchers that put a Banner into the intent under
 * EchoAdFragment.KEY_BANNER; startWithUrl first wraps a name and URL into a new Banner.
 */
package com.ixronix.echo.ui.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoAdActivity extends EchoBaseActivity {

    @Override protected BaseFragment onCreatePane() {
        return new EchoAdFragment();
    }

    public static void startWithUrl( Context context, String name, String url ) {
        // An empty or null URL opens nothing.
        if ( TextUtils.isEmpty( url ) ) {
            return;
        }
        Banner banner = new Banner();
        banner.setName( name );
        banner.setUrl( url );
        startWithBanner( context, banner );
    }

    public static void startWithBanner( Context context, Banner banner ) {

        Intent intent = new Intent( context, EchoAdActivity.class );
        intent.putExtra( EchoAdFragment.KEY_BANNER, banner );
        context.startActivity( intent );
    }
}
