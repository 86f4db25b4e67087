/*
 * Renders one background-music row in the live panel and plays that track through the live manager
 * when its play icon is tapped. setData reads three states fresh from singletons on each bind:
 * whether the router's current voice is this item (title colour), whether it is the current
 * background track (play icon), and whether it is playing (progress bar). A rebind is therefore
 * what brings a row up to date.
 */
package com.ixronix.chat.im.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class BgmHolder extends EchoItemDecoration.BaseItemSizeHolder<MVoiceDetails> {
    private TextView mTitleTv;
    private ImageView mPlayIv;

    public BgmHolder() {
    }

    public BgmHolder(View itemView) {
        super(itemView);
    }

    public BgmHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // Views must be looked up before the listener below dereferences mPlayIv.
        initView();
        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData() is read at click time, so the tap plays whatever item the reused
                // holder is bound to now.
                GroupLiveManager.getInstance().playBgm(getData());
            }
        });
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        setText(R.id.title_tv, data.getName());
        if (EchoRouter.isCurrentVoice(getData())) {
            setTextColor(R.id.title_tv, mContext.getResource().getColor(R.color.text_color_dark_gray));
        } else {
            setTextColor(R.id.title_tv, mContext.getResource().getColor(R.color.text_color_gray));
        }
        if (GroupLiveManager.getInstance().isBgmCurrent(getData())) {
            mPlayIv.setImageResource(R.drawable.ic_play_gary_2);
        } else {
            mPlayIv.setImageResource(R.drawable.ic_play_gary_1);
        }
        if (GroupLiveManager.getInstance().isBgmPlaying(getData())) {
            findViewById(R.id.play_pb).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.play_pb).setVisibility(View.GONE);
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_live_select_music;
    }

    private void initView() {
        mPlayIv = (ImageView) findViewById(R.id.play_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
    }
}
