/*
 * An empty fragment that inherits all its behaviour from EchoBaseFragment.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoVipExpiredFragment extends EchoBaseFragment {

}
