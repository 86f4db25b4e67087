/*
 * Supplies channel scene items to a CircleRecyclerView as a repeating ring: getItemCount reports
 * getMaxCount, while getItem wraps each position back into the data with a modulo. Every bind
 * attaches a throttled click listener. It reads the item's MChannelType from the view tag and,
 * through ChannelPlayManager, stops or starts playback or scrolls an off-center item to the
 * middle.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.garvobex.click.ClickThrottleListener;

public class ChannelScenesAdapter extends BaseRVAdapter {

    public ChannelScenesAdapter(IContext context){
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder quickBaseHolder, int position) {
        super.onBindViewHolder(quickBaseHolder, position);
        try {
            // Any exception, including a failed cast to ChannelScenesItemHolder, is printed and
            // swallowed, which leaves that item without a click listener.
            setClickListener((ChannelScenesItemHolder) quickBaseHolder);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    private void setClickListener(ChannelScenesItemHolder holder){
        holder.itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                CircleRecyclerView circleRv= (CircleRecyclerView) getRecyclerView();
                Logs.e("ChannelPlayManager2","click  onece");
                MChannelType mChannelType= (MChannelType) ((BaseViewHolder) v.getTag()).getData();
                // The type is handed over before any check, so it is recorded even when the click
                // only scrolls the list.
                ChannelPlayManager.getInstance().setChannelType(mChannelType);
                // With the same key, a playing item stops and an idle one starts. With another
                // key, a centered item toggles and an off-center one is scrolled to the middle.
                if (ChannelPlayManager.isSameKey(mChannelType)&&ChannelPlayManager.isPlayingModel(mChannelType)){
                    ChannelPlayManager.stopForModel(mChannelType);
                    return;
                }
                if (ChannelPlayManager.isSameKey(mChannelType)&&!ChannelPlayManager.isPlayingModel(mChannelType)){
                    ChannelPlayManager.play((BaseModel) mChannelType);
                    return;
                }
                if (!ChannelPlayManager.isSameKey(mChannelType)&&circleRv.isViewCentered(v)){
                    if (ChannelPlayManager.isPlayingModel(mChannelType)) {
                        ChannelPlayManager.stopForModel(mChannelType);
                    } else {
                        ChannelPlayManager.play((BaseModel) mChannelType);
                    }
                }else if (!circleRv.isViewCentered(v)){
                    circleRv.scrollToCenter(v);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return getMaxCount();
    }

    @Override
    public Object getItem(int position) {
        // Example: 5 items and position 12 give 12 % 5 = 2. Empty data makes this throw
        // ArithmeticException.
        return super.getItem(position % getData().size());
    }


    @Override
    public void clear() {
        super.clear();
    }
}
