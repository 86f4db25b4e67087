/*
 * Feeds TvComment items from the inherited items list into recycled TvEndCommentItemHolder rows
 * for the end page comment list. Tapping a row's avatar opens the commenter's profile.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

public class TvEndCommentAdapter extends EchoBaseAdapter<TvComment> {
	   public TvEndCommentAdapter(BaseFragment host) {
	        super(host);
	    }
	
	    public TvEndCommentAdapter(Context context) {
	        super(context);
	    }
	
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        TvEndCommentItemHolder holder = null;
	        // A new holder is made only when there is no view to recycle. Its view carries the
	        // holder as its tag, so later calls fetch the holder there instead of inflating again.
	        if (convertView == null) {
	            holder = new TvEndCommentItemHolder(pane);
	            convertView = holder.itemView;
	            convertView.setTag(holder);
	        } else {
	            holder = (TvEndCommentItemHolder) convertView.getTag();
	        }
	        holder.bindComment(items.get(position));
	        // The listener is replaced on every call, so a recycled row opens the user at the
	        // position it shows now, not the one it was built for.
	        holder.headImage.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                EchoUserinfoActivity.open(pane, items.get(position).getUser());
	            }
	        });
	        holder.setFragment(pane);
	        return convertView;
    }
}
