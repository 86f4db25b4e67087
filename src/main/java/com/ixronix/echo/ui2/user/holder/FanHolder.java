/*
 * Renders one friend row (avatar, name, badge icons and follow button) from an MFriend and handles
 * taps on it. A tap opens the user's profile, and a long press opens a menu to edit the remark or
 * delete the friend. A confirmed deletion is passed to the hosting context if that context
 * implements DeleteItemListener. The view constructor registers the holder on the default EventBus
 * and clear unregisters it, so the two must stay paired; while registered, remark-change events
 * update the bound MFriend's alias and note.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.ListMenuDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.friend.DelFriendDialog;
import com.ixronix.echo.ui.friend.DeleteItemListener;
import com.ixronix.echo.ui.friend.EchoRemarkFriendDialog;
import com.ixronix.echo.utils.AccountViewHelper;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class FanHolder extends SuperViewHolder<MFriend> {
    @BindView(R.id.iv_thumb)
    CircleImageView mIvThumb;

    @BindView(R.id.iv_famous)
    ImageView       mIvFamous;

    @BindView(R.id.iv_vip)
    ImageView       mIvVip;

    @BindView(R.id.tv_name)
    TextView        mTvName;

    @BindView(R.id.btn_follow)
    Button          mBtnFollow;

    /**
     * This no-argument instance acts as a factory through createHolder and does not register on
     * the EventBus.
     */
    public FanHolder() {
    }

    public FanHolder(ViewGroup parent) {
        super(parent, R.layout.holder_fan);
        EventBus.getDefault().register(this);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new FanHolder(parent);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Listeners are set in onAttach because they need mContext, which is available only once
        // the holder is attached.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                EchoUserinfoActivity.open(mContext, data.getUser());
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showContextDialog();
                return true;
            }
        });
    }

    private void showContextDialog() {
        // Menu order matters: position 0 is the remark item and position 1 is the delete item,
        // matching the order of the strings array.
        ListMenuDialog.show(mContext.getSupportFragmentManager(),new String[]{getString(R.string.remark),getString(R.string.menu_delete)},new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                if(position == 0){
                    // 修改备注
                    EchoRemarkFriendDialog.newInstance(
                            getData(),
                            mContext.getSupportFragmentManager());
                }
                if (position == 1) {
                    // 弹出删除好友提示框
                    DelFriendDialog dialog = DelFriendDialog.newInstance(
                            getData(),
                            mContext.getSupportFragmentManager());
                    dialog.setListener(new DelFriendDialog.DeleteListener() {
                        @Override
                        public void onDeleted(boolean isDeleted) {
                            // The deletion is forwarded only when the dialog reports success and
                            // the context is able to remove the item.
                            if (isDeleted && mContext instanceof DeleteItemListener) {
                                ((DeleteItemListener) mContext).deleteItem(getData());
                            }
                        }
                    });
                }
            }
        });
    }

    private void renderFollow() {
        MAccount user = getUser();
        AccountViewHelper.setFriendButton(mBtnFollow, user);
    }

    /**
     * Returns null while no MFriend is bound.
     */
    private MAccount getUser() {
        if (data == null) {
            return null;
        }
        return data.getUser();
    }

    @Override
    public void setData(MFriend data) {
        super.setData(data);
        // The user is dereferenced directly below, so setData expects an MFriend whose getUser is
        // non-null.
        final MAccount user = getUser();
        ImageLoadUtils.loadImage(user.getAvatar_50(), mIvThumb);
        mTvName.setText(user.getName());
        AccountViewHelper.setBadgeIcons(user, mIvVip, mIvFamous);
        renderFollow();
    }

    /**
     * EventBus calls this on the main thread for MEchoEventBusEntity posts. Only
     * CHANGE_FRIEND_REMARK events whose id equals the bound friend's id are applied, and the event
     * tag is cast to MFriend. Only the alias and note of the bound data are copied; no view is
     * redrawn in this method.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event != null && data != null) {
            if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.CHANGE_FRIEND_REMARK) {
                if (data.getId().equals(event.getId())) {
                    MFriend friend = (MFriend) event.getTag();
                    data.setAlias(friend.getAlias());
                    data.setNote(friend.getNote());
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Unregistering after super.clear balances the registration made in the view constructor.
        EventBus.getDefault().unregister(this);
    }
}
