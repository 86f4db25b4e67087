/*
 * List adapter over UserLikeListModel items whose row holder class depends on the like type given
 * at construction. getView builds a holder for a new row, or reuses the one stored in a recycled
 * view's tag, then binds the item at that position. getTypeToken gives Gson the full
 * ArrayList<UserLikeListModel> type.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class LikeListAdapter extends BaseListAdapter<UserLikeListModel> {

    private EchoLikeActivityFragment.LikeType viewType;

    public LikeListAdapter(BaseFragment fragment, EchoLikeActivityFragment.LikeType viewType) {
        super(fragment);
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BaseHolder holder;
        // A null convertView means a fresh row: activity likes get a UserLikeHolder and topic
        // likes a TopicItemHolder.
        if (convertView == null) {
            switch (viewType) {
                case activity:
                    holder = new UserLikeHolder(fragment);
                    break;
                case topic:
                    holder = new TopicItemHolder(fragment);
                    break;
                default:
                    holder = null;
                    break;
            }
            view = holder.getView();
        } else {
            // Recycled rows carry their holder in the view tag, so reuse depends on the holder's
            // view having the holder set as its tag.
            holder = (BaseHolder) convertView.getTag();
            view = convertView;
        }
        holder.bindData(dataList.get(position));
        return view;
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<UserLikeListModel>> getTypeToken() {
        // The anonymous subclass keeps the generic type at runtime, so Gson sees
        // ArrayList<UserLikeListModel> rather than a raw list.
        return new com.google.gson.reflect.TypeToken<ArrayList<UserLikeListModel>>() {
        };
    }
}
