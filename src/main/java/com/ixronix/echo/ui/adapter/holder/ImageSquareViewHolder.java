/*
 * Channel tile holder that wraps a given view, binds an MChannel's picture, name and info, and
 * sizes its root box from the screen width. bindChannel stores the channel as the root view's tag.
 * The click listener installed by setFragment reads that tag back and opens the channel's details.
 * unbind removes the root and suibian click listeners before the base unbind. applyKindStyle
 * switches between a layout with a kind badge and one without, each with its own padding and
 * height.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

public class ImageSquareViewHolder extends ViewHolder {
    private ImageView kindIcon;
    private ImageView suibianIcon;
    private ImageView picIcon;
    private TextView channelView;
    private TextView nameView;
    private View rootLayout;
    private View kindLayout;

    public ImageSquareViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        kindIcon = (ImageView) itemView.findViewById(R.id.kind);
        suibianIcon = (ImageView) itemView.findViewById(R.id.suibiantingting);
        picIcon = (ImageView) itemView.findViewById(R.id.iv1);
        channelView = (TextView) itemView.findViewById(R.id.channel);
        nameView = (TextView) itemView.findViewById(R.id.name);
        rootLayout = itemView.findViewById(R.id.rl1);
        kindLayout = itemView.findViewById(R.id.kind_layout);
        // The default height is 42.5% of the screen width plus one spacing. For example, width
        // 1080 and spacing 30 give 459 + 30 = 489.
        rootLayout.getLayoutParams().height = (int) (DeviceInfo.screenWidth * 0.425f) + DeviceInfo.spacing;
    }

    public ImageView getKindIcon() {
        return kindIcon;
    }

    public ImageView getSuibianIcon() {
        return suibianIcon;
    }

    public void bindChannel(MChannel model) {
        // A null channel leaves the views and the tag as they were.
        if (model != null) {
            loadImage2(model.getPic_500(), picIcon, R.drawable.image_loading_default);
            channelView.setText(model.name);
            nameView.setText(model.info);
            rootLayout.setTag(model);
        }
    }


    @Override
    public void setFragment(final BaseFragment fragment) {
        super.setFragment(fragment);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the instanceof check, a tap does nothing until bindChannel has stored
                // a channel.
                if (v.getTag() instanceof MChannel) {
                    MChannel channel = (MChannel) v.getTag();
                    EchoChannelDetailsActivity.open(fragment, channel);
                }
            }
        });
    }

    @Override
    public void unbind() {
        // Clears the listener set in setFragment, plus one on suibianIcon, before the base class
        // unbinds.
        rootLayout.setOnClickListener(null);
        suibianIcon.setOnClickListener(null);
        super.unbind();
    }

    public ImageView getKindImageView() {
        return kindIcon;
    }

    public void setKindIcon(ImageView kindIcon) {
        this.kindIcon = kindIcon;
    }

    public void setSuibianIcon(ImageView suibianIcon) {
        this.suibianIcon = suibianIcon;
    }

    public ImageView getPicIcon() {
        return picIcon;
    }

    public void setPicIcon(ImageView picIcon) {
        this.picIcon = picIcon;
    }

    public TextView getChannelView() {
        return channelView;
    }

    public void setChannelView(TextView channelView) {
        this.channelView = channelView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(View rootLayout) {
        this.rootLayout = rootLayout;
    }

    public View getKindLayout() {
        return kindLayout;
    }

    public void setKindLayout(View kindLayout) {
        this.kindLayout = kindLayout;
    }

    public void applyKindStyle(int res) {
        // A non-zero drawable id shows the kind badge and a taller box. With width 1080 and
        // spacing 30, the height is 480 + 45 = 525.
        if(res != 0){
            kindIcon.setImageResource(res);
            getKindLayout().setVisibility(View.VISIBLE);
            rootLayout.setPadding(DeviceInfo.spacing, DeviceInfo.spacing,  DeviceInfo.spacing, DeviceInfo.spacing * 3 / 2);
            rootLayout.getLayoutParams().height = (int) (DeviceInfo.screenWidth * 0.445f) + DeviceInfo.spacing * 3 / 2;
        } else{
            // Zero hides the badge. Top padding becomes 1.5 spacings and the height becomes 459 +
            // 60 = 519 for the same example.
            getKindLayout().setVisibility(View.GONE);
            rootLayout.setPadding(DeviceInfo.spacing, (int) (DeviceInfo.spacing * 1.5), DeviceInfo.spacing, DeviceInfo.spacing * 3 / 2);
            rootLayout.getLayoutParams().height = (int) (DeviceInfo.screenWidth * 0.425f) + DeviceInfo.spacing * 2;
        }
    }
}
