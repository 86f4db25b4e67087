/*
 * Hosts AddEchoFragmentNew as its pane and offers static entry points that first run the login
 * check. The one-argument open launches the SD-card music picker, while the authType overload
 * starts this activity with the type under "EXTRA_TYPE". Both return without starting anything
 * when check2Login returns true.
 */
package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;

public class AddEchoActivity extends EchoBaseActivity<BasePresenter> {

    @Override
    protected LibFragment onCreatePane() {
        return new AddEchoFragmentNew();
    }

    public static void open(Activity activity) {
        if (EchoLoginActivity.check2Login(activity)) {
            return;
        }

        Intent intent = new Intent(activity, EchoSelectSdcardMusicActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Delegates with the fragment's host activity.
     */
    public static void open(Fragment fragment) {
        open(fragment.getActivity());
    }

    public static void open(final Activity activity, int authType) {
        if (EchoLoginActivity.check2Login(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AddEchoActivity.class);
        intent.putExtra("EXTRA_TYPE", authType);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
