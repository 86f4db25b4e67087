/*
 * Lists the channels the user follows. The adapter keeps its own channels list instead of the base
 * storage and overrides setData, addFirst, getData and getCount so that base-class callers see
 * this list. getView reuses views through a ChannelHolder tag and shows a deleted-channel
 * placeholder when no channel is found at the position.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MChannel;
import com.garvobex.framwork.BaseFragment;

import java.util.List;

/**
 * 我关注的电台
 */
public class EchoFollowChannelAdapter extends EchoBaseAdapter<MChannel> {
    /**
     * Holds the caller's list by reference. setData replaces it, and addFirst adopts the first
     * list it is given.
     */
    private List<MChannel> channels;

    public EchoFollowChannelAdapter(BaseFragment pane) {
        super(pane);
    }

    /**
     * Any exception, including a null list or a bad index, returns null. getChannel gets the same
     * result with explicit checks.
     */
    public MChannel getChannelSafe(int position) {
        try {
            MChannel item = channels.get(position);
            return item;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Despite the name, new channels are appended to the end. A null list is ignored and triggers
     * no refresh.
     */
    @Override
    public void addFirst(List<MChannel> list) {
        if (list != null) {
            if (channels == null) {
                channels = list;
            } else {
                channels.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void setData(List<MChannel> list) {
        channels = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelHolder holder;
        if (convertView == null) {
            holder = new ChannelHolder();
            convertView = inflate(R.layout.item_echo_attendtion_channle, null);
            holder.thumb = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.info = (TextView) convertView.findViewById(R.id.des);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }
        MChannel channel = getChannel(position);
        // Positions from getView are within range, so null here means the stored entry itself is
        // null. The row then shows "This channel has been deleted" with empty info.
        if (channel == null) {
            holder.name.setText("此频道已被删除");
            loadImage("null", holder.thumb, R.drawable.image_defult);
            holder.info.setText("");
        } else {
            loadImage(channel.getPic_100(), holder.thumb, R.drawable.image_defult);
            holder.name.setText(channel.name);
            holder.info.setText(channel.info);
        }
        return convertView;
    }

    public MChannel getChannel(int position) {
        // Returns null for a missing list, a negative position or a position at or past the size.
        return channels == null || position < 0 || position >= channels.size() ? null
                : channels.get(position);
    }

    class ChannelHolder {
        ImageView thumb;
        TextView name;
        TextView info;
    }

    @Override
    public List<MChannel> getData() {
        return channels;
    }
}
