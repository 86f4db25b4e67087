/*
 * Binds a list of MActor entries into RecyclerView rows that show an avatar, a name and a corner
 * badge, and reports row taps to an optional listener. RecyclerView calls onCreateViewHolder,
 * which inflates album_actor_item into an ActorViewHolder. It then calls onBindViewHolder, which
 * casts back to that holder type and fills it from the list by position. The list is kept by
 * reference, so changes the owner makes show up on the next bind.
 */
package com.ixronix.echo.ui2.mv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MActor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ActorAdapter extends RecyclerView.Adapter {
    private ArrayList<MActor> actors;
    private OnActorClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createActorViewHolder is the only source of holders here,
        // whatever the viewType.
        bindActor((ActorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createActorViewHolder(parent, viewType);
    }

    public ActorAdapter(ArrayList<MActor> actors) {
        this.actors = actors;
    }

    public ActorViewHolder createActorViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_actor_item, parent, false);
        return new ActorViewHolder(view);
    }

    public void setListener(OnActorClickListener l) {
        listener = l;
    }

    public void bindActor(ActorViewHolder holder, final int position) {
        final MActor actor = actors.get(position);
        ImageLoadUtils.loadImage(actor.getAvatar(), holder.avatar);
        holder.name.setText(actor.getName());

        // Any positive famous_status shows the badge, and zero or less hides it. GONE is set
        // explicitly because a recycled row may still carry VISIBLE from an earlier actor.
        if (actor.getFamous_status() > 0) {
            holder.cornerMark.setVisibility(View.VISIBLE);
        } else {
            holder.cornerMark.setVisibility(View.GONE);
        }

        // The actor and position are captured at bind time. Without the null check, a tap before
        // setListener would throw.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActorClick(v, actor, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actors.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class ActorViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView name;
        ImageView cornerMark;

        public ActorViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.ci_actor_avatar);
            name = (TextView) view.findViewById(R.id.tv_actor_name);
            cornerMark = (ImageView) view.findViewById(R.id.iv_corner_mark);
        }
    }

    public interface OnActorClickListener {
        void onActorClick(View v, MActor mActor, int position);
    }
}
