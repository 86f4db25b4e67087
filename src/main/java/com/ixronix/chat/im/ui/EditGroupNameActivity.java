/*
 * Hosts one of three group-editing fragments, chosen by the request code stored in the intent.
 * open() starts this activity for result with that same code, so the caller's onActivityResult can
 * tell which field came back. All intent extras, including the GroupInfo under "EXTRA_DATA",
 * become the fragment's arguments.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.group.GroupInfo;

public class EditGroupNameActivity extends BaseActivity {


    /**
     * KEY_REQ_CORD holds the request code. NAME, INTRO and NICKNAME match the extra keys the three
     * fragments put into their result intents.
     */
    public static final String KEY_REQ_CORD = "key_request_code";
    public static final String NAME = "name";
    public static final String INTRO = "intro";
    public static final String NICKNAME = "nickname";
    public static final int REQ_CORD_NAME = 17;
    public static final int REQ_CORD_INFO = 18;
    public static final int REQ_CORD_NICKNAME = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        BaseFragment fragment = null;
        // Casting to int unboxes the extra, so the key must be present with an int value.
        int requestCode = (int) getIntent().getExtras().get(KEY_REQ_CORD);
        switch (requestCode) {
            case REQ_CORD_NAME:
                fragment = new EditGroupNameFragment();
                break;
            case REQ_CORD_INFO:
                fragment = new EditGroupInfoFragment();
                break;
            case REQ_CORD_NICKNAME:
                fragment = new EditGroupNicknameFragment();
                break;
        }

        fragment.setArguments(SystemUtils.intentToFragmentArguments(getIntent()));
        getSupportFragmentManager().beginTransaction().add(R.id.chat_container, fragment).commit();

    }

    /**
     * The request code is used twice: as the extra that picks the fragment and as the code for
     * startActivityForResult.
     */
    public static void open(IContext context, int requestCode, GroupInfo mGroupInfo) {
        Intent intent = new Intent(context.getActivity(), EditGroupNameActivity.class);
        intent.putExtra(KEY_REQ_CORD, requestCode);
        intent.putExtra("EXTRA_DATA",mGroupInfo);
        context.startActivityForResult(intent, requestCode);
    }
}
