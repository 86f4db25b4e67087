/*
 * Hosts EchoFamousListFragment as its single pane. open() starts it with the chosen MFamousType as
 * an extra, under the same key that fragment reads from its arguments.
 */
package com.ixronix.echo.ui2.famous.tab;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFamousListActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoFamousListFragment();
    }

    public static void open(IContext iContext, MFamousType type) {
        // Any exception while building or starting the intent is printed and swallowed, so the
        // calling click handler never receives it.
        try {
            Intent intent = new Intent(iContext.getActivity(), EchoFamousListActivity.class);
            intent.putExtra("ABCEDEDE", type);
            iContext.startActivity(intent);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
