/*
 * Hosts OrderFragment as its pane and defines argument keys. OrderFragment reads PRODUCT_INFO,
 * STATISTICS_FROM and STATISTICS_SRC from its arguments under these names.
 */
package com.ixronix.echo.ui.vip;

import com.garvobex.framwork.BaseFragment;

public class OrderActivity extends EchoBaseGoldActivity {
    public static final String STATISTICS_FROM         = "statistics_from";
    public static final String STATISTICS_SOUND_ID     = "statistics_sound_id";
    public static final String STATISTICS_FAMOUS_USER_ID     = "statistics_famous_user_id";
    public static final String STATISTICS_SRC          = "statistics_src";
    public static final String PRODUCT_INFO            = "product_info";

    @Override
    protected BaseFragment onCreatePane() {
        return openFragment(new OrderFragment());
    }

}
