/*
 * Pane activity that shows the topic search results fragment. Its static open helper puts the
 * keyword, the search keys, a position and an optional HotKey into the intent under the same keys
 * as the other search screens.
 */
package com.ixronix.echo.ui.search;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.ui.BasePaneActivity;
import com.ixronix.android.ui.fragment.LibFragment;

import java.util.ArrayList;

public class EchoSearchMoreTopicActivity extends BasePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected LibFragment createFragment() {
        return new EchoSearchTopicFragment();
    }

    public static void open(BaseFragment fragment, String keyword, ArrayList<String> searchKeys,
                            int position, HotKey searchDate) {
        // Returns silently when the fragment is null or has no activity, because the intent needs
        // an activity context.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), EchoSearchMoreTopicActivity.class);
        intent.putExtra("EXTRA_STRING", keyword);
        intent.putExtra("EXTRA_ARRAY", searchKeys);
        intent.putExtra("EXTRA_INT", position);
        // The HotKey extra is written only when non-null. Readers must treat a missing EXTRA_DATA
        // as "no hot key".
        if (searchDate != null) {
            intent.putExtra("EXTRA_DATA", searchDate);
        }
        fragment.startActivity(intent);
    }
}
