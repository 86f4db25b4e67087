/*
 * Hosts the local-music picker fragment: open() stores a fixed default type and a fresh random id
 * on ApiRequests before starting this activity, and onCreatePane hands currentPage() to
 * ApiRequests.byDefaultType before creating the fragment.
 */
package com.ixronix.echo.ui.record;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

import java.util.UUID;

public class EchoSelectSdcardMusicActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        return new EchoSelectSdcardMusicFragment();
    }

    public static void open(Context ctx) {
        ApiRequests.defaultType = "1401";
        ApiRequests.defaultTypeId = UUID.randomUUID().toString();
        Intent intent = new Intent(ctx, EchoSelectSdcardMusicActivity.class);
        ctx.startActivity(intent);
    }
}
