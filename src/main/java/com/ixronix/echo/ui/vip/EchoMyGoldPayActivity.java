/*
 * Hosts EchoMyCoinFragment as its single pane and copies the gold amount and the statistics extras
 * from the launching intent into the fragment's arguments.
 */
package com.ixronix.echo.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.famous.EchoMyCoinFragment;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoMyGoldPayActivity extends EchoBaseActivity {

    public static final String PAY_GOLD_NUM = "pay_gold_num";

    @Override
    protected LibFragment onCreatePane() {
        Intent intent = getIntent();
        EchoMyCoinFragment pane = new EchoMyCoinFragment();
        Bundle bundle = new Bundle();
        // Missing extras default to 0, except statistics_from, which defaults to 1.
        bundle.putInt(PAY_GOLD_NUM, intent.getIntExtra(PAY_GOLD_NUM,0));
        bundle.putInt("statistics_famous_user_id",intent.getIntExtra("statistics_famous_user_id",0));
        bundle.putInt("statistics_sound_id",intent.getIntExtra("statistics_sound_id",0));
        bundle.putInt("statistics_from",intent.getIntExtra("statistics_from",1));
        bundle.putInt("statistics_src",intent.getIntExtra("statistics_src",0));
        pane.setArguments(bundle);
        return pane;
    }


    /**
     * Starts the activity with no extras, so the pane receives every default value.
     */
    public static void open(Context context){
        context.startActivity(new Intent(context,EchoMyGoldPayActivity.class));
    }
}
