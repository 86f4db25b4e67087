/*
 * Hosts EchoCertificationFragment, and open() starts it from any IContext after checking the
 * router's ActionChecker.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoCertificationActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoCertificationFragment();
    }
    public static void open(IContext iContext) {
        // If canOpen returns true for the current activity, open returns without starting
        // anything. The screen starts only when canOpen returns false.
        if(APPConfig.getObject(EchoRouter.ActionChecker.class).canOpen(iContext.getActivity())){return;}
        Intent intent = new Intent(iContext.getActivity(), EchoCertificationActivity.class);
        iContext.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
