/*
 * Edits the current user's alias within a group, prefilled from the GroupInfo alias. Finish sends
 * the alias to the server with a progress bar, and only after a delivered response does the screen
 * finish, returning the text under "nickname".
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;

public class EditGroupNicknameFragment extends BaseFragment {
    EditText mEt;
    GroupInfo mGroupInfo;

    @Override
    protected void findViews() {
        super.findViews();
        // GroupInfo is required here: its alias fills the field and its id identifies the group in
        // setAlias.
        mGroupInfo = (GroupInfo) getArguments().getSerializable("EXTRA_DATA");
        mEt = (EditText) findViewById(R.id.et);
        mEt.setText(mGroupInfo.getAlias());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_edit_group_nickname;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.addTextMenuItem(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAlias(mEt.getText().toString());
            }
        }).setTextColor(-9513620);
        setTitle(R.string.my_nickname_in_this_group);
    }


    /**
     * Runs on the network schedulers with a progress bar tied to this fragment.
     */
    private void setAlias(String alias) {
        RetrofitApi.create2(ApiGroup.class).setAlias(mGroupInfo.getId(), alias)
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(EditGroupNicknameFragment.this))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse result) {
                        Intent intent = new Intent();
                        intent.putExtra("nickname", mEt.getText().toString());
                        finish(intent);
                    }
                });
    }
}
