/*
 * Opens an activity whose single pane is FillAddressInfoFragment, passing it an id.
 */
package com.ixronix.echo.ui2.channel;

import android.content.Context;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class FillAddressInfoActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new FillAddressInfoFragment();
    }

    public static void open(Context context,String id){
        Bundle extras = new Bundle();
        // The id is stored under the "id" key in the extras handed to showActivity.
        extras.putString("id",id);
        showActivity(context,FillAddressInfoActivity.class,extras);
    }
}
