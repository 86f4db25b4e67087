/*
 * Hosts the payment-info fragment as this activity's single pane and keeps a reference to the pane
 * it creates.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFamousAlipayInfoActivity extends EchoBaseActivity {
    private EchoFamousAlipayInfoFragment mEchoFamousAlipayInfoFragment;
    
    @Override
    protected BaseFragment onCreatePane() {
        // Each call builds a new fragment and overwrites the stored reference with it.
        mEchoFamousAlipayInfoFragment = new EchoFamousAlipayInfoFragment();
        return mEchoFamousAlipayInfoFragment;
    }
}
