/*
 * Every position reports TYPE_NORMAL, so each row is a ConversationItemHolder built from the
 * parent. The holder gets a reference to this adapter when it is created and again on every bind.
 */
package com.ixronix.chat.im.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.chat.im.ui.holder.ConversationItemHolder;

public class ConversationAdapter extends BaseRVAdapter {
    private static final int TYPE_NORMAL = 1;

    public ConversationAdapter(IContext context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than TYPE_NORMAL gets an EmptyHolder built with no view.
        if (viewType != TYPE_NORMAL){
            return new EmptyHolder(null);
        }

        ConversationItemHolder holder = new ConversationItemHolder(parent);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, and then the adapter reference is set again on the holder
        // that is reused.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ConversationItemHolder) {
            ((ConversationItemHolder)holder).setAdapter(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }
}
