/*
 * Adds nothing to BaseBottomFragment and serves as the shared base for the pay fragments.
 */
package com.ixronix.echo.ui.vip.pay;

import com.ixronix.echo.base.BaseBottomFragment;

public abstract class EchoBaseBottomFragment extends BaseBottomFragment {

}
