/*
 * Shows a mixed list of notable accounts, friend-follow entries and section labels, choosing the
 * row kind from each item's runtime class. getView builds a FanHolder2 in famous or friend_follow
 * status, or a LabelHolder, and adds each new holder to the base class's holders list. Every row
 * is then bound with bindData and given the fragment as context. Label rows also get a title and a
 * "more" click that opens the full category list, or the login screen when signed out.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.FriendFollowFamous;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.FanHolder2;
import com.ixronix.echo.ui.adapter.holder.LabelHolder;
import com.ixronix.echo.ui2.famous.tab.EchoFamousListActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class FamousAdapter extends BaseListAdapter<MAccount> {
    public FamousAdapter(BaseFragment mFragment) {
        super(mFragment);
    }
    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<MAccount>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<ArrayList<MAccount>>(){};
    }
    /**
     * getViewTypeCount returns 3, covering the three values getItemViewType returns.
     */
    public static final int TYPE_FAMOUS  = 0;
    public static final int TYPE_FRIEND_FOLLOW = 1;
    public static final int TYPE_LABEL = 2;
    public static final int TYPE_OTHER = 3;

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // FriendFollowModel is tested before MAccount, so an item matching both becomes a
        // friend-follow row; anything matching neither becomes a label.
        if(getItem(position) instanceof  FriendFollowModel){
            return TYPE_FRIEND_FOLLOW;
        }else if(getItem(position) instanceof  MAccount){
            return TYPE_FAMOUS;
        }
        return TYPE_LABEL;
    }
    @Override
    public void removeBadItems() {

    }
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        BaseHolder holder = null;
        View view = convertView;

        // A new view gets a holder built for its type; a recycled view's holder is read from its
        // tag.
        if ( null == convertView ) {
            int itemViewType = getItemViewType(position);
            switch (itemViewType){
                case TYPE_FAMOUS:
                    holder = new FanHolder2(fragment);
                    FanHolder2 famousHolder = (FanHolder2)holder;
                    famousHolder.setStatus(FanHolder2.FanStatus.famous);
                    view = holder.getView();
                    view.setBackgroundResource(R.drawable.list_selector_white);
                    break;
                case TYPE_FRIEND_FOLLOW:
                    holder = new FanHolder2(fragment);
                    FanHolder2 friendFamousHolder = (FanHolder2)holder;
                    friendFamousHolder.setStatus(FanHolder2.FanStatus.friend_follow);
                    view = holder.getView();
                    view.setBackgroundResource(R.drawable.list_selector_white);
                    break;
                case TYPE_LABEL:
                    holder = new LabelHolder(View.inflate(AppConfig.getApplication(), R.layout.item_famous_label, null));
                    view = holder.getView();
                    break;
                case TYPE_OTHER:
                    break;
            }
            // New holders are recorded in the base class's holders list.
            holders.add(holder);

        } else {
            holder = (BaseHolder) view.getTag();
        }

        if ( null != holder ) {
            // Every row is bound to its item first, then handed the fragment as context.
            holder.bindData( getItem( position ) );
            holder.setContext( fragment );
            if(holder instanceof LabelHolder){
                final LabelHolder labelHolder = (LabelHolder)holder;
                // A label item is either an MFamousUser or, in every other case, cast to
                // FriendFollowFamous; both supply the title and the target for the more button.
                if(getItem( position ) instanceof MFamousUser) {
                    final MFamousUser famous = (MFamousUser) getItem(position);

                    labelHolder.moreText.setTag(famous);
                    labelHolder.titleText.setText(famous.getFamous_type_title());
                    labelHolder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is checked at tap time, so signing in later enables the button
                            // without a rebind.
                            if (!AccountManager.isLoggedIn(context)) {
                                EchoLoginActivity.open(fragment.getActivity());
                                return;
                            }
                            // Opens the full list for this label's category.
                            EchoFamousListActivity.open(fragment, famous);
                        }
                    });
                }else{
                    final FriendFollowFamous friendFamous = (FriendFollowFamous)getItem( position );
                    labelHolder.moreText.setTag(friendFamous);
                    labelHolder.titleText.setText(friendFamous.getFamous_type_title());
                    labelHolder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AccountManager.isLoggedIn(context)) {
                                EchoLoginActivity.open(fragment.getActivity());
                                return;
                            }

                            EchoFamousListActivity.open(fragment, friendFamous);

                        }
                    });
                }

            }
        }
        return view;
    }
}
