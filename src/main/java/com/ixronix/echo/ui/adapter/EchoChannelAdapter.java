/*
 * Lays out liked channels two per row. getCount halves the list, rounding up, and bindView fills
 * the left slot from index 2·row and the right slot from 2·row+1, hiding a slot whose channel is
 * missing. Each filled slot carries its MLikeChannel as a tag, so the shared click listener can
 * clear its news count and open channel details, unless the click instead closes a select panel
 * that is showing. Rows are inflated once, and their views are cached in a ViewHolder tag.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoChannelSelectFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

public class EchoChannelAdapter extends EchoBaseAdapter<MLikeChannel> {
    /**
     * When false, no news count badge is shown on any slot.
     */
    private boolean showNews = true;

    public void setShowNews(boolean showNews) {
        this.showNews = showNews;
    }

    public EchoChannelAdapter(BaseFragment context) {
        super(context);
    }

    /**
     * Posted on the handler two seconds after onResume, and run once more in release.
     */
    private Runnable pendingTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Returns true, having closed the panel, only when the host is an EchoChannelSelectFragment
     * whose select panel is showing; callers then drop the click.
     */
    private boolean dismissSelectIfShown() {
        if (fragment instanceof EchoChannelSelectFragment) {
            EchoChannelSelectFragment selectFragment = (EchoChannelSelectFragment) fragment;
            if (selectFragment.isSelectShown()) {
                selectFragment.dismissSelect();
                return true;
            }
        }
        return false;
    }

    // two channels per row
    @Override
    public int getCount() {
        // Five channels give Math.ceil(2.5) = 3 rows; the last row has only a left slot.
        return (int) (items == null ? 0 : Math.ceil(items.size() / 2.0));
    }

    @Override
    public Object getItem(int position) {
        // A row holds two channels, so no single item matches a position; slot data comes from
        // getLikeChannel instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            ViewHolder holder = new ViewHolder();
            convertView = inflate(R.layout.item_echo_channel, null);
            holder.leftCover = convertView.findViewById(R.id.l);
            holder.rightCover = convertView.findViewById(R.id.r);

            holder.leftImage = (ImageView) convertView.findViewById(R.id.iv1);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.iv2);
            holder.leftDesc = (TextView) convertView.findViewById(R.id.des_tv1);
            holder.rightDesc = (TextView) convertView.findViewById(R.id.des_tv2);
            holder.leftNum = (TextView) convertView.findViewById(R.id.num1);
            holder.rightNum = (TextView) convertView.findViewById(R.id.num2);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View v, int position) {
        // Slot width is half of the screen minus three spacings, and the cover is 3/5 of that
        // tall. With screenWidth 1080 and spacing 20, (1080 - 60) >> 1 = 510 wide and 306 tall.
        int w = (DeviceInfo.screenWidth - DeviceInfo.spacing * 3) >> 1;
        ViewHolder tag = (ViewHolder) v.getTag();
        tag.leftCover.getLayoutParams().height = w * 3 / 5;
        tag.rightCover.getLayoutParams().height = w * 3 / 5;
        MLikeChannel likeChannel1 = getLikeChannel(position * 2);
        // On the last row of an odd-sized list this index is past the end, so getLikeChannel
        // returns null and the right slot is hidden.
        MLikeChannel likeChannel2 = getLikeChannel(position * 2 + 1);
        MChannel channel1 = null == likeChannel1 ? null : likeChannel1.getChannel();
        MChannel channel2 = null == likeChannel2 ? null : likeChannel2.getChannel();
        if (null != channel1) {
            loadImage(channel1.getPic_200(), tag.leftImage,
                    R.drawable.image_loading_default);
            tag.leftDesc.setText(channel1.name);
            tag.leftCover.setTag(likeChannel1);
            tag.leftCover.setOnClickListener(itemClickListener);
            tag.leftCover.setVisibility(View.VISIBLE);
            // The badge shows only for a non-zero news count; otherwise it is set to GONE, because
            // the row view is reused for other channels.
            if (showNews) {
                if (likeChannel1.getNews() == 0) {
                    tag.leftNum.setVisibility(View.GONE);
                } else {
                    tag.leftNum.setVisibility(View.VISIBLE);
                    tag.leftNum.setText("" + likeChannel1.getNews());
                }
            } else {
                tag.leftNum.setVisibility(View.GONE);
            }
        } else {
            tag.leftCover.setTag(null);
            // INVISIBLE keeps the slot's space, so a lone channel still takes only the left half
            // of the row.
            tag.leftCover.setVisibility(View.INVISIBLE);
        }
        if (null != channel2) {
            loadImage(channel2.getPic_200(), tag.rightImage,
                    R.drawable.image_loading_default);
            tag.rightDesc.setText(channel2.name);
            tag.rightCover.setTag(likeChannel2);
            tag.rightCover.setOnClickListener(itemClickListener);
            // R.id.r is the same view cached as rightCover.
            v.findViewById(R.id.r).setVisibility(View.VISIBLE);
            if (showNews) {
                if (likeChannel2.getNews() == 0) {
                    tag.rightNum.setVisibility(View.GONE);
                } else {
                    tag.rightNum.setVisibility(View.VISIBLE);
                    tag.rightNum.setText("" + likeChannel2.getNews());
                }
            } else {
                tag.rightNum.setVisibility(View.GONE);
            }
        } else {
            v.findViewById(R.id.r).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(pendingTask, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that only closes the select panel does not open the channel.
            if (dismissSelectIfShown()) {
                return;
            }

            MLikeChannel mLikeChannel = (MLikeChannel) v.getTag();
            if (null != mLikeChannel) {
                // Clears the unread count on the model, so the badge is gone the next time this
                // row is bound.
                mLikeChannel.setNews(0);
                MChannel channel = mLikeChannel.getChannel();
                if (null != channel) {
                    Intent intent = new Intent(context,
                            EchoChannelDetailsActivity.class);

                    intent.putExtra("INTENT_DATA_CHANNE", channel);
                    context.startActivity(intent);
                }
            }
        }
    };


    /**
     * Returns null instead of throwing for an index past the end or when no data is set.
     */
    private MLikeChannel getLikeChannel(int index) {
        MLikeChannel channel = null;
        try {
            channel = getData().get(index);
        } catch (Exception e) {
        }
        return channel;
    }

    @Override
    public void release() {
        super.release();
        if (null != pendingTask) {
            pendingTask.run();
        }

        if (null != viewHolders) {
            viewHolders.clear();
        }
        // viewHolders is left null, so recycleHolders cannot run again on this adapter after
        // release.
        viewHolders = null;
    }

    /**
     * Views of one row: a cover, image, name and news count for each of the left and right slots.
     */
    public static class ViewHolder {
        ImageView leftImage;
        ImageView rightImage;
        TextView leftDesc;
        TextView rightDesc;
        View leftCover;
        View rightCover;
        public TextView leftNum;
        public TextView rightNum;
    }
}
