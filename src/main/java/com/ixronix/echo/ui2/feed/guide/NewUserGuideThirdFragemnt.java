/*
 * Shows a new-user guide page of up to six channel tiles, where each tile can toggle following a
 * channel, plus an arrow that moves to the next guide page. The channel list can be set through
 * setmChannels before or after initView: initView binds a list that is already stored, and
 * setmChannels binds at once. Tapping a tile flips its is_follow flag, repaints the tile right
 * away, then sends a follow request with the new state. If that request fails, the flag and the
 * tile are reverted. Only the latest request is kept, and the previous one is released first.
 */
package com.ixronix.echo.ui2.feed.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.feed.MFeedGuide;
import com.ixronix.echo.ui.EchoBaseFragment;

import java.util.ArrayList;

public class NewUserGuideThirdFragemnt extends EchoBaseFragment {
    /**
     * One holder per fixed layout slot, channel_0 to channel_5; holder i always shows mChannels
     * item i, which onClick and follow rely on.
     */
    private ChannelHolder[] userGuideChannelHolder = new ChannelHolder[6];
    /**
     * Null until setmChannels is called; it is kept so that initView can bind a list that arrived
     * before the views existed.
     */
    private ArrayList<MFeedGuide.MGuideChannel> mChannels = null;
    private ChannelApi mApiChannel2;
    private ImageView next_page_arrow_iv;
    /**
     * The most recent follow request, released before a new one replaces it.
     */
    private BaseRequest<BaseResponse<ArrayList>> mRequest;


    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_new_user_guide_third_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        userGuideChannelHolder[0] = new ChannelHolder(findViewById(R.id.channel_0));
        userGuideChannelHolder[1] = new ChannelHolder(findViewById(R.id.channel_1));
        userGuideChannelHolder[2] = new ChannelHolder(findViewById(R.id.channel_2));
        userGuideChannelHolder[3] = new ChannelHolder(findViewById(R.id.channel_3));
        userGuideChannelHolder[4] = new ChannelHolder(findViewById(R.id.channel_4));
        userGuideChannelHolder[5] = new ChannelHolder(findViewById(R.id.channel_5));

        userGuideChannelHolder[0].itemView.setOnClickListener(this);
        userGuideChannelHolder[1].itemView.setOnClickListener(this);
        userGuideChannelHolder[2].itemView.setOnClickListener(this);
        userGuideChannelHolder[3].itemView.setOnClickListener(this);
        userGuideChannelHolder[4].itemView.setOnClickListener(this);
        userGuideChannelHolder[5].itemView.setOnClickListener(this);
        // A list delivered before the views were created is bound here; later lists are bound by
        // setmChannels itself.
        if (mChannels != null) {
            setInfo(mChannels);
        }
        next_page_arrow_iv = (ImageView) findViewById(R.id.next_page_arrow_iv);
        next_page_arrow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow pages forward only when the host is NewUserGuideActivity; under any
                // other activity the tap does nothing.
                if (getActivity() instanceof NewUserGuideActivity) {
                    ((NewUserGuideActivity) getActivity()).getViewPager().setCurrentItem(3);
                }
            }
        });
    }

    /**
     * Binds item i to holder i for the first six items and ignores the rest, so a list of 8 fills
     * slots 0–5 and a list of 3 fills slots 0–2, leaving 3–5 as laid out. A NullPointerException,
     * from a null list or holders not yet created, is caught and binds nothing.
     */
    public void setInfo(ArrayList<MFeedGuide.MGuideChannel> result) {
        try {
            for (int i = 0; i < result.size(); i++) {
                if (i < 6) {
                    userGuideChannelHolder[i].bindChannel(result.get(i));
                }

            }
        } catch (NullPointerException e) {
        }

    }

    public ArrayList<MFeedGuide.MGuideChannel> getmChannels() {
        return mChannels;
    }

    /**
     * If the views do not exist yet, setInfo's catch absorbs the failure, and initView binds the
     * stored list later.
     */
    public void setmChannels(ArrayList<MFeedGuide.MGuideChannel> mChannels) {
        this.mChannels = mChannels;
        setInfo(this.mChannels);
    }

    @Override
    public void onClick(View v) {
        // Each tile id maps to the same index in mChannels; a null list or a list shorter than the
        // tapped slot throws, and the exception is swallowed, so the tap does nothing.
        try {
            switch (v.getId()) {
                case R.id.channel_0:
                    follow(mChannels.get(0), 0);
                    break;
                case R.id.channel_1:
                    follow(mChannels.get(1), 1);
                    break;
                case R.id.channel_2:
                    follow(mChannels.get(2), 2);
                    break;
                case R.id.channel_3:
                    follow(mChannels.get(3), 3);
                    break;
                case R.id.channel_4:
                    follow(mChannels.get(4), 4);
                    break;
                case R.id.channel_5:
                    follow(mChannels.get(5), 5);
                    break;
            }
        } catch (NullPointerException e) {
        } catch (IndexOutOfBoundsException e) {
        }

    }

    /**
     * position must be the holder index that shows this channel, because that holder is repainted
     * here and again on error.
     */
    public void follow(final MFeedGuide.MGuideChannel channel, final int position) {
        final String id = channel.getChannel().getId();
        // b is the requested state: 1 becomes 0, and any other value, 0 included, becomes 1.
        final int b = channel.getIs_follow() == 1 ? 0 : 1;
        channel.setIs_follow(b);
        // The tile shows the new state before the server answers.
        userGuideChannelHolder[position].updateFollowState(channel);
        if (null == mApiChannel2) {
            // Created lazily on the first follow and then reused, tagged with mVolleyTag.
            mApiChannel2 = new ChannelApi(mVolleyTag);
        }
        if (mRequest != null) {
            mRequest.release();
        }
        // Sends the channel id with b; success needs no handling because the tile already shows
        // the new state.
        mRequest = mApiChannel2.followChannel(new ResponseListener<BaseResponse<ArrayList>>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Revert the optimistic follow state when the request fails
                channel.setIs_follow(b == 1 ? 0 : 1);
                userGuideChannelHolder[position].updateFollowState(channel);
            }

            @Override
            public void deliverResponse(BaseResponse<ArrayList> arrayListBaseResponse) {

            }
        }, id, b);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds one tile's views, looked up by id inside that tile's root view.
     */
    public static class ChannelHolder {
        RelativeLayout picLayout;
        TextView categoryTv;
        ImageView picIv;
        TextView desTv;
        ImageView selectedIv;
        View itemView;

        public ChannelHolder(View view) {
            itemView = view;
            picLayout = (RelativeLayout) view.findViewById(R.id.channel_pic_rl);
            categoryTv = (TextView) view.findViewById(R.id.channel_category_tv);
            picIv = (ImageView) view.findViewById(R.id.channel_pic_iv);
            desTv = (TextView) view.findViewById(R.id.channel_des);
            selectedIv = (ImageView) view.findViewById(R.id.channel_selected_iv);
        }

        /**
         * A null channel leaves the tile unchanged. With both categories, the text is "first ·
         * second"; with only the first, just that; with no first category, the old text stays. The
         * image and the name are set only when present.
         */
        public void bindChannel(MFeedGuide.MGuideChannel channel) {
            if (channel != null) {
                if (channel.getFirst_category() != null && channel.getSecond_category() != null) {
                    categoryTv.setText(channel.getFirst_category() + " · " + channel.getSecond_category());
                } else if (channel.getFirst_category() != null) {
                    categoryTv.setText(channel.getFirst_category());
                }
                if (channel.getChannel() != null && channel.getChannel().getPic_100() != null)
                    ImageLoadUtils.loadImage(channel.getChannel().getPic_100(), picIv, R.drawable.image_loading_default);
                if (channel.getChannel() != null && channel.getChannel().getName() != null)
                    desTv.setText(channel.getChannel().getName());
                updateFollowState(channel);
            }
        }

        /**
         * A value of 1 shows the selected background and icon; any other value clears the
         * background with resource 0 and hides the icon.
         */
        public void updateFollowState(MFeedGuide.MGuideChannel channel) {
            if (channel.getIs_follow() == 1) {
                picLayout.setBackgroundResource(R.drawable.channel_selected_bg);
                selectedIv.setVisibility(View.VISIBLE);
            } else {
                picLayout.setBackgroundResource(0);
                selectedIv.setVisibility(View.GONE);
            }
        }
    }
}
