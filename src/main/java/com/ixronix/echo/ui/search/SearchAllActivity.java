/*
 * Hosts SearchAllFragment as its single pane with a pop animation. open starts it, adding the
 * keyword as the EXTRA_STRING extra only when it is non-empty.
 */
package com.ixronix.echo.ui.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class SearchAllActivity extends EchoBaseActivity {
    public static void open(Context context, String keyword) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("EXTRA_STRING", keyword);
        }
        context.startActivity(intent);
    }

    @Override
    protected LibFragment onCreatePane() {
        return new SearchAllFragment();
    }

    @Override
    protected boolean isPopAnim() {
        return true;
    }
}
