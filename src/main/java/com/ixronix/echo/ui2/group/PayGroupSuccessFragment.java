/*
 * Success screen for a paid group, titled with the name of the GroupInfo passed as "EXTRA_DATA";
 * findViews looks up its four text fields from fragment_pay_group_success.
 */
package com.ixronix.echo.ui2.group;

import android.view.View;
import android.widget.EditText;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.group.GroupInfo;

public class PayGroupSuccessFragment extends BaseFragment {
    private EditText mNameEt;
    private EditText mBirthdayEt;
    private EditText mContactEt;
    private EditText mAddressEt;

    @Override
    protected void findViews() {
        super.findViews();
        mNameEt=(EditText) findViewById(R.id.name_et);
        mBirthdayEt=(EditText) findViewById(R.id.birthday_et);
        mContactEt=(EditText) findViewById(R.id.contact_et);
        mAddressEt=(EditText) findViewById(R.id.address_et);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The "EXTRA_DATA" argument must hold a GroupInfo; it is read here and kept final for the
        // Finish listener.
        final GroupInfo groupInfo = (GroupInfo) getArguments().getSerializable("EXTRA_DATA");
        mToolbar.setTitle(groupInfo.getName());
        mToolbar.addTextMenuItem(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish closes this screen and opens the chat category for the group's id through
                // EchoRouter.
                finish();
                EchoRouter.openChatCategory(getActivity(),groupInfo.getId(), 30);
            }
        }).setTextColor(0xff6ed56c);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_pay_group_success;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_EMPTY;
    }
}
