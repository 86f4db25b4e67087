/*
 * Hosts a LocationChooseFragment and passes it the parent location id and the level read from the
 * launching intent. The three static starters build that intent. chooseCountry uses parent "0"
 * with STAGE_1, while chooseProvince and chooseCity pass the given id with STAGE_2 and STAGE_3.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class LocationChooseActivity extends EchoBaseActivity  {
    public static final String PARENT_VALUE = "parentValue";
    public static final String STAGE = "stage";
    private LocationChooseFragment mLocationChooseFragment;
    private String parentValue;
    private int stage;


    @Override
    protected BaseFragment onCreatePane() {
        mLocationChooseFragment = new LocationChooseFragment();
        // Without extras the fragment gets the top level, parent "0" at stage 1, the same as
        // chooseCountry. If extras exist but lack the keys, getInt gives stage 0 and getString
        // gives null, which the fragment later turns into "0".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parentValue = bundle.getString(PARENT_VALUE);
            stage = bundle.getInt(STAGE);
            mLocationChooseFragment.setParentValue(parentValue);
            mLocationChooseFragment.setStage(stage);
        } else {
            mLocationChooseFragment.setParentValue("0");
            mLocationChooseFragment.setStage(1);
        }
        return mLocationChooseFragment;
    }

    public static void chooseCountry(Context context) {
        Intent intent = new Intent(context, LocationChooseActivity.class);
        intent.putExtra(LocationChooseActivity.PARENT_VALUE, "0");
        intent.putExtra(LocationChooseActivity.STAGE, LocationChooseFragment.STAGE_1);
        context.startActivity(intent);
    }

    public static void chooseProvince(Context context, String pid) {
        Intent intent = new Intent(context, LocationChooseActivity.class);
        intent.putExtra(LocationChooseActivity.PARENT_VALUE, pid);
        intent.putExtra(LocationChooseActivity.STAGE, LocationChooseFragment.STAGE_2);
        context.startActivity(intent);
    }

    public static void chooseCity(Context context, String cid) {
        Intent intent = new Intent(context, LocationChooseActivity.class);
        intent.putExtra(LocationChooseActivity.PARENT_VALUE, cid);
        intent.putExtra(LocationChooseActivity.STAGE, LocationChooseFragment.STAGE_3);
        context.startActivity(intent);
    }
}
