/*
 * Row for one track on the music selection screen, showing cover, title, author and a selection
 * radio. Tapping the row flips the item's selected flag, reports the holder to the context if it
 * implements IHolderItemClick, then refreshes the row. Tapping the cover plays or pauses the track
 * through the router unless a group live session is running. setData registers the play icon and
 * progress bar with the shared PlayManagerProxy, and clear unregisters them, so the proxy drives
 * those views only while the row is bound.
 */
package com.ixronix.chat.im.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.proxy.player.PlayManagerProxy;

public class BgmSelectHolder extends EchoItemDecoration.BaseItemSizeHolder<MVoiceDetails> {
    private RelativeLayout mHead;
    private ImageView mHeadIv;
    private ImageView mPlayIv;
    private RelativeLayout mRl;
    private TextView mTitle;
    private TextView mName;
    private View mView;
    private ImageView mSelectIv;

    public BgmSelectHolder() {
    }

    public BgmSelectHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        initView();

        mHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running live session makes the cover tap a no-op, the same condition under
                // which setData hides the play icon.
                if (GroupLiveManager.getInstance().isLive()) {
                    return;
                }
                // Acts as a toggle: the current voice is paused, and any other item is started.
                if (EchoRouter.isCurrentVoice(getData())) {
                    EchoRouter.pauseVoice();
                } else {
                    EchoRouter.startVoice(getData());
                }
            }
        });
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the host's onItemClick runs, so the host sees the new
                // state; refresh then rebinds this row.
                getData().setSelected(!getData().isSelected());
                if (mContext instanceof BaseRVAdapter.IHolderItemClick) {
                    ((BaseRVAdapter.IHolderItemClick) mContext).onItemClick(BgmSelectHolder.this);
                }
                refresh();
            }
        });
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getPic_200(), mHeadIv, R.drawable.image_mask);
        // Holders are reused, so these proxy registrations must be removed in clear before the row
        // is bound to another item.
        getPlayManagerProxy().addPlayStatusView((ImageView) findViewById(R.id.play_iv), data, R.drawable.ic_play_white_1, R.drawable.ic_play_white_2);
        getPlayManagerProxy().addLoadingView(findViewById(R.id.play_pb), data);
        setText(R.id.title, data.getName());
        // A null user shows an empty author name instead of failing.
        setText(R.id.name, data.getUser() == null ? "" : data.getUser().getName());

        // An item already in the playlist is shown checked and its flag is forced to true. An item
        // in neither state is shown unchecked, but its flag is not reset.
        if (data.isSelected() || VoicePlaylist.getInstance().contains(data)) {
            mSelectIv.setImageResource(R.drawable.ic_radio_green_checked);
            data.setSelected(true);
        } else {
            mSelectIv.setImageResource(R.drawable.ic_radio_gray_normal);
        }

        if (GroupLiveManager.getInstance().isLive()) {
            findViewById(R.id.play_iv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.play_iv).setVisibility(View.VISIBLE);
        }
    }

    private PlayManagerProxy getPlayManagerProxy() {
        // Fetched from APPConfig on each call rather than cached in the holder.
        return APPConfig.getObject(PlayManagerProxy.class);
    }

    @Override
    public void clear() {
        super.clear();
        // Removes the same two views that setData registered.
        getPlayManagerProxy().remove(findViewById(R.id.play_iv), findViewById(R.id.play_pb));
    }

    private void initView() {
        mHead = (RelativeLayout) findViewById(R.id.head);
        mHeadIv = (ImageView) findViewById(R.id.head_iv);
        mPlayIv = (ImageView) findViewById(R.id.play_iv);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mTitle = (TextView) findViewById(R.id.title);
        mName = (TextView) findViewById(R.id.name);
        mView = findViewById(R.id.view);
        mSelectIv = (ImageView) findViewById(R.id.select_iv);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_select_live_bg_music;
    }

}
