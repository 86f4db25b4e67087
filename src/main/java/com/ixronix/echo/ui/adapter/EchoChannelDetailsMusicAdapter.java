/*
 * Shows a channel's voices as a grid of two per row, with an optional header view as row 0.
 * setData and addData keep columnCount, the row count, in step with the list. getView maps a row
 * back to its two voice indexes, skipping the header, and hands them to a two-slot
 * SquareViewHolder. The click listeners pick between a share dialog, direct playback and the
 * detail screens, based on canShare and the canPlay and clickOpensUserInfo flags, and close a
 * showing select panel first.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoChannelSelectFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;
import com.ixronix.echo.utils.AccountManager;

import java.io.Serializable;
import java.util.List;

public class EchoChannelDetailsMusicAdapter extends
        EchoBaseAdapter<MVoiceDetails> {

    /**
     * Decides what createChannelClickListener opens: the user info screen when true, otherwise
     * channel details, or login when signed out.
     */
    private boolean clickOpensUserInfo = true;

    /**
     * When false, channel clicks do nothing, and a voice click that is not shared plays the voice
     * directly instead of opening its detail screen.
     */
    private boolean canPlay = true;
    private View headerView;

    /**
     * Set on a voice before its detail screen opens; setChannel also schedules a redraw.
     */
    private MChannel channel;

    public EchoChannelDetailsMusicAdapter(BaseFragment context) {
        super(context);
        computeColumnWidth();
    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }


    private boolean headerVisible;

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        notifyDataSetChanged();
    }

    public void setClickOpensUserInfo(boolean clickOpensUserInfo) {
        this.clickOpensUserInfo = clickOpensUserInfo;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Number of grid rows, not voices: ceil(size / 2).
     */
    int columnCount = 0;

    @Override
    public void setData(List<MVoiceDetails> data) {
        // Stores the list as is, without the base class's bad-item filtering, and recounts rows: 7
        // voices give 4 rows.
        items = data;
        if (null == items) {
            columnCount = 0;
        } else {
            columnCount = (int) Math.ceil(items.size() / 2.0);
        }
        notifyDataSetChanged();
    }

    private int columnWidth;

    public int computeColumnWidth() {
        // With screenWidth 720 and spacing 16, (720 - 48) / 2 = 336.
        columnWidth = (DeviceInfo.screenWidth - DeviceInfo.spacing * 3) / 2;
        return columnWidth;
    }


    @Override
    public int getCount() {
        // A header adds one row: 5 voices give 3 rows plus the header, 4 in all.
        return columnCount + (headerView == null ? 0 : 1);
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
    public int getItemViewType(int position) {
        // Type 1 is the header row and type 0 a grid row; getViewTypeCount reports 2 only when a
        // header is set, so recycled views stay within their type.
        if (null != headerView && position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return null == headerView ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.debug("getview___" + position + " getcount:" + getCount());
        ViewHolder holder = null;
        if (null == convertView) {
            int type = getItemViewType(position);
            if (type != 0) {
                // The header view is returned as is, with no holder tag; when it comes back
                // recycled, holder stays null below and the view is returned unchanged.
                return headerView;
            }

            holder = new SquareViewHolder(2);
            convertView = holder.getView2();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != holder) {
            // Rows after the header shift down by one: with a header, row 2 shows voices 2 and 3.
            final int offset = headerView == null ? 0 : 1;

            MVoiceDetails data1 = getVoice((position - offset) * 2);
            // Past the end this is null, which the second slot receives when the number of voices
            // is odd.
            MVoiceDetails data2 = getVoice((position - offset) * 2 + 1);

            ((SquareViewHolder) holder).items[0].setModel(data1);
            ((SquareViewHolder) holder).items[1].setModel(data2);

            ((SquareViewHolder) holder).setFragment(fragment);

        }
        return convertView;
    }

    /**
     * Sharing needs a channel, a signed-in account with fewer than 3 share-outs, and a channel
     * with encrypt_level 1. For example, 2 share-outs and level 1 give true, while 3 share-outs
     * give false.
     */
    public boolean canShare(MChannel channel) {
        boolean result = true;

        if (null == channel || null == EchoCommon.getAccount()) {
            return false;
        } else if (EchoCommon.getAccount().shareout_times >= 3
                || channel.encrypt_level != 1) {
            result = false;
        }

        return result;
    }

    private View.OnClickListener createChannelClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                if (dismissSelectIfShown()) {
                    return;
                }

                if ((!canPlay)) {
                    return;
                }

                if (clickOpensUserInfo) {
                    Intent intent = new Intent(context,
                            EchoUserinfoActivity.class);
                    // Passes on whatever Serializable object the clicked view carries as its tag.
                    intent.putExtra("ABCEDEDE",
                            (Serializable) v.getTag());
                    context.startActivity(intent);
                } else {
                    if (AccountManager.isLoggedIn(context)) {
                        MChannel channel = (MChannel) v.getTag();
                        Intent intent = new Intent(context,
                                EchoChannelDetailsActivity.class);
                        intent.putExtra("INTENT_DATA_CHANNE",
                                channel);
                        context.startActivity(intent);
                    } else {
                        EchoLoginActivity.start(fragment.getActivity());
                    }
                }
            }
        };
    }

    private boolean dismissSelectIfShown() {
        if ((fragment instanceof EchoChannelSelectFragment)) {
            EchoChannelSelectFragment frg = (EchoChannelSelectFragment) fragment;
            if (frg.isSelectShown()) {
                frg.dismissSelect();
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (dismissSelectIfShown()) {
                return;
            }

            MVoiceDetails details = (MVoiceDetails) v.getTag();
            if (details != null) {
                if (canShare(details.getChannel_info())) {
                    EchoBaseFragment.EchoShareDialog share = new EchoBaseFragment.EchoShareDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_VOICE_INFO_ECHO",
                            details);
                    share.setArguments(bundle);
                    share.show(fragment.getFragmentManager(), "share_dialog");
                } else if (!canPlay) {
                    // A copy is played so the player does not hold the adapter's own item; if
                    // cloning fails, the original is played.
                    MVoiceDetails detailClone = (MVoiceDetails) v.getTag();
                    try {
                        detailClone = detailClone.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    PlayManager.playDetails(detailClone);
                } else {
                    Intent intent = new Intent(context,
                            EchoMusicDetailsActivity.class);
                    // The adapter's channel replaces the voice's channel info on the shared model
                    // before it goes to the detail screen.
                    details.setChannel_info(channel);
                    intent.putExtra("KEY_VOICE_INFO_ECHO", details);
                    context.startActivity(intent);
                }
            }
        }
    };

    /**
     * Returns null for an index out of range or when no data is set.
     */
    MVoiceDetails getVoice(int index) {
        MVoiceDetails details = null;
        try {
            details = getData().get(index);
        } catch (Exception e) {
        }
        return details;
    }

    @Override
    public void addData(List<MVoiceDetails> data) {
        // A null list is ignored. Otherwise the new voices are appended, or become the list, and
        // the row count is recomputed, again without bad-item filtering.
        if (null != data) {
            if (null == items) {
                items = data;
            } else {
                items.addAll(data);
            }

            if (null == items) {
                columnCount = 0;
            } else {
                columnCount = (int) Math.ceil(items.size() / 2.0);
            }

            notifyDataSetChanged();
        }
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
        // The redraw runs about a second later on the handler, not right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 1000);
    }
}
