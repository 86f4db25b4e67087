/*
 * List adapter that packs MLikeChannel items two per row and renders each row with a
 * LikeChannelHolder. getCount rounds half the item count up, and getView maps row n to items 2n
 * and 2n+1. For an odd count, the last row passes null for the right item. When a click listener
 * is set, it goes on both cells of every row. The clicked layout carries its MLikeChannel as its
 * tag, set by the holder's bindData.
 */
package com.ixronix.echo.ui2.channel;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LikeChannelAdapter extends BaseListAdapter<MLikeChannel> {
    /**
     * Shared by both cells of every row; the clicked view's tag tells the listener which channel
     * was tapped.
     */
    private View.OnClickListener mItemClickListener;

    public View.OnClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    public LikeChannelAdapter(BaseFragment fragment) {
        super(fragment);
    }

    // each row shows two channels
    @Override
    public int getCount() {
        // Example: 5 items gives ceil(2.5) = 3 rows, 4 items gives 2, and a null list gives 0.
        return (int) (dataList == null ? 0 : Math.ceil(dataList.size() / 2.0));
    }

    @Override
    public TypeToken<ArrayList<MLikeChannel>> getTypeToken() {
        return new TypeToken<ArrayList<MLikeChannel>>() {
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LikeChannelHolder holder;
        View view;
        // A new holder is made only when there is no recycled view; otherwise the holder is taken
        // from the recycled view's tag.
        if (convertView == null) {
            holder = new LikeChannelHolder(fragment);
            view = holder.getView();
        } else {
            view = convertView;
            holder = (LikeChannelHolder) view.getTag();
        }
        // Only an odd-sized list has a half row, and only at its end. Example: with 5 items, row 2
        // has 2*2+1 = 5 equal to the size, so it binds item 4 and null; rows 0 and 1 bind full
        // pairs.
        if (dataList.size() % 2 == 1) {
            if (dataList.size() == position * 2 + 1) {
                holder.bindData(dataList.get(position * 2), null);
            } else {
                holder.bindData(dataList.get(position * 2), dataList.get(position * 2 + 1));
            }
        } else {
            holder.bindData(dataList.get(position * 2), dataList.get(position * 2 + 1));
        }
        // Set on every bind, so recycled rows also get the current listener, but only when one has
        // been assigned.
        if (mItemClickListener != null) {
            holder.leftLayout.setOnClickListener(mItemClickListener);
            holder.rightLayout.setOnClickListener(mItemClickListener);
        }
        return view;
    }
}
