/*
 * Shows TV users in a RecyclerView with avatar, name, a teacher name in a color given by the data,
 * and VIP and famous icons. Row taps are reported through an OnItemClickListener.
 * onCreateViewHolder calls createItemViewHolder to build holders, and onBindViewHolder calls
 * bindViewHolder to fill them.
 */
package com.ixronix.echo.ui2.live.tv;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvUser;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.RoundAngleImageView;

import java.util.ArrayList;

public class TvTabUsersAdapter extends RecyclerView.Adapter {

    private BaseFragment host;
    private ArrayList<TvUser> users;
    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemViewHolder(viewGroup,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    public TvTabUsersAdapter(ArrayList<TvUser> userList) {
        super();
        users = userList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener listener;
        public RoundAngleImageView headImage;
        public ImageView famousIcon;
        public TextView userName;
        public ImageView vipIcon;
        public TextView teacherName;

        /**
         * Looks up the five row views once. The listener passed in is fixed for this holder's
         * life, so set it on the adapter before rows are created.
         */
        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            headImage = (RoundAngleImageView) itemView.findViewById(R.id.head_iv);
            famousIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
            teacherName = (TextView) itemView.findViewById(R.id.teacher_name_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tv_tab_users_item_layout, null);
        ViewHolder vh = new ViewHolder(v,itemClickListener);
        return vh;
	}

	public void bindViewHolder(ViewHolder holder, int position) {
    	TvUser user = users.get(position);
    	// A null user leaves the row as it was.
    	if (user != null) {
    		// Each text or image is set only when its value is non-null and non-empty; otherwise a
    		// recycled row keeps the earlier user's value.
    		if (user.getAvatar_100() != null && !"".equals(user.getAvatar_100())) {
                ImageLoadUtils.loadImage(users.get(position).getAvatar_100(), holder.headImage, R.drawable.pic_default_200_200);
            }
            if (user.getName() != null && !"".equals(user.getName())) {
                holder.userName.setText(user.getName());
            }
            if (user.getTeacher_name() != null && !"".equals(user.getTeacher_name())) {
                holder.teacherName.setText(user.getTeacher_name());
            }
    		// Color.parseColor throws IllegalArgumentException on a string it cannot read. The
    		// catch logs the message under "echo_result" and leaves the earlier color in place.
    		try {
                // Because "".equals(null) is false, a null teacher color passes the emptiness test
                // and reaches SpanUtils.isValidColor.
                if (user.getName() != null && !"".equals(user.getTeacher_color()) && SpanUtils.isValidColor(user.getTeacher_color())) {
                	holder.teacherName.setTextColor(Color.parseColor(user.getTeacher_color()));
                }
			} catch (Exception e) {
				LogUtils.error("echo_result", e.getMessage());
			}
    		// The user object itself sets the VIP and famous icons.
    		user.setVipAndFamous(holder.vipIcon, holder.famousIcon);
		}
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    public interface OnItemClickListener {
        //每一个item，都有相应的点击事件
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

	public ArrayList<TvUser> getUsers() {
		return users;
	}

	/**
	 * Replaces the list without notifying the RecyclerView; a notify call must follow for the
	 * change to show.
	 */
	public void setUsers(ArrayList<TvUser> users) {
		this.users = users;
	}
}
