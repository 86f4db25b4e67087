/*
 * Adapter for a list of liked items that builds each row with the holder chosen by the LikeType
 * passed to its constructor, using activity rows for activity and topic rows for topic.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;

public class LikeActivityListAdapter  extends EchoBaseAdapter<UserLikeListModel> {
    private EchoLikeActivityFragment.LikeType type;
    public LikeActivityListAdapter(BaseFragment panel, EchoLikeActivityFragment.LikeType type) {
        super(panel);
        this.type=type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            // Only activity and topic create a holder here, so the adapter expects one of those
            // two types.
            switch (type){
                case activity:
                    holder=new ActivityItemHolder(pane);
                    break;
                case topic:
                    holder=new TopicItemHolder(pane);
                    break;
            }
            convertView=holder.getView2();
        }else{
            // A recycled view carries its holder as its tag, so the new row's model is bound into
            // the existing views without inflating again.
            holder= (ViewHolder) convertView.getTag();
        }
        holder.setModel(data.get(position));
        return convertView;
    }
}
