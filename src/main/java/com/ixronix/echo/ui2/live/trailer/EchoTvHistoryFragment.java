package com.ixronix.echo.ui2.live.trailer;

import com.ixronix.echo.R;
import com.ixronix.echo.ui2.mv.EchoMvListFragment;

/**
 * The Echo TV programmes aired so far: the TV's series and music videos (tag 0, the list the TV
 * page pages through), newest first as the server sends them, under the history title.
 */
public class EchoTvHistoryFragment extends EchoMvListFragment {

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.echo_tv_history);
    }
}
