/*
 * Shows liked channels two per row: getCount is the row count, and getView binds channels 2p and
 * 2p + 1 to one holder, the second being null when the count is odd. Holders are created once per
 * recycled row view and registered in the inherited holders list for release. Channel updates
 * match on channel id and replace entries in place.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.ui.adapter.holder.LikeChannelHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LikeChannelAdapter extends BaseListAdapter {
    /**
     * Given only to holders created afterwards, so changing it does not affect rows already built.
     */
    private int     type         = 0;
    private boolean enabled = true;
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * The argument must be an MLikeChannel, or the cast throws ClassCastException.
     */
    @Override
    public void updateItem(Object data) {
        MLikeChannel m = (MLikeChannel) data;
        updateChannel(m);
    }

    public LikeChannelAdapter(BaseFragment context) {
        super(context);

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
    public com.google.gson.reflect.TypeToken getTypeToken() {
        return new com.google.gson.reflect.TypeToken<ArrayList<MLikeChannel>>() {
        };
    }

    @Override
    public int getCount() {
        // Two channels per row
        return (int) (dataList == null ? 0 : Math.ceil((double) dataList.size() / 2));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LikeChannelHolder holder;

        // A new holder is added to holders so release() clears it; a recycled row reuses the
        // holder in the view's tag.
        if (convertView == null) {
            holder = new LikeChannelHolder(type);
            holder.setContext(fragment);
            holders.add(holder);
        } else {
            holder = (LikeChannelHolder) convertView.getTag();
        }
        holder.setPosition(position);
        // Row 2 binds indices 4 and 5; with 5 channels, index 5 is out of range and getChannelAt
        // returns null.
        MLikeChannel mChannel1 = getChannelAt(position * 2);
        MLikeChannel mChannel2 = getChannelAt((position * 2 + 1));

        holder.bindChannels(mChannel1, mChannel2);
        holder.setShowBadge(enabled);
        holder.setHolders(holders);
        return holder.getView();
    }

    @Override
    public void pauseImageLoading() {
        super.pauseImageLoading();
        handler.postDelayed(refreshTask, 1000 * 2);
    }

    @Override
    public void resumeImageLoading() {
        super.resumeImageLoading();

    }

    /**
     * Returns null for a null list or an out-of-range index.
     */
    private MLikeChannel getChannelAt(int position) {
        try {
            return (MLikeChannel) getItems().get(position);
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void release() {
        super.release();
        refreshTask.run();
    }

    public int getNewsCount() {
        List<MLikeChannel> channels = dataList;
        if (channels == null || channels.isEmpty()) {
            return 0;
        }
        int total = 0;
        // Sums unread news over all channels, for example 2, 0 and 5 give 7.
        for (MLikeChannel mLikeChannel : channels) {
            total += mLikeChannel.getNews();
        }
        return total;
    }

    /**
     * Every entry with the same channel id is replaced, with one notify per match. When the list
     * is null or empty the channel is appended without notifying. A null argument or null id ends
     * in a swallowed NullPointerException.
     */
    public void updateChannel(MLikeChannel mLikeChannel) {
        try {
            String id = mLikeChannel.getChannel_id();
            if (dataList == null) {
                dataList = new ArrayList<MLikeChannel>();
                dataList.add(mLikeChannel);
            } else if (dataList.isEmpty()) {
                dataList.add(mLikeChannel);
            } else {

                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    if (((MLikeChannel) dataList.get(i)).getChannel_id().equals(id)) {
                        dataList.remove(i);
                        dataList.add(i, mLikeChannel);
                        notifyDataSetChanged();
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void handleChannelClick(MLikeChannel channel) {
        if (getCount() == 0) {
            return;
        }
    }
}
