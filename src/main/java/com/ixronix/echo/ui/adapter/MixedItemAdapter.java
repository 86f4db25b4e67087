/*
 * Shows a list that mixes several model types and picks a holder from each item's class. Famous
 * users get FamousUserListHolder, friend-follow models and accounts get FanHolder2 with different
 * statuses, and everything else gets FamousTypeHolder. getItemViewType and getViewTypeCount tell
 * the list view how many kinds of row exist, so a recycled view comes back only for a row of its
 * own type. getView builds the matching holder when there is no view to reuse, then binds the
 * item.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.FamousTypeHolder;
import com.ixronix.echo.ui.adapter.holder.FamousUserListHolder;
import com.ixronix.echo.ui.adapter.holder.FanHolder2;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class MixedItemAdapter extends BaseListAdapter<Object> {

    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_FRIEND_FOLLOW = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_FAMOUS_USER = 3;
    public static final int TYPE_EXTRA = TYPE_FAMOUS_USER + 1;//变量控制可被重用的ConvertView的总数
    public MixedItemAdapter(BaseFragment context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        View view = convertView;
        if (convertView == null) {
            // Account and friend-follow rows both use FanHolder2 with a bottom line and a white
            // selector background; only the status differs.
            switch (getItemViewType(position)) {
                case TYPE_ACCOUNT:
                    holder= new FanHolder2(fragment);
                    ((FanHolder2) holder).setBottomLineVisibility(View.VISIBLE);
                    ((FanHolder2)holder).setStatus(FanHolder2.FanStatus.famous);
                    holder.getView().setBackgroundResource(R.drawable.list_selector_white);
                    break;
                case TYPE_FRIEND_FOLLOW:
                    holder = new FanHolder2(fragment);
                    ((FanHolder2) holder).setBottomLineVisibility(View.VISIBLE);
                    ((FanHolder2) holder).setStatus(FanHolder2.FanStatus.friend_follow);
                    holder.getView().setBackgroundResource(R.drawable.list_selector_white);
                    break;
                case TYPE_OTHER:
                    holder = new FamousTypeHolder(fragment);
                    break;
                case TYPE_FAMOUS_USER:
                    holder = new FamousUserListHolder(fragment);
                    break;
                default:
                    holder = null;
            }

            holders.add(holder);
            view = holder == null ? null : holder.getView();

        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.bind(getItem(position));
        }
        return view;
    }
    @Override
    public int getViewTypeCount() {
        // This returns 4, which is TYPE_FAMOUS_USER + 1, so the valid types are 0 to 3. A new type
        // above 3 means TYPE_EXTRA must be raised.
        return TYPE_EXTRA;
    }

    //根据数据的类型决定使用哪种 holder
    @Override
    public int getItemViewType(int position) {
        Object object=getItem(position);
        // The checks run in order, MFamousUser first, then FriendFollowModel, then MAccount. An
        // object matching more than one class gets the first match, and anything matching none
        // becomes TYPE_OTHER.
        if(object instanceof MFamousUser) {
            return TYPE_FAMOUS_USER;
        } else if(object instanceof FriendFollowModel ){
            return TYPE_FRIEND_FOLLOW;
        }
        else if (object instanceof MAccount){
            return TYPE_ACCOUNT;
        }else {
            return TYPE_OTHER;
        }
    }
    @Override
    public TypeToken<ArrayList<Object>> getTypeToken(){
       // Gson type token for a list of plain objects.
       return new TypeToken<ArrayList<Object>>(){};
    }

}
