package com.ixronix.echo.ui2.live;

import android.view.WindowManager;

import com.ixronix.echo.ui.EchoBaseFragment;

/**
 * Base of the live room page: the screen stays on while the page is in front, and once the views
 * are set up the page may install its debugging hooks.
 */
public abstract class BaseLiveFragment extends EchoBaseFragment {

    /**
     * Installs the page's debugging hooks, if it has any; runs at the end of initView.
     */
    protected abstract void setDebugListener();

    @Override
    public void initView() {
        super.initView();
        setDebugListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onPause();
    }
}
