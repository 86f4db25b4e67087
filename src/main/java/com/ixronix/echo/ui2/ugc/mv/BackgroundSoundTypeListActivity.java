/*
 * Hosts BackgroundSoundTypeListFragment and resets the shared SoundEditor when the activity is
 * destroyed.
 */
package com.ixronix.echo.ui2.ugc.mv;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.search.SoundEditor;

/**
 * @ClassName BackgroundSoundTypeListActivity
 * @ClassDec 背景音类型列表
 */
public class BackgroundSoundTypeListActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new BackgroundSoundTypeListFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment also resets the editor in its own onDestroy, so either path clears it.
        SoundEditor.getDefault().reset();
    }

}
