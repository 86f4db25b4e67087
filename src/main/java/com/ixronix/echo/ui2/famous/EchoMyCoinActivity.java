/*
 * Opens a screen whose content pane is an EchoMyCoinFragment. The static open method starts it
 * from any Context and carries the caller's UserState along in the intent.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.data.api2.LimitAmountApi;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoMyCoinActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoMyCoinFragment();
    }

    public static void open(Context context,UserState from){
        Intent intent = new Intent(context,EchoMyCoinActivity.class);
        // The UserState goes in under the LimitAmountApi.CREATE_ORDER_FROM key, and that key must
        // be used to read it back.
        intent.putExtra(LimitAmountApi.CREATE_ORDER_FROM, from);
        context.startActivity(intent);
    }
}
