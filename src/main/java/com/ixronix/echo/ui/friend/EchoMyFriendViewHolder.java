/*
 * Draws one friend row and handles its interactions. A no-argument instance serves as a factory:
 * the fragment passes one to mAdapter.build, and createHolder builds real holders from
 * item_echo_fan. Those holders install click and long-press handlers and register on EventBus in
 * their constructor. setData fills the row from an MFriend, and remark events update the alias and
 * note in place. clear unregisters the holder, so each real holder must be cleared to leave the
 * bus.
 */
package com.ixronix.echo.ui.friend;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.dialog.ListDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.utils.AccountViewHelper;

import de.greenrobot.event.EventBus;

public class EchoMyFriendViewHolder extends EchoItemDecoration.BaseItemSizeHolder<MFriend> {

    @BindView(R.id.vip_class_icon)
    ImageView mVipClassIcon;

    @BindView(R.id.head_iv)
    ImageView mAvatarIcon;

    @BindView(R.id.name_tv)
    TextView mFriendName;

    @BindView(R.id.fan_bottom_line)
    View mFanBottomLine;

    @BindView(R.id.famous_person_icon)
    ImageView mFamousPersonIcon;

    @BindView(R.id.des)
    TextView mDes;

    @BindView(R.id.des_tv)
    TextView mDesTv;

    @BindView(R.id.name_right_red_point)
    ImageView mNameRightRedPoint;

    @BindView(R.id.follow_iv)
    Button mFollowIv;

    @BindView(R.id.famous_tv)
    TextView mFamousTv;

    @BindView(R.id.tv_follow_count)
    TextView mFollowCount;

    @BindView(R.id.follow_layout)
    LinearLayout mFollowLayout;

    @BindView(R.id.des_container)
    LinearLayout mDesContainer;

    /**
     * Builds no view and registers nothing; calling createHolder on it yields the working holders.
     */
    public EchoMyFriendViewHolder(){}

    public EchoMyFriendViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongPressDialog();
                // The long press is consumed when the dialog is shown, so the click listener does
                // not also run when the finger lifts.
                return mContext instanceof DeleteItemListener;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the hosting activity's class name. If the name contains
                // "SelectFriendActivity", a chat with the friend's user id opens and that activity
                // finishes 600 ms later; any other host opens the friend's account page.
                if (mContext.getActivity().getClass().getName().contains("SelectFriendActivity")) {
                    EchoRouter.openChatCategory(mContext.getActivity(), getData().getUser().getId(), 10);
                    APPConfig.postDelayed(() -> mContext.getActivity().finish(), 600);
                } else {
                    EchoRouter.openAccount(mContext.getActivity(), getData().getUser());
                }
            }
        });
        // This registration pairs with the unregister in clear; a holder that is never cleared
        // stays registered and keeps receiving remark events.
        EventBus.getDefault().register(this);
    }

    private void showLongPressDialog() {
        // Hosts that are not a DeleteItemListener get no menu. In the menu, the remark option is
        // at position 0 and delete is at position 1.
        if (!(mContext instanceof DeleteItemListener)) return;
        ListDialog.show(mContext.getSupportFragmentManager(), new String[]{getString(R.string.remark),
                getString(R.string.menu_delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    EchoRemarkFriendDialog.newInstance(getData(), mContext.getSupportFragmentManager());
                }
                if (which == 1) {
                    // The row is removed only after the delete dialog reports success; with
                    // EchoMyFriendFragment as host, deleteItem removes this MFriend from its
                    // adapter.
                    DelFriendDialog.newInstance(getData(), mContext.getSupportFragmentManager()).setListener(new DelFriendDialog.DeleteListener() {
                        @Override
                        public void onDeleted(boolean isDeleted) {
                            if (isDeleted) {
                                ((DeleteItemListener) mContext).deleteItem(getData());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setData(MFriend friend) {
        super.setData(friend);
        final MAccount user = friend.getUser();
        // With no user, only the avatar is set, to the default image.
        if (user != null) {
            AccountViewHelper.setBadgeIcons(user, mVipClassIcon, mFamousPersonIcon);
            ImageLoadUtils.loadImage(user.getAvatar_50(), mAvatarIcon, R.drawable.pic_default_small);
            mFriendName.setText(user.getName());
        }else{
            mAvatarIcon.setImageResource(R.drawable.pic_default_small);
        }

        // The red point and the follow layout are always hidden in this list, whatever the
        // friend's data.
        mNameRightRedPoint.setVisibility(View.GONE);
        String note = friend.getNote();
        // The description is the alias alone when the note is empty; otherwise it is the alias and
        // note joined by a dash, so alias "Sam" with note "work" gives "Sam-work".
        if (TextUtils.isEmpty(note)) {
            setDesc(friend.getAlias());
        } else {
            setDesc(friend.getAlias() + "-" + note);
        }
        mFollowLayout.setVisibility(View.GONE);
    }

    private void setDesc(String alias, String note) {
        if (TextUtils.isEmpty(note)) {
            setDesc(alias);
        } else {
            setDesc(alias + "-" + note);
        }
    }

    private void setDesc(String alias) {
        // An empty or null text hides the whole description container; otherwise both the
        // container and mDes are shown.
        if (TextUtils.isEmpty(alias)) {
            mDesContainer.setVisibility(View.GONE);
        } else {
            mDesContainer.setVisibility(View.VISIBLE);
            mDes.setText(alias);
            mDes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMyFriendViewHolder(parent, R.layout.item_echo_fan);
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        // Events that arrive before setData has run are ignored, because data is still null.
        if (event != null && data != null) {
            if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.CHANGE_FRIEND_REMARK &&
                    data.getId().equals(event.getId())) {//只有自己的备注才更新
                // The tag must be an MFriend. Its alias and note are copied into the bound
                // MFriend, and then the description is redrawn from them.
                MFriend friendEvent = (MFriend) event.getTag();
                data.setAlias(friendEvent.getAlias());
                data.setNote(friendEvent.getNote());
                setDesc(data.getAlias(), data.getNote());
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
    }
}
