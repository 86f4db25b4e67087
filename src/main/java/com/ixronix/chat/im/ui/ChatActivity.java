package com.ixronix.chat.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;

/**
 * Chat screen (target of /go/to/chat): hosts ChatFragment for a private chat (category 10) or a
 * group chat (category 30). A group chat also gets GroupDrawerFragment in a drawer on the right.
 * The intent extras "to_id" (friend or group id) and "category" (as text) become the arguments of
 * both fragments.
 */
public class ChatActivity extends BaseActivity implements DrawerController, LiveStateChecker {

    private ChatFragment mChatFragment;
    private GroupDrawerFragment mGroupDrawerFragment;
    private DrawerLayout mDrawerLayout;

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_chat_drawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.chat_drawer_layout);
        Bundle arguments = SystemUtils.intentToFragmentArguments(getIntent());
        if (savedInstanceState != null) {
            mChatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
            mGroupDrawerFragment = (GroupDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.group_drawer_container);
            if (mGroupDrawerFragment == null) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            return;
        }
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(arguments);
        if (StringUtils.parseInt(arguments.getString("category"), 10) == 30) {
            mGroupDrawerFragment = GroupDrawerFragment.newInstance();
            mGroupDrawerFragment.setArguments(new Bundle(arguments));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_container, mChatFragment)
                    .add(R.id.group_drawer_container, mGroupDrawerFragment)
                    .commit();
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_container, mChatFragment)
                    .commit();
        }
    }

    /**
     * Opens the chat with a friend (category 10) or a group (category 30).
     */
    public static void open(Context context, int category, String toId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("to_id", toId);
        intent.putExtra("category", "" + category);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public ChatFragment getChatFragment() {
        return mChatFragment;
    }

    public GroupDrawerFragment getGroupDrawerFragment() {
        return mGroupDrawerFragment;
    }

    /**
     * The red point on the group menu item of the chat's toolbar.
     */
    public void toggleRedPoint(boolean show) {
        if (mChatFragment != null) {
            mChatFragment.toggleRedPoint(show);
        }
    }

    @Override
    public void openDrawer() {
        if (mGroupDrawerFragment != null) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    @Override
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Whether the chat's group live is on; the drawer asks before leaving the chat.
     */
    @Override
    public boolean checkIsOnLive() {
        return mChatFragment != null && mChatFragment.checkIsOnLive();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
    }
}
