/*
 * Shows TV channels in a RecyclerView, each row with the channel picture and name, and reports row
 * taps through an OnItemClickListener. onCreateViewHolder and onBindViewHolder hand off to the
 * public createItemViewHolder and bindViewHolder.
 */
package com.ixronix.echo.ui2.live.tv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.utils.ImageLoadUtils;

import java.util.ArrayList;

public class TvTabChannelAdapter extends RecyclerView.Adapter {

    private BaseFragment host;
    private ArrayList<MChannel> channels;
    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemViewHolder(viewGroup,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    public TvTabChannelAdapter(ArrayList<MChannel> channelList) {
        super();
        channels = channelList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener listener;
        public ImageView channelPic;
        public TextView channelDes;

        /**
         * The listener is captured when the holder is created. setOnItemClickListener must
         * therefore be called before holders are made, since existing holders keep the listener
         * they got.
         */
        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            channelPic = (ImageView) itemView.findViewById(R.id.channel_pic_iv);
            channelDes = (TextView) itemView.findViewById(R.id.channel_des);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's
                // position is pending, and that value is passed on unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        // Inflated without a parent, so the layout attributes of the XML root are not applied as
        // layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tv_tab_channel_item_layout, null);
        ViewHolder vh = new ViewHolder(v,itemClickListener);
        return vh;
	}

	/**
	 * The picture and name are set only when non-null and non-empty. Otherwise the views keep what
	 * they last showed, which for a recycled holder is another channel's content.
	 */
	public void bindViewHolder(ViewHolder holder, int position) {
        if (channels.get(position).getPic() != null && !"".equals(channels.get(position).getPic())) {
            ImageLoadUtils.loadImage(channels.get(position).getPic(), holder.channelPic, R.drawable.image_loading_default);
        }
        if (channels.get(position).getName() != null && !"".equals(channels.get(position).getName())) {
            holder.channelDes.setText(channels.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public interface OnItemClickListener {
        //每一个item，都要由相应的点击事件

        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

	public BaseFragment getHost() {
		return host;
	}

	public void setHost(BaseFragment host) {
		this.host = host;
	}

	public ArrayList<MChannel> getChannels() {
		return channels;
	}

	/**
	 * Replaces the list without notifying; a notify call must follow for the RecyclerView to
	 * redraw.
	 */
	public void setChannels(ArrayList<MChannel> channels) {
		this.channels = channels;
	}
}
