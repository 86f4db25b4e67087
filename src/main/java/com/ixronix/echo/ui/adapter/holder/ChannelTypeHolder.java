/*
 * Holder for one cell of a channel-type grid. It inflates its own layout and sizes the icon as a
 * square for five columns. bindChannelType shows the type's name and icon and makes a tap open
 * EchoChannelTypeActivity with the type's id. The fragment passed in becomes the holder's context;
 * it starts the activity, and without it no tap handler is set.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdChannelType;
import com.ixronix.echo.ui.channel.EchoChannelTypeActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.TextViewPlus;

public class ChannelTypeHolder extends BaseHolder {
    private ImageView icon;
    private TextViewPlus name;
    private int itemSize;
    private int columnCount = 5;

    public ChannelTypeHolder(BaseFragment context) {
        this.context = context;
        initView();
    }

    private void initView() {
        this.itemView = LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.channel_type_item, null);
        icon = (ImageView) findView2(R.id.channel_type_icon);
        name = (TextViewPlus) findView2(R.id.channel_type_name);
        // Screen width minus one AppConfig.screenHeight gap for each column plus one, split across
        // the columns with integer division. With width 1080, screenHeight 20 and 5 columns this
        // is (1080 - 20*6)/5 = 192.
        itemSize = (ViewUtils.getWidth() - AppConfig.screenHeight * (columnCount + 1)) / columnCount;

        icon.getLayoutParams().width = itemSize;
        icon.getLayoutParams().height = itemSize;
        // The name gets only the width, so its text lines up with the icon; its height stays as
        // the layout sets it.
        name.getLayoutParams().width = itemSize;
    }

    public void bindChannelType(final GdChannelType channelType) {
        // Null fields are skipped, so a reused holder keeps the previous name or icon for them.
        if (channelType.getName() != null) name.setText(channelType.getName());
        if (channelType.getIco_url() != null) {
            ImageLoadUtils.loadImage(channelType.getIco_url(), icon, R.drawable.default_channel_type_icon);
        }
        // Without a context no listener is set here, and a listener from an earlier bind stays on
        // the reused view.
        if (context != null) itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getActivity(), EchoChannelTypeActivity.class);
                // channel_id is put only when the id is non-null, so the activity may start
                // without an id.
                if (channelType.getId() != null)
                    intent.putExtra("channel_id", channelType.getId());
                context.startActivity(intent);
            }
        });
    }
}
