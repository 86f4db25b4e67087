/*
 * Lets the user edit a group's intro, prefilled from the GroupInfo in "EXTRA_DATA", with a live
 * counter of its length out of 2000. Finish returns the text under "intro" only when its length is
 * between 30 and 2000 inclusive, and otherwise shows a toast.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.group.GroupInfo;

public class EditGroupInfoFragment extends BaseFragment {
    EditText mEt;
    GroupInfo mGroupInfo;
    TextView mWatcherTv;
    /**
     * Both bounds are measured with StringUtils.calculateLength, not String.length, and both are
     * inclusive: 30 and 2000 are accepted.
     */
    public static final int MIN_LENGTH = 30;
    public static final int MAX_LENGTH = 2000;

    @Override
    protected void findViews() {
        super.findViews();
        // The argument is optional; without it the field starts empty.
        if (null != getArguments() && null != (getArguments().getSerializable("EXTRA_DATA"))) {
            mGroupInfo = (GroupInfo) getArguments().getSerializable("EXTRA_DATA");
        }
        mEt = (EditText) findViewById(R.id.et);
        mWatcherTv = (TextView) findViewById(R.id.watcher_tv);
        mWatcherTv.setText("2000");
        mEt.setText(null == mGroupInfo ? "" : mGroupInfo.getIntro());
        // Places the cursor after the prefilled text.
        mEt.setSelection(mEt.length());
        // The literal "/2000" matches MAX_LENGTH; the watcher below builds the same text from the
        // constant.
        mWatcherTv.setText(StringUtils.calculateLength(mEt.getText()) + "/2000");
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = StringUtils.calculateLength(s.toString());
                mWatcherTv.setText(length + "/" + MAX_LENGTH);
                // Going over the limit turns the counter red and returns early so the grey below
                // is skipped. For example, 2001 shows "2001/2000" in red, and deleting one
                // character restores the grey.
                if (length > MAX_LENGTH) {
                    mWatcherTv.setTextColor(Color.RED);
                    return;
                }
                mWatcherTv.setTextColor(Color.parseColor("#666666"));
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_edit_group_info;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.group_info);
        mToolbar.addTextMenuItem(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int length = StringUtils.calculateLength(mEt.getText());
                // Too short is checked first. 29 gives the minimum toast with 30 filled into the
                // message, 2001 gives the too-many toast, and 30 through 2000 finish with the
                // text.
                if (length < MIN_LENGTH) {
                    toast(String.format(getString(R.string.can_not_less_than_words), MIN_LENGTH));
                } else if (length > MAX_LENGTH) {
                    toast(R.string.to_many_words);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("intro", mEt.getText().toString());
                    finish(intent);
                }
            }
        }).setTextColor(-9513620);
    }
}
