/*
 * Pane activity that shows the people search results fragment. Its static open helper passes the
 * keyword, the search keys, a position and an optional HotKey as intent extras.
 */
package com.ixronix.echo.ui.search;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.ui.BasePaneActivity;
import com.ixronix.android.ui.fragment.LibFragment;

import java.util.ArrayList;

public class EchoSearchMorePeopleActivity extends BasePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected LibFragment createFragment() {
        return new EchoSearchPeopleFragment();
    }

    public static void open(BaseFragment fragment, String keyword, ArrayList<String> searchKeys,
                            int position, HotKey hotKey) {
        // A null or detached fragment makes the call a silent no-op, since the intent needs an
        // activity context.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), EchoSearchMorePeopleActivity.class);
        intent.putExtra("EXTRA_STRING", keyword);
        // The keys are stored as a string array list, under the same EXTRA_ARRAY name the channel
        // and topic screens use.
        intent.putStringArrayListExtra("EXTRA_ARRAY", searchKeys);
        intent.putExtra("EXTRA_INT", position);
        // EXTRA_DATA is present only when a HotKey is given, so the receiving fragment must allow
        // for its absence.
        if (hotKey != null) {
            intent.putExtra("EXTRA_DATA", hotKey);
        }
        fragment.startActivity(intent);
    }
}
