/*
 * Row that shows an account with a label prefix, its avatar and a follow button; tapping anywhere
 * on the row opens that account. setData hides the row when the item has no account and otherwise
 * fills it in. MusicInfoFragment uses this row for the singer.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.widget.BaseTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MusicDetailsUserHolder extends BaseMusicDetailsHolder<MusicDetailsUserHolder.UserItem> {
    private CircleImageView mAvatarIv;
    private BaseTextView mNameTv;
    private TextView mFollowTv;

    /**
     * This constructor creates no views; MusicInfoFragment uses an instance made this way to call
     * createHolder.
     */
    public MusicDetailsUserHolder() {

    }

    public MusicDetailsUserHolder(View view) {
        super(view);
        initView();
    }

    public MusicDetailsUserHolder(ViewGroup parent, int type) {
        super(parent, type);
        initView();
    }

    @Override
    public void setData(UserItem data) {
        super.setData(data);
        final MAccount account = data.account;
        // A null account hides the whole row, and the early return leaves the other views with
        // their previous content.
        if (account == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        final String title = data.title;
        ImageLoadUtils.loadImage(account.getAvatar_100(), mAvatarIv);
        // The name text is the label, a colon and the account name with no space between them, so
        // title T and name N give "T:N".
        mNameTv.setText(title + ":" + account.getName());
        AccountViewHelper.setFriendButton(mFollowTv, account);
        // This runs after setFriendButton, so the button height ends up at 37dp whatever that call
        // left it at.
        mFollowTv.getLayoutParams().height = ViewUtils.dp2Px(37);
    }

    private void initView() {
        mAvatarIv = (CircleImageView) findViewById(R.id.avatar_iv);
        mNameTv = (BaseTextView) findViewById(R.id.name_tv);
        mFollowTv = (TextView) findViewById(R.id.follow_iv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is read at click time, so the click follows the most recent setData.
                EchoRouter.openAccount(mContext.getActivity(), getData().account);
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_music_details_user;
    }

    public static class UserItem {
        String title;
        MAccount account;

        public UserItem(String title, MAccount account) {
            this.title = title;
            this.account = account;
        }

    }
}
