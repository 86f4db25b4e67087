/*
 * Adapter that shows each liked-topic model through a TopicItemHolder, creating a holder only when
 * no view is available for reuse.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

public class LikeTopicListAdapter extends EchoBaseAdapter<UserLikeListModel> {

    public LikeTopicListAdapter(BaseFragment panel) {
        super(panel);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItemHolder holder;
        if (convertView==null){
            holder=new TopicItemHolder(pane);
            convertView=holder.getView2();
        }else{
            // The cast assumes that any recycled view came from this adapter and carries its
            // TopicItemHolder as the tag.
            holder= (TopicItemHolder) convertView.getTag();
        }
        holder.setModel(data.get(position));
        return convertView;
    }
}
