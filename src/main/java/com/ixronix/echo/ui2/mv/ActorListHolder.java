/*
 * Shows a horizontal strip of actors and opens a user profile when one is tapped. setItemView must
 * run before bindData, because bindData gives a new ActorAdapter to the RecyclerView that
 * setItemView finds and configures.
 */
package com.ixronix.echo.ui2.mv;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import java.util.ArrayList;

public class ActorListHolder extends BaseHolder<ArrayList<MActor>> {
    private RecyclerView    actorList;
    private ActorAdapter    adapter;

 public ActorListHolder() {
        this(R.layout.album_actor_list);

}

public ActorListHolder(@LayoutRes int layoutRes) {
        super(layoutRes);

}

public ActorListHolder(View itemView) {
        super(itemView);

}

@Override
public void setItemView(View itemView) {
        super.setItemView(itemView);
    actorList = (RecyclerView) itemView.findViewById(R.id.rv_actors);
    // Horizontal and not reversed, so actors scroll left to right in list order.
    actorList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    actorList.setItemAnimator(new DefaultItemAnimator());
}

@Override
public void bindData(ArrayList<MActor> actors) {
        super.bindData(actors);
    // Each bind builds a fresh adapter over the given list, replacing the previous adapter and its
    // listener.
    adapter = new ActorAdapter(actors);
    actorList.setAdapter(adapter);
    adapter.setListener(new ActorAdapter.OnActorClickListener() {
        @Override
        public void onActorClick(View v, MActor actor, int position) {
            // The profile screen receives a minimal MAccount holding only the actor's user id and
            // avatar; other account fields keep their defaults.
            MAccount account = new MAccount();
            account.setId(actor.getUser_id());
            account.setAvatar(actor.getAvatar());
            EchoUserinfoActivity.open(getContext2(), account);
        }
    });
}
}
