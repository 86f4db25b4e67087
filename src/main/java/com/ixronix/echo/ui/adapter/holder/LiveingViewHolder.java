/*
 * Live list row built from item_living. It shows the first entry of a live item's music list: its
 * picture, name, info and a formatted join count. After setFragment, tapping the picture opens
 * that entry's live details page through the fragment.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.modle2.live.MLiveData;
import com.ixronix.echo.ui.adapter.LiveListAdapter;
import com.ixronix.echo.ui2.live.EchoMLiveDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

/**
 * @desc 直播列表view holder
 */
public class LiveingViewHolder extends ViewHolder<MLiveData> {
    ImageView picView;
    ImageView livingView;
    TextView nameView;
    TextView infoView;
    TextView joinNumView;
    private ImageView gifView;

    public LiveingViewHolder() {
        super(View.inflate(DeviceInfo.context, R.layout.item_living, null));
        picView = (ImageView) findView(R.id.pic);
        livingView = (ImageView) findView(R.id.living);
        nameView = (TextView) findView(R.id.name);
        infoView = (TextView) findView(R.id.info);
        joinNumView = (TextView) findView(R.id.join_num);
    }

    public LiveingViewHolder(LiveListAdapter adapter) {
        super(View.inflate(DeviceInfo.context, R.layout.item_living, null));
        picView = (ImageView) findView(R.id.pic);
        livingView = (ImageView) findView(R.id.living);
        nameView = (TextView) findView(R.id.name);
        infoView = (TextView) findView(R.id.info);
        joinNumView = (TextView) findView(R.id.join_num);
    }

    @Override
    public void setModel(MLiveData model) {
        super.setModel(model);
        // A null model leaves the row showing whatever it held before.
        if (model != null) {
            // Only the first music entry is shown, so music must hold at least one item.
            MMv live = model.music.get(0);
            loadImage2(live.getPic(), picView, R.drawable.transparent);
            nameView.setText(live.getName());
            infoView.setText(live.getInfo());
            // The entry's user count fills the live_join format string.
            joinNumView.setText(getFormattedString(R.string.live_join, new Object[]{live
                    .getUsers_count()}));
            gifView=(ImageView)findView(R.id.gif);
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The model and its first entry are read at tap time. Any exception there is
                    // printed and the tap does nothing.
                    EchoMLiveDetailsActivity.open(LiveingViewHolder.this.fragment, getModel().music.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
