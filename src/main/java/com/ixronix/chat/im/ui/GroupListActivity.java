/*
 * Standalone screen that hosts a GroupListFragment in R.id.chat_container. The fragment is added
 * only when there is no saved state, so a restore re-attaches the existing fragment. The open
 * helper starts the screen from a given Context.
 */
package com.ixronix.chat.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;

public class GroupListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, new GroupListFragment()).commit();
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, GroupListActivity.class);
        context.startActivity(intent);
    }
}
