/*
 * Binds one GroupMember into a cell, drawing the member's avatar and famous icon from the member's
 * account. The account view binder is fetched from APPConfig by its class. Tapping any cell,
 * whichever member it shows, asks a host EchoGroupCardFragment to open the full member list.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.chat.im.ui.EchoGroupCardFragment;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupMember;

public class GroupMemberHolder extends EchoItemDecoration.BaseItemSizeHolder<GroupMember> {
    private ImageView mIvFamous;

    public GroupMemberHolder() {
    }

    public GroupMemberHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_member);
        mIvFamous = (ImageView) findViewById(R.id.iv_famous);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public void setData(GroupMember data) {
        super.setData(data);
        final MAccount account = data.getUser();
        // When the member has no account, neither the avatar nor the famous icon is touched, so a
        // reused cell keeps what it last displayed.
        if (account != null) {
            setImageUrl(R.id.avatar_iv, account.getAvatar(), null);
            // Only the famous-icon view is passed to the binder; the other slots get null.
            APPConfig.getObject(EchoRouter.AccountViewBinder.class).bindAccount(account, null, mIvFamous, null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With any other host the tap does nothing.
                if (mContext instanceof EchoGroupCardFragment) {
                    ((EchoGroupCardFragment) mContext).toMemberList();
                }
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new GroupMemberHolder(parent);
    }
}
