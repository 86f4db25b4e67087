/*
 * Hosts a ConversationFragment in chat_container, adding it only on first creation, because on
 * recreation the fragment manager restores the existing one.
 */
package com.ixronix.chat.im.ui;

import android.os.Bundle;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;

public class ConversationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, new ConversationFragment()).commit();
        }
    }
}
