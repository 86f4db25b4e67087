/*
 * Opens the category tabs screen, which hosts a CategoriesChannelTabsFragment, and passes the
 * category key as an intent extra, optionally with more extras. The FRAGMENT_TYPE constants are
 * the accepted keys; most of them match the tab types that the category presenter dispatches on.
 */
package com.ixronix.echo.ui2.categories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoTabsActivity extends EchoBaseActivity {
    /**
     * Intent extra key that holds the category string.
     */
    public static final String EXTRA_TAG = "extra_tag";
    public static final String FRAGMENT_TYPE_CHANNEL = "all_channel";
    public static final String FRAGMENT_TYPE_ALBUM = "all_album";
    public static final String FRAGMENT_TYPE_MUSICIAN = "all_musician";
    public static final String FRAGMENT_TYPE_MV = "all_mv";
    public static final String FRAGMENT_TYPE_FANS_GROUP = "fans_group";
    public static final String FRAGMENT_TYPE_FAMOUS = "famous_details";

    /**
     * Starts the screen from a plain Context; the category goes in EXTRA_TAG.
     */
    public static void openByContext(Context context, String category) {
        Intent in = new Intent(context, EchoTabsActivity.class);
        in.putExtra(EXTRA_TAG, category);
        context.startActivity(in);
    }

    @Override
    protected LibFragment onCreatePane() {

        return new CategoriesChannelTabsFragment();
    }

    public static void open(IContext context, String category) {
        openByContext(context.getActivity(), category);
    }

    /**
     * The famous type is stored as a Serializable under "EXTRA_DATA".
     */
    public static void open(IContext context, String category, MFamousType famousType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", famousType);
        open(context, category, bundle);
    }

    public static void open(IContext context, String category, Bundle bundle) {
        Intent in = new Intent(context.getActivity(), EchoTabsActivity.class);
        // The bundle is copied first, so EXTRA_TAG written afterwards replaces any entry of the
        // same key in it.
        in.putExtras(bundle);
        in.putExtra(EXTRA_TAG, category);
        context.getActivity().startActivity(in);
    }
}
