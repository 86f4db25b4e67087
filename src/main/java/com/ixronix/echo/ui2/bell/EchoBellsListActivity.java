/*
 * Screen that hosts a single EchoBellsFragment; the open helper starts it with a type string
 * stored under the TYPE extra key.
 */
package com.ixronix.echo.ui2.bell;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoBellsListActivity extends EchoBaseActivity {
    /**
     * The same key is used for the intent extra here and for the fragment argument that
     * EchoBellsFragment reads.
     */
    public static final String TYPE="TYPE";

    @Override
    protected LibFragment onCreatePane() {
        return new EchoBellsFragment();
    }

    public static void open(IContext context, String type){
        // Both the intent and the launch go through context.getActivity(), so the context must be
        // attached to an activity.
        Intent intent = new Intent(context.getActivity(), EchoBellsListActivity.class);
        intent.putExtra(TYPE, type);
        context.getActivity().startActivity(intent);
    }
}
