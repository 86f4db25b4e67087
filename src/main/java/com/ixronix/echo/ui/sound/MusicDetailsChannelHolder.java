/*
 * Shows the channel a sound belongs to: cover image, name, sound, share and follower counts, and a
 * subscribe toggle. setData renders whatever channel it is given at once, then fetches fresh
 * channel info through ChannelApi and re-renders from the result, which is also when the subscribe
 * button first becomes visible. Tapping the cover opens the channel details screen. Tapping the
 * button sends a follow or unfollow request and, on success, updates the held channel and
 * re-renders. renderSubscribeUI is the only method that maps the held channel onto these views, so
 * every path that changes the channel ends by calling it.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.RespChannelInfo;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.widget.BaseTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MusicDetailsChannelHolder extends BaseMusicDetailsHolder<MChannel> {
    private View mChannelPicContainer;
    private ImageView mChannelPic;
    private ImageView mChannelPicBg;
    private CircleImageView mChannelSmallBrandIv;
    private BaseTextView mChannelName;
    private BaseTextView mSoundTv;
    private BaseTextView mSubscribeTv;
    private BaseTextView mShareTv;
    private BaseTextView mTitleTv;
    private BaseTextView mActionTv;
    private RelativeLayout mLabelRl;

    /**
     * This constructor builds no views: initView runs only from the parent/type constructor, so
     * the view fields stay null on an instance made here.
     */
    public MusicDetailsChannelHolder() {

    }

    public MusicDetailsChannelHolder(ViewGroup parent, int type) {
        super(parent, type);
        initView();
    }


    @Override
    public void setData(MChannel data) {
        // Renders from the passed channel first so the row is filled without waiting for the
        // network; loadChannelInfo then refreshes it.
        super.setData(data);
        renderSubscribeUI();
        loadChannelInfo();
    }

    private void loadChannelInfo() {
        ChannelApi remote = new ChannelApi(mVolleyTag);
        // Looks the channel up by the id of the currently held channel; the remaining arguments
        // are passed as fixed values.
        remote.getChannelInfo(new ResponseListener<RespChannelInfo>() {
            @Override
            public void deliverResponse(RespChannelInfo response) {
                applyChannelInfo(response);
            }

            // On failure nothing changes: the row keeps the data from setData and the action
            // button stays hidden.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void applyChannelInfo(RespChannelInfo response) {
                // Assigns the fetched channel to the inherited data field before re-rendering, so
                // renderSubscribeUI and the click handlers read its counts and is_attention from
                // then on.
                data = response.getResult().getData().getChannel();
                renderSubscribeUI();
                // The button is shown only here, after a successful fetch, so its label reflects
                // the fetched subscription state.
                mActionTv.setVisibility(View.VISIBLE);
            }
        }, getData().id, 0, null, null);
    }

    private void renderSubscribeUI() {
        MChannel channel = getData();

        ImageLoadUtils.loadImage(channel.getPic_500(), mChannelPic);
        mChannelName.setText(channel.getName());
        mSoundTv.setText(EchoUtils.formatCount(channel.getSound_count()));
        mShareTv.setText(EchoUtils.formatCount(channel.getShare_count()));
        mSubscribeTv.setText(EchoUtils.formatCount(getData().getFollow_count()));
        // is_attention equal to 1 means subscribed, and any other value means not subscribed.
        // Subscribed gives the subscribed label, the gray button and opaque gray text; otherwise
        // the subscription label, the green button and white text.
        mActionTv.setText(getData().is_attention == 1 ? R.string.subscribed : R.string.subscription);
        mActionTv.setBackgroundResource(getData().is_attention == 1 ? R.drawable.btn_round_gray_ : R.drawable.btn_green_rounded);
        mActionTv.setTextColor(getData().is_attention == 1 ? 0xffaaaaaa : 0xffffffff);

    }


    private void initView() {
        mLabelRl = (RelativeLayout) findViewById(R.id.label_rl);
        mTitleTv = (BaseTextView) findViewById(R.id.title_tv);
        mActionTv = (BaseTextView) findViewById(R.id.action_tv);
        mChannelPicContainer = findViewById(R.id.channel_pic_container);
        mChannelPic = (ImageView) findViewById(R.id.channel_pic);
        mChannelPicBg = (ImageView) findViewById(R.id.channel_pic_bg);
        mChannelSmallBrandIv = (CircleImageView) findViewById(R.id.channel_small_brand_iv);
        mChannelName = (BaseTextView) findViewById(R.id.channel_name);
        mSoundTv = (BaseTextView) findViewById(R.id.sound_tv);
        mSubscribeTv = (BaseTextView) findViewById(R.id.subscribe_tv);
        mShareTv = (BaseTextView) findViewById(R.id.share_tv);

        // Hidden until the channel info has been loaded
        mActionTv.setVisibility(View.GONE);
        mTitleTv.setText(R.string.channel_belong);
        mChannelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently held channel, which is the fetched one once loadChannelInfo
                // has succeeded.
                EchoChannelDetailsActivity.open(mContext.getActivity(), getData());
            }
        });

        mActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current state: with is_attention 1 it sends 0, and
                // with any other value it sends 1.
                final int status = getData().is_attention == 1 ? 0 : 1;
                // The held channel is changed only inside deliverResponse, so nothing local is
                // touched before that callback runs.
                RetrofitApi.create2(ApiChannel.class).followChannel(getData().id, status)
                        .compose(RxUtils.<BaseResponse<ArrayList>>observeIoToMain())
                        .compose(RxFunctions.<BaseResponse<ArrayList>>addProgressBar(mContext))
                        .subscribe(new HttpSubscriber<BaseResponse<ArrayList>>() {
                            @Override
                            public void deliverResponse(BaseResponse<ArrayList> t) {
                                // Stores the status that was sent, then calls followAdd when
                                // following and followCut when unfollowing before re-rendering,
                                // since renderSubscribeUI reads the follow count from this same
                                // object.
                                getData().is_attention = status;
                                if (status == 1) {
                                    getData().followAdd();
                                } else {
                                    getData().followCut();
                                }
                                renderSubscribeUI();
                            }
                        });
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.music_details_channel;
    }
}
