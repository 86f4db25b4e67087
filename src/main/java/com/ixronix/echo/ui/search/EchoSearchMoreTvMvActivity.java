/*
 * Hosts EchoSearchMoreTvMvFragment and provides a static launcher that starts it from a
 * LibFragment. The launcher passes the search key, a list of types, a previous-tag int and an
 * optional HotKey as Intent extras. It does nothing when the fragment or its activity is null, and
 * leaves out EXTRA_DATA when hotKey is null.
 */
package com.ixronix.echo.ui.search;

import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class EchoSearchMoreTvMvActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoSearchMoreTvMvFragment();
    }

    public static void open(LibFragment context, String key, ArrayList<String> types,
            int tagPrevious,HotKey hotKey) {
        if (context == null || context.getActivity() == null) {
            return;
        }
        Intent mIntent = new Intent(context.getActivity(), EchoSearchMoreTvMvActivity.class);
        mIntent.putExtra("EXTRA_STRING", key);
        mIntent.putExtra("EXTRA_ARRAY", types);
        mIntent.putExtra("EXTRA_INT", tagPrevious);
        if (hotKey != null) {
            mIntent.putExtra("EXTRA_DATA", hotKey);
        }
        context.startActivity(mIntent);
    }
}
