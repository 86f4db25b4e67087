/*
 * Opens the event detail screen, which hands its intent extras to an EventDetailFragment.
 */
package com.ixronix.echo.ui2.huodong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.garvobex.framwork.BaseFragment;

public class HuoDongDetailActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        EventDetailFragment fragment=new EventDetailFragment();
        // The fragment reads the "id" set by either open method from these extras.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }


    public static void open(Context context,String mId){
        // If check2Login returns true, nothing opens.
        if (EchoLoginActivity.check2Login(context)) {
            return;
        }
        Bundle b=new Bundle();
        b.putString("id",mId);
        showActivity(context,HuoDongDetailActivity.class,b);
    }
    public static void openClearTop(BaseFragment fragment,String mId) {
        Intent intent = new Intent(fragment.getActivity(), HuoDongDetailActivity.class);
        // Clear-top removes the activities above an existing copy of this screen and reuses it; no
        // login check is made on this path.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b = new Bundle();
        b.putString("id", mId);

        intent.putExtras(b);
        fragment.startActivity(intent);
    }


}
