/*
 * Hosts UserInfoFragment with a translucent status bar and reports 3 as its limit through
 * APPConfig.LimitedActivity. The static open methods route an account either to the celebrity page
 * or to this activity with the account id.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;
import com.ixronix.echo.ui2.user.UserInfoFragment;

public class EchoUserinfoActivity extends EchoBaseActivity implements APPConfig.LimitedActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new UserInfoFragment();
    }

    @Override
    public int getLimitedNum() {
        // The count that APPConfig.LimitedActivity reads for this activity.
        return 3;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    /**
     * Opens the user page; musicians and famous users are shown through
     * {@link CelebrityNavigator#openMusicianInfo(Context, String)}.
     */
    public static void open(IContext context, MAccount account) {
        // Unwraps the IContext to its activity and uses the Context overload.
        open(context.getActivity(), account);
    }

    public static void open(Context context, MAccount account) {
        // A null account or one without an id opens nothing.
        if (account == null || TextUtils.isEmpty(account.getId())) {
            return;
        }
        if (account.getIs_musician() == 1 || account.isFamous()) {
            CelebrityNavigator.openMusicianInfo(context, account.getId());
        } else {
            Intent intent = new Intent(context, EchoUserinfoActivity.class);
            // Only the id is passed, under the "id" extra.
            intent.putExtra("id", account.getId());
            context.startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
