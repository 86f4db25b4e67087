/*
 * Lays out liked channels two per row. getCount halves the item count, and getView passes item
 * pair (2p, 2p+1) to an EchoChannelholder, with null on the right for the last row of an odd-sized
 * list. When a shared click listener is set, it goes on both halves; each half's tag holds its
 * MLikeChannel, which tells the listener which channel was tapped.
 */
package com.ixronix.echo.ui2.channel;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

public class EchoChannelAdapter extends EchoBaseAdapter<MLikeChannel> {
    private View.OnClickListener onItemClickListener;

    public View.OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EchoChannelAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items give ceil(2.5) = 3 rows, and a null list gives 0.
        return (int) (items == null ? 0 : Math.ceil(items.size() / 2.0));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EchoChannelholder viewHolder = null;
        if (convertView == null) {
            viewHolder = new EchoChannelholder(fragment);
            convertView = viewHolder.getView2();
        } else {
            viewHolder = (EchoChannelholder) convertView.getTag();
        }
        // Only the final row of an odd-sized list takes this branch. With 5 items, position 2
        // binds index 4 on the left and nothing on the right.
        if (items.size() % 2 == 1 && items.size() == (position * 2) + 1) {
            viewHolder.bindChannels(items.get(position * 2), null);
        } else {
            viewHolder.bindChannels(items.get(position * 2), items.get(position * 2 + 1));
        }
        // With no listener set, the halves keep whatever listener they had before, so a recycled
        // row is not cleared.
        if (null != onItemClickListener) {
            viewHolder.leftLayout.setOnClickListener(onItemClickListener);
            viewHolder.rightLayout.setOnClickListener(onItemClickListener);
        }
        return convertView;
    }

    @Override
    public com.google.gson.reflect.TypeToken<java.util.ArrayList<MLikeChannel>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<java.util.ArrayList<MLikeChannel>>() {
        };
    }
}
