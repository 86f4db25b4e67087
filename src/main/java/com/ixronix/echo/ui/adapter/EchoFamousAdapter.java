/*
 * Renders a mixed list of famous users, friend-follow users and section labels, and
 * getItemViewType picks each row's kind from its item's class. getView builds a NewUserViewHolder
 * in famous or friend_follow mode, or a label holder, then hands every holder its item and the
 * pane. On label rows the more button opens the full famous or friend-follow list, or sends a user
 * who is not logged in to the login screen instead.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model2.famous.FriendFollowFamous;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.LabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.NewUserViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.famous.tab.EchoFamousListActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.utils.AccountManager;

public class EchoFamousAdapter extends EchoBaseAdapter<MAccount> {

    /**
     * Type ids. getItemViewType never returns TYPE_OTHER, so only 0 to 2 are used, which matches
     * the 3 from getViewTypeCount.
     */
    public static final int TYPE_FAMOUS        = 0;
    public static final int TYPE_FRIEND_FOLLOW = 1;
    public static final int TYPE_LABEL         = 2;
    public static final int TYPE_OTHER         = 3;

    public EchoFamousAdapter(BaseFragment pane) {
        super(pane);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_FAMOUS:
                    vh = new NewUserViewHolder(pane);
                    ((NewUserViewHolder)vh).setUiType(NewUserViewHolder.UserUiType.famous);
                    convertView = vh.getView2();
                    // Both user modes get the same item background, while label rows keep their
                    // layout's own.
                    convertView.setBackgroundResource(R.drawable.item_bg);
                    break;
                case TYPE_FRIEND_FOLLOW:
                    vh = new NewUserViewHolder(pane);
                    ((NewUserViewHolder)vh).setUiType(NewUserViewHolder.UserUiType.friend_follow);
                    convertView = vh.getView2();
                    convertView.setBackgroundResource(R.drawable.item_bg);
                    break;
                case TYPE_LABEL:
                    vh = new LabelViewHolder(View.inflate(DeviceInfo.appContext,R.layout.item_famous_label,null));
                    convertView = vh.getView2();
                    break;
            }
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        // vh stays null when a new row's type matches no case, and the view is then returned
        // without being bound.
        if (vh != null) {
            vh.setModel(getItem(position));
            vh.setFragment(pane);
            if (vh instanceof LabelViewHolder) {
                final LabelViewHolder lvh = (LabelViewHolder)vh;
                // Any label item that is not an MFamousUser is cast to FriendFollowFamous, so a
                // label row must hold one of those two types.
                if (getItem(position) instanceof MFamousUser) {
                    final MFamousUser user = (MFamousUser)getItem(position);
                    lvh.moreView.setTag(user);
                    lvh.titleView.setText(user.getFamous_type_title());
                    lvh.moreView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A logged-out user is sent to login and the list is not opened. The
                            // same check repeats in the friend-follow branch.
                            if (!AccountManager.isLoggedIn(context)) {
                                EchoLoginActivity.open(pane.getActivity());
                                return;
                            }

                            EchoFamousListActivity.openFamous(pane,user);
                        }
                    });
                } else {
                    final FriendFollowFamous famous = (FriendFollowFamous)getItem(position);
                    lvh.moreView.setTag(famous);
                    lvh.titleView.setText(famous.getFamous_type_title());
                    lvh.moreView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!AccountManager.isLoggedIn(context)) {
                                EchoLoginActivity.open(pane.getActivity());
                                return;
                            }

                            EchoFamousListActivity.openFriendFollow(pane,famous);
                        }
                    });
                }
            }
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Label items (MFamousUser, FriendFollowFamous) are tested first, then FriendFollowModel
        // before MAccount, so an item that is both shows as a friend-follow row.
        return getItem(position) instanceof MFamousUser || getItem(position) instanceof FriendFollowFamous
                ? TYPE_LABEL : getItem(position) instanceof FriendFollowModel
                ? TYPE_FRIEND_FOLLOW : getItem(position) instanceof MAccount
                ? TYPE_FAMOUS : TYPE_LABEL;
    }

    @Override
    public void removeBadItems() {

    }

}
