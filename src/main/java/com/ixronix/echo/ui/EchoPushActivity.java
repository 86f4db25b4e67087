package com.ixronix.echo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Landing screen for pushes, notifications and in-app message banners. It hosts an EchoPushFragment
 * that opens the target (type 0: the sound with the given id, or the current or last played sound)
 * and then closes.
 */
public class EchoPushActivity extends EchoBaseActivity {

    public static final String KEY_TYPE = "KEY_NOTIFICATION_FRAGMENT_TYPE";
    public static final String KEY_ID = "KEY_ID";

    public static void open(Context context, String id) {
        open(context, id, 0);
    }

    public static void open(Context context, String id, int type) {
        Intent intent = new Intent(context, EchoPushActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected Fragment onCreatePane() {
        EchoPushFragment fragment = new EchoPushFragment();
        Bundle args = new Bundle();
        Intent intent = getIntent();
        args.putInt(KEY_TYPE, intent == null ? 0 : intent.getIntExtra(KEY_TYPE, 0));
        String id = intent == null ? null : intent.getStringExtra(KEY_ID);
        if (id == null && intent != null) {
            // Push landings put the sound id under "id".
            id = intent.getStringExtra("id");
        }
        args.putString(KEY_ID, id);
        fragment.setArguments(args);
        return fragment;
    }
}
