/*
 * Hosts EchoTagMusicListFragment as its single pane. open starts the screen with the tag stored
 * under KEY_ECHO_TAG, and the fragment reads the same key from its arguments.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoTagMusicListActivity extends EchoBaseActivity {
    public static final String KEY_ECHO_TAG = "key_echo_tag";

    @Override
    protected LibFragment onCreatePane() {
        return new EchoTagMusicListFragment();
    }

    /**
     * 打开标签音乐列表界面
     */
    public static void open(final IContext mIContext, GdEchoTag echoTag) {
        Intent echoMusicBillboard = new Intent(mIContext.getActivity(), EchoTagMusicListActivity.class);
        // The tag goes in as a Serializable extra, matching the getSerializable call in the
        // fragment.
        echoMusicBillboard.putExtra(KEY_ECHO_TAG, echoTag);
        mIContext.getActivity().startActivity(echoMusicBillboard);
    }


}
