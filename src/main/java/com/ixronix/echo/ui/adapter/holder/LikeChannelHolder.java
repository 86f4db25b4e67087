/*
 * Row holder that shows up to two liked channels side by side. Each cell has a cover image, name,
 * optional brand logo, unread-count badge and a selected marker. In MODE_CHANNEL a tap clears the
 * cell's unread count, posts REFRESH_CHANNEL_NUM and opens the channel details. In MODE_SELECT a
 * tap makes the channel the shared selection in EchoSelectChannelTabFragment.channel and moves the
 * marker. Moving the marker needs setHolders to supply every holder of the same list, since the
 * old marker may sit on another row.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui2.record.EchoSelectChannelTabFragment;
import com.ixronix.widget.badgeview.BadgeView;

import java.util.List;

public class LikeChannelHolder extends BaseHolder<MLikeChannel> {
    public View layout1, layout2;
    public ImageView icon1, icon2;
    public TextView desc1, desc2;
    public BadgeView badge1, badge2;
    public ImageView selectedIcon1, selectedIcon2;

    public ImageView brandIcon1, brandIcon2;

    private boolean showBadge;

    /**
     * Fixed at construction to MODE_CHANNEL or MODE_SELECT. It picks both the marker handling in
     * bindChannels and what clickListener does.
     */
    private int mode;

    public static final int MODE_CHANNEL = 0;
    public static final int MODE_SELECT = 1;

    public LikeChannelHolder(int mode) {
        // The null cast selects the two-argument overload; with a null parent it returns the newly
        // inflated row.
        super(inflateLayout(R.layout.item_echo_channel, (ViewGroup) null));
        this.mode = mode;
        this.layout1 = itemView.findViewById(R.id.l);
        this.layout2 = itemView.findViewById(R.id.r);
        icon1 = (ImageView) itemView.findViewById(R.id.iv1);
        icon2 = (ImageView) itemView.findViewById(R.id.iv2);
        desc1 = (TextView) itemView.findViewById(R.id.des_tv1);
        desc2 = (TextView) itemView.findViewById(R.id.des_tv2);
        badge1 = (BadgeView) itemView.findViewById(R.id.num1);
        badge2 = (BadgeView) itemView.findViewById(R.id.num2);
        selectedIcon1 = (ImageView) itemView.findViewById(R.id.channel_selected_iv1);
        selectedIcon2 = (ImageView) itemView.findViewById(R.id.channel_selected_iv2);
        brandIcon1 = (ImageView) itemView.findViewById(R.id.channel_brand_iv1);
        brandIcon2 = (ImageView) itemView.findViewById(R.id.channel_brand_iv2);
    }

    /**
     * 同一列表中的 holder
     */
    private List<Clearable> holderList;

    public void setHolders(List<Clearable> holders) {
        this.holderList = holders;
    }

    /**
     * 刷新选中标记
     */
    public void refreshSelected(boolean flag) {
        // Every element must be a LikeChannelHolder or the cast throws. The loop stops at the
        // first cell whose channel id equals the selected channel, checking the left cell before
        // the right, so one call changes at most one marker. With no selected channel nothing
        // changes.
        if (holderList == null || holderList.isEmpty()) return;
        for (Clearable holder : holderList) {
            LikeChannelHolder l = (LikeChannelHolder) holder;
            if (EchoSelectChannelTabFragment.channel != null) {
                if (l.likeChannel1 != null && l.likeChannel1.getChannel().getId().equals(EchoSelectChannelTabFragment.channel.getId())) {
                    l.selectedIcon1.setVisibility(flag ? View.VISIBLE : View.GONE);
                    break;
                } else if (l.likeChannel2 != null && l.likeChannel2.getChannel().getId().equals(EchoSelectChannelTabFragment.channel.getId())) {
                    l.selectedIcon2.setVisibility(flag ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        }
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    /**
     * Package-visible so that refreshSelected, running on another holder, can read the channels
     * this holder last bound; null means that cell is empty.
     */
    MLikeChannel likeChannel1, likeChannel2;

    public void bindChannels(MLikeChannel likeChannel1, MLikeChannel likeChannel2) {
        this.likeChannel1 = likeChannel1;
        this.likeChannel2 = likeChannel2;
        // Each cell is half of the width left after three AppConfig.screenHeight gaps, and its
        // height is three fifths of that. Width 1080 and screenHeight 20 give (1080 - 60) >> 1 =
        // 510 and a height of 510*3/5 = 306.
        int width = (ViewUtils.getWidth() - AppConfig.screenHeight * 3) >> 1;
        layout1.getLayoutParams().height = width * 3 / 5;
        layout2.getLayoutParams().height = width * 3 / 5;
        MChannel channel1 = null;
        if (likeChannel1 != null)
            channel1 = likeChannel1.getChannel();
        MChannel channel2 = null;
        if (likeChannel2 != null)
            channel2 = likeChannel2.getChannel();
        // A null left item leaves the left cell's views as the reused holder last set them.
        if (channel1 != null) {
            if (channel1.getNamed() != null) {
                brandIcon1.setVisibility(View.VISIBLE);
                loadImage(channel1.getNamed().getLogo_url(), brandIcon1, R.drawable.img_loading_placeholder_lan);
            } else {
                brandIcon1.setVisibility(View.GONE);
            }
            loadImage(channel1.getPic_200(), icon1, R.drawable.img_loading_placeholder_lan);
            desc1.setText(channel1.name);
            // The item becomes the cell's tag; clickListener reads it back from the tapped view.
            layout1.setTag(likeChannel1);
            layout1.setOnClickListener(clickListener);
            // The badge shows only when showBadge is on and the count is positive; zero or
            // negative counts hide it.
            if (showBadge) {
                int news = likeChannel1.getNews();
                if (news > 0) {
                    badge1.setNum(news);
                } else {
                    badge1.hide();
                }
            } else {
                badge1.hide();
            }
            // The switch has no default, so a mode other than the two constants leaves the marker
            // as it was.
            switch (mode) {
                case MODE_CHANNEL:
                    selectedIcon1.setVisibility(View.GONE);
                    break;
                case MODE_SELECT:
                    if (EchoSelectChannelTabFragment.channel != null && EchoSelectChannelTabFragment.channel.getId().equals(channel1.getId())) {
                        selectedIcon1.setVisibility(View.VISIBLE);
                    } else {
                        selectedIcon1.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        if (channel2 != null) {
            if (channel2.getNamed() != null) {
                brandIcon2.setVisibility(View.VISIBLE);
                loadImage(channel2.getNamed().getLogo_url(), brandIcon2, R.drawable.img_loading_placeholder_lan);
            } else {
                brandIcon2.setVisibility(View.GONE);
            }
            loadImage(channel2.getPic_200(), icon2, R.drawable.img_loading_placeholder_lan);
            desc2.setText(channel2.name);
            layout2.setTag(likeChannel2);
            layout2.setOnClickListener(clickListener);
            // R.id.r is the same view as layout2. It is made visible here because an earlier bind
            // with no right item may have hidden it.
            itemView.findViewById(R.id.r).setVisibility(View.VISIBLE);
            if (showBadge) {
                int news = likeChannel2.getNews();
                if (news > 0) {
                    badge2.setNum(news);
                } else {
                    badge2.hide();
                }
            } else {
                badge2.hide();
            }

            switch (mode) {
                case MODE_CHANNEL:
                    selectedIcon2.setVisibility(View.GONE);
                    break;
                case MODE_SELECT:
                    if (EchoSelectChannelTabFragment.channel != null && EchoSelectChannelTabFragment.channel.getId().equals(channel2.getId())) {
                        selectedIcon2.setVisibility(View.VISIBLE);
                    } else {
                        selectedIcon2.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // INVISIBLE hides the empty right cell but keeps its space in the row.
            itemView.findViewById(R.id.r).setVisibility(View.INVISIBLE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mode == MODE_CHANNEL) {
                MLikeChannel likeChannel = (MLikeChannel) v.getTag();
                if (likeChannel != null) {
                    // Only a nonzero count is reset and announced, so repeated taps post no
                    // further events. The tagged entity lets listeners tell which channel changed.
                    if (likeChannel.getNews() != 0) {
                        likeChannel.setNews(0);
                        MEchoEventBusEntity mEchoEventBusEntity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_CHANNEL_NUM);
                        mEchoEventBusEntity.setTag(likeChannel);
                        mEchoEventBusEntity.post();
                    }
                    if (likeChannel.getChannel() != null)
                        EchoChannelDetailsActivity.open(getContext2(), likeChannel.getChannel());
                }
            } else if (mode == MODE_SELECT) {
                // The old marker is hidden while the static selection still holds the previous
                // channel; then the selection changes and the new marker is shown. Swapping the
                // first two steps would leave the old marker visible.
                refreshSelected(false);
                MLikeChannel likeChannel = (MLikeChannel) v.getTag();
                EchoSelectChannelTabFragment.channel = likeChannel.getChannel();
                refreshSelected(true);
                // The event is posted only after the shared selection holds the new channel.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SELECT_CAHNNEL_REFRESH);
            }
        }
    };
}
