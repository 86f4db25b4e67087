/*
 * Shows an MV entry with its cover, title, uploader avatar and uploader name. Views are looked up
 * and click listeners attached once in the constructor. bindData stores the MV in a field that
 * onClick later reads, so a tap on any view acts on the most recently bound MV. Avatar and name
 * taps open the uploader's profile, while cover and title taps open the player.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.adapterdata.AdapterItemWrapper;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvMvHolder<T extends AdapterItemWrapper<MMv>> extends BaseHolder<T> {

    private ImageView coverView;
    private TextView titleView;
    private ImageView channelView;
    private TextView channelNameView;
    /**
     * Set by bindData and read by onClick. A null bind leaves the previous value in place.
     */
    private MMv mv;


    public EchoTvMvHolder(BaseFragment context) {
        super(R.layout.item_echo_tv_mv);
        this.context = context;
        // Views are found right after super(layout), so the item view must already exist once the
        // base constructor returns.
        coverView = findView(R.id.iv_item_tv_content);
        titleView = findView(R.id.iv_item_tv_title);
        channelView = findView(R.id.item_echo_tv_mv_channel);
        channelNameView = findView(R.id.item_echo_tv_mv_channel_name);

        channelView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        channelNameView.setOnClickListener(this);
    }

    @Override
    public void bindData(T data) {
        super.bindData(data);
        if (data != null){
            mv = data.getData();
            // Both images share the landscape loading placeholder.
            ImageLoadUtils.loadImage(mv.getCover_url(),coverView,R.drawable.img_loading_placeholder_lan);
            titleView.setText(mv.getName());
            ImageLoadUtils.loadImage(mv.getUser().getAvatar(),channelView,R.drawable.img_loading_placeholder_lan);
            channelNameView.setText(mv.getUser().getName());
        }
    }

    private void openUserInfo(MMv mv){
        // The fragment itself is passed here, while openMvPlay passes its activity.
        EchoUserinfoActivity.open(context, mv.getUser());
    }

    private void openMvPlay(MMv mv){
        // Only a positive list position is reported, with the "famous" tag before the player
        // opens.
        if (mv.positionInList > 0) {
            PlayMarkApi.markMv(mv.id, mv.positionInList, "famous");
        }
        EchoMvPlayActivity.open(context.getActivity(), mv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id. The avatar and channel name share one action, and the cover and
        // title share the other.
        switch (v.getId()){
            case R.id.item_echo_tv_mv_channel:
                openUserInfo(mv);
                break;
            case R.id.item_echo_tv_mv_channel_name:
                openUserInfo(mv);
                break;
            case R.id.iv_item_tv_content:
                openMvPlay(mv);
                break;
            case R.id.iv_item_tv_title:
                openMvPlay(mv);
                break;
        }
    }
}
