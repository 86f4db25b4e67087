/*
 * Shows gifts in a BaseRecyclerAdapter list, inflating each row from the layout given at
 * construction and styling its text with the given style. One shared click listener turns a tap
 * into a send request. It finds the tapped gift through the holder stored in the view's tag. It
 * reads the current actor and the current live from a LiveShopDataAdapter built on the activity.
 * It then passes both ids, a count of one and the channel id to the presenter. The activity must
 * implement DataHelperProvider, or the cast in the constructor throws.
 */
package com.ixronix.echo.ui2.live;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.ui.widget.BaseRecyclerAdapter;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;

public class GiftAdapter extends BaseRecyclerAdapter {

    private final LiveGiftPresenter sender;
    @LayoutRes
    private int layoutRes;
    private int textStyle;
    private LiveShopDataAdapter controller;

    @Override
    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return createGiftViewHolder(parent, viewType);
    }

    public GiftAdapter(Activity activity, @LayoutRes int layoutRes, LiveGiftPresenter presenter, int textStyle) {
        super(activity);
        controller = new LiveShopDataAdapter((DataHelperProvider) activity);
        sender = presenter;
        this.layoutRes = layoutRes;
        this.textStyle = textStyle;
    }

    public GiftViewHolder createGiftViewHolder(ViewGroup parent, int viewType) {
        View view = inflate2(layoutRes);
        // Field initializers run before the constructor body, so clickListener is already set when
        // holders are created here.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        return new GiftViewHolder(view, textStyle);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logs.e("channel_id:" + (getController().getCurrentLiveChannel() == null ? null : getController().getCurrentLiveChannel().getChannel_id()));

            // The clicked view's tag must hold its GiftViewHolder, and that holder's position
            // field selects the gift in items.
            int pos = ((GiftViewHolder) v.getTag()).position;
            final MGift item = (MGift) items.get(pos);

            MActor ma = getController().getCurrentActor();
            String userId = null;
            if (ma != null) {
                userId = ma.getUser_id();
            }

            // A tap without an actor's user id, or below without a live id, does nothing and sends
            // no request.
            if (userId == null)
                return;

            MLiveChannel live = getController().getLiveChannel();
            String liveId = null;
            if (live != null) {
                MLive lv = live.getLive();
                if (lv != null) {
                    liveId = lv.getId();
                }
            }

            if (liveId == null)
                return;

            Logs.e("GuestsAndGifts:" + userId + " channel_id:" + (getController().getCurrentLiveChannel() == null ? null : getController().getCurrentLiveChannel().getChannel_id()));
            // Each tap sends exactly one gift. The channel id is passed as null when there is no
            // current live channel.
            sender.sendGift(userId, liveId, item, 1, getController().getCurrentLiveChannel() == null ? null : getController().getCurrentLiveChannel().getChannel_id());
        }
    };

    public LiveShopDataAdapter getController() {
        return controller;
    }
}
