/*
 * Builds one channel-type grid cell from an inflated layout, sizing the icon and label so five
 * cells with spacing fill the screen width. bindChannelType fills in the name and icon. When a
 * fragment is present, it also makes the cell open EchoChannelTypeActivity for that type.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.modle2.channel.ChannelType;
import com.ixronix.echo.ui.channel.EchoChannelTypeActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;
import com.garvobex.widget.TextViewPlus;

public class ChannelTypeItemHolder extends ViewHolder {

    private ImageView iconView;
    private TextViewPlus nameView;
    private int columnCount = 5;
    private int itemSize;

    public ChannelTypeItemHolder(BaseFragment frag) {
        fragment = frag;
        initViews();
    }

    private void initViews() {
        itemView = LayoutInflater.from(DeviceInfo.context).inflate(R.layout.channel_type_item, null);
        iconView = (ImageView) findView(R.id.channel_type_icon);
        nameView = (TextViewPlus) findView(R.id.channel_type_name);
        // This reserves six gaps for five columns, then uses integer division. For example, with
        // screenWidth 1080 and spacing 20, the size is (1080 − 6·20) / 5 = 960 / 5 = 192.
        itemSize = (DeviceInfo.screenWidth - (columnCount + 1) * DeviceInfo.spacing) / columnCount;
        iconView.getLayoutParams().width = itemSize;
        iconView.getLayoutParams().height = itemSize;
        nameView.getLayoutParams().width = itemSize;
    }

    public void bindChannelType(final ChannelType channelType) {
        // A null name or icon URL leaves whatever the views already hold, so a reused holder may
        // keep an earlier item's text or image.
        if (null != channelType.getName()) {
            nameView.setText(channelType.getName());
        }
        if (null != channelType.getIco_url()) {
            ImageUtils.load(channelType.getIco_url(), iconView, R.drawable.default_channel_type_icon);
        }
        // Without a fragment there is no click listener, because the fragment supplies both the
        // Activity for the Intent and startActivity.
        if (null != fragment)
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(fragment.getActivity(), EchoChannelTypeActivity.class);
                    // When the id is null, the activity is still started, just without the
                    // "channel_id" extra.
                    if (null != channelType.getId()) {
                        intent.putExtra("channel_id", channelType.getId());
                    }

                    fragment.startActivity(intent);

                }
            });
    }
}
