/*
 * Binds a chat row for a new group member. It shows the sender's avatar from the local user table,
 * and a tap opens that sender's account page.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

public class NewGroupMemberHolder extends BaseChatHolder<IMMessage> {
    public NewGroupMemberHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_new_group_member);
    }

    @Override
    public void setData(IMMessage data) {
        super.setData(data);
        ImChatContent.createFromJson(data.getMsgData());
        // The sender id is the lookup key, and the avatar is set only when the table has a
        // matching account.
        String userId = data.getS_id();
        // If the sender is not in the local table, the avatar is cleared and the click passes a
        // null account.
        final MAccount account = UserDbHelper.getInstance().getItem(userId);
        if (account != null) {
            setImageUrl(R.id.pic_iv, account.getAvatar(), null);
        } else {
            View picView = itemView.findViewById(R.id.pic_iv);
            if (picView instanceof ImageView) {
                ((ImageView) picView).setImageDrawable(null);
            }
        }

        // A new listener is set on each bind, so a reused row opens the account captured for the
        // message it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoRouter.openAccount(mContext.getActivity(), account);
            }
        });
    }
}
