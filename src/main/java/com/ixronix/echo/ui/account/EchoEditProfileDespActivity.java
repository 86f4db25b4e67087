/*
 * Hosts the profile description editor and defines its argument key, result code and result extra
 * key. The editor reads ARGS_USER_DESP from its arguments. When finished, it returns the text
 * under EXTRA_USER_DESP with RESULT_CODE_OK (1001).
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoEditProfileDespActivity extends EchoBaseActivity {

    public static final String ARGS_USER_DESP=   "args_user_desp";

    public static final    int    RESULT_CODE_OK =   1001;
    public static final    String EXTRA_USER_DESP = "extra_user_desp";

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoEditProfileDespFragment();
    }
}
