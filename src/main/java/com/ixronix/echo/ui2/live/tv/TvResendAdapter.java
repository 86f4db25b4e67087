/*
 * Drives a list of danmu comments with three row layouts chosen by comment type: mine on TV, mine
 * not on TV, and already on TV. Every row opens the author's profile from the avatar. The first
 * two offer resend, which either posts a free PayDanmuModel on the EventBus or opens a
 * PayDanmuDialogLand for payment, and the first and third post a share event. Listeners are set
 * again on each getView call, so they refer to the row's current position.
 */
package com.ixronix.echo.ui2.live.tv;

import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui2.famous.PayDanmuDialogLand;
import com.ixronix.echo.ui2.live.tv.holder.DanmuAlreadyOnTvItemHolder;
import com.ixronix.echo.ui2.live.tv.holder.MyDanmuNotOnTvItemHolder;
import com.ixronix.echo.ui2.live.tv.holder.MyDanmuOnTvItemHolder;
import com.garvobex.framwork.BaseFragment;

/**
 * 补发 adapter
 */
public class TvResendAdapter extends EchoBaseAdapter<TvComment> {

    public TvResendAdapter(BaseFragment host) {
        super(host);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItemViewType must stay within 0 to 2 and match getViewTypeCount, because the recycled
        // convertView is cast to the holder class of that type.
        switch (getItemViewType(position)) {
            case 0:
                MyDanmuOnTvItemHolder holder0 = null;
                if(convertView == null) {
                    holder0 = new MyDanmuOnTvItemHolder(pane);
                    convertView = holder0.itemView;
                    convertView.setTag(holder0);
                }else{
                    holder0 = (MyDanmuOnTvItemHolder) convertView.getTag();
                }
                holder0.setModel(items.get(position));
                holder0.headIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EchoUserinfoActivity.open(pane, items.get(position).getUser());
                    }
                });
                
                holder0.resendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
	                    // Coins given as the string "0" skip the dialog and post the resend
	                    // request directly, with the bullet id, a coin value of "0" and the
	                    // position. Null or any other value opens the pay dialog with the host
	                    // fragment as its callback, plus the comment and position.
	                    if(items.get(position).getCoins() != null && items.get(position).getCoins().equals("0")){
	                    	EventBus.getDefault().post(new PayDanmuDialogLand.PayDanmuModel(items.get(position).getBullet_id(),"0",position));
	                    }else{
	                    	PayDanmuDialogLand mPayDanmuDialogLand = PayDanmuDialogLand.newInstance4();
	                    	mPayDanmuDialogLand.setCallback(pane);
	                    	mPayDanmuDialogLand.setComment(items.get(position));
	                    	mPayDanmuDialogLand.setPosition(position);
	                    	mPayDanmuDialogLand.show(pane.getFragmentManager(),"mPayDanmuDialogLand");
	                    }
                        
                    }
                });

                holder0.shareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share event carries the comment as its tag for whoever subscribes.
                        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.SHARE_DANMU_ON_TV);
                        entity.setTag(items.get(position));
                        EventBus.getDefault().post(entity);
                    }
                });
                break;
            // Not-on-TV rows offer resend but no share.
            case 1:
                MyDanmuNotOnTvItemHolder holder1 = null;
                if(convertView == null) {
                    holder1 = new MyDanmuNotOnTvItemHolder(pane);
                    convertView = holder1.itemView;
                    convertView.setTag(holder1);
                }else{
                    holder1 = (MyDanmuNotOnTvItemHolder) convertView.getTag();
                }
                holder1.setModel(items.get(position));
                holder1.headIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EchoUserinfoActivity.open(pane, items.get(position).getUser());
                    }
                });
                holder1.resendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if(items.get(position).getCoins() != null && items.get(position).getCoins().equals("0")){
                    	EventBus.getDefault().post(new PayDanmuDialogLand.PayDanmuModel(items.get(position).getBullet_id(),"0",position));
	                    }else{
	                    	PayDanmuDialogLand mPayDanmuDialogLand = PayDanmuDialogLand.newInstance4();
	                    	mPayDanmuDialogLand.setCallback(pane);
	                    	mPayDanmuDialogLand.setComment(items.get(position));
	                    	mPayDanmuDialogLand.setPosition(position);
	                    	mPayDanmuDialogLand.show(pane.getFragmentManager(),"mPayDanmuDialogLand");
	                    	}
                    }
                });
                break;
            // Already-on-TV rows offer share but no resend.
            case 2:
                DanmuAlreadyOnTvItemHolder holder2 = null;
                if(convertView == null) {
                    holder2 = new DanmuAlreadyOnTvItemHolder(pane);
                    convertView = holder2.itemView;
                    convertView.setTag(holder2);
                }else{
                    holder2 = (DanmuAlreadyOnTvItemHolder) convertView.getTag();
                }
                holder2.setModel(items.get(position));
                holder2.headIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EchoUserinfoActivity.open(pane, items.get(position).getUser());
                    }
                });
                holder2.shareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.SHARE_DANMU_ON_TV);
                        entity.setTag(items.get(position));
                        EventBus.getDefault().post(entity);
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Maps type 0 to 0, type 2 to 2, and type 1 or any other value to 1. A comment of type 5
     * therefore uses the not-on-TV layout.
     */
    @Override
    public int getItemViewType(int position) {
        return (items.get(position).getType() == 0 ? 0 : (items.get(position).getType() == 1 ? 1 : (
                items.get(position).getType() == 2 ? 2 : 1)));
    }

    /**
     * Three layouts, matching the range getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

}
