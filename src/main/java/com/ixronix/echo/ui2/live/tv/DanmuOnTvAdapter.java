/*
 * A list adapter for MComment rows drawn with DanmuOnTvItemHolder. getView reuses a holder through
 * the view tag, binds the comment and sets an avatar click that opens the profile of that row's
 * user.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

public class DanmuOnTvAdapter extends EchoBaseAdapter<MComment> {
    public DanmuOnTvAdapter(BaseFragment f) {
        super(f);
    }

    public DanmuOnTvAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        DanmuOnTvItemHolder holder = null;
        if (v == null) {
            holder = new DanmuOnTvItemHolder(this);
            v = holder.itemView;
            v.setTag(holder);
        } else {
            holder = (DanmuOnTvItemHolder) v.getTag();
        }
        holder.bindComment(items.get(position));
        // The listener is replaced on each bind. It reads the item at the click moment, so it uses
        // whatever sits at this position then.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoUserinfoActivity.open(fragment, items.get(position).getUser());
            }
        });
        return v;
    }

    public void setSelectionMode(boolean isSelectionModel) {

    }
}
