/*
 * Pane activity that shows the channel search results fragment. Its static open helper puts the
 * search source, the hot key list, a position and an optional HotKey into the launch intent.
 */
package com.ixronix.echo.ui.search;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.ui.BasePaneActivity;
import com.ixronix.android.ui.fragment.LibFragment;

import java.util.ArrayList;

public class EchoSearchMoreChannelActivity extends BasePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected LibFragment createFragment() {
        return new EchoSearchChannelFragment();
    }

    public static void open(BaseFragment fragment, String source, ArrayList<String> hotKeys, int position, HotKey searchDate) {
        // Returns without doing anything when the fragment is null or no longer attached, because
        // the intent needs its activity as context.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), EchoSearchMoreChannelActivity.class);
        // The extra keys are shared with the people and topic search screens. The fragment reading
        // them must use the same names.
        intent.putExtra("EXTRA_STRING", source);
        intent.putExtra("EXTRA_ARRAY", hotKeys);
        intent.putExtra("EXTRA_INT", position);
        // With no HotKey, EXTRA_DATA is left out rather than stored as null, so the reader must
        // handle a missing extra.
        if (searchDate != null) {
            intent.putExtra("EXTRA_DATA", searchDate);
        }
        fragment.startActivity(intent);
    }
}
