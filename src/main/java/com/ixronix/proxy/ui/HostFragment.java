/*
 * A final, empty subclass of BaseHostFragment that FragmentBuilderProxyImp creates for every
 * request.
 */
package com.ixronix.proxy.ui;

import com.ixronix.echo.base.BaseHostFragment;

public final class HostFragment extends BaseHostFragment {

}
