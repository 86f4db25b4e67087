/*
 * Displays one channel as a list row: a square cover with play and pause controls, the name, the
 * follow count, an optional naming logo, and one nested row per sound built by child holders. View
 * sizes come from screen-based constants applied once in the constructor. setData resets the
 * nested rows, registers the play button with ChannelPlayManager and then fills every view. Clicks
 * start or stop the channel or open its detail screen. clear releases the child holders and
 * unregisters the row.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.Named;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailHolder extends EchoItemDecoration.BaseItemSizeHolder<MChannel> {

    /**
     * Evaluated once when the class is first loaded, with integer division. For example, a width
     * of 1080 and a screenHeight of 30 give (1080 − 90) / 3 + 40 = 370.
     */
    private static final int OLD_WIDTH = (ViewUtils.getWidth() - AppConfig.screenHeight * 3) / 3
            + AppConfig.screenHeight * 4 / 3;
    /**
     * Following the same example: 370 + 60 = 430 pixels, which is the side of the square cover.
     */
    public static final int CHANNEL_IMG_WIDTH = OLD_WIDTH + AppConfig.screenHeight * 2;
    /**
     * One fifth of the cover. In the example, 430 / 5 = 86.
     */
    private static final int ABOUT_PLAY_WIDTH = CHANNEL_IMG_WIDTH / 5;


    @BindView(R.id.play_iv)
    ImageView mIvPlay;
    @BindView(R.id.rl_item_title)
    RelativeLayout mRlItemTitle;
    @BindView(R.id.iv_channel_image)
    ImageView mIvChannelImage;
    @BindView(R.id.rl_img_play)
    RelativeLayout mRlImgPlay;
    @BindView(R.id.pause_iv)
    ImageView mIvPause;
    @BindView(R.id.pb_channel_progress)
    ProgressBar mPbChannelProgress;
    @BindView(R.id.tv_channel_name)
    TextView mTvChannelName;
    @BindView(R.id.tv_channel_follow_count)
    TextView mTvChannelFollowCount;
    @BindView(R.id.iv_naming)
    ImageView mIvNaming;
    @BindView(R.id.tv_all)
    TextView mTvAll;
    @BindView(R.id.ll_music_container)
    LinearLayout mLlMusicContainer;
    @BindView(R.id.rl_content_container)
    RelativeLayout mRlContentContainer;

    /**
     * Child holders for the sound rows currently shown. They are kept so that clear can release
     * each one.
     */
    private List<SuperViewHolder<MVoiceDetails>> mHolderList = new ArrayList<>();

    public ChannelDetailHolder() {}

    /**
     * The play button and progress bar are one fifth of the cover, the pause view covers the whole
     * square, and the naming strip is full width with one fifth of the height.
     */
    protected void initView() {
        mIvPlay.getLayoutParams().height = ABOUT_PLAY_WIDTH;
        mIvPlay.getLayoutParams().width = ABOUT_PLAY_WIDTH;
        mIvPause.getLayoutParams().height = CHANNEL_IMG_WIDTH;
        mIvPause.getLayoutParams().width = CHANNEL_IMG_WIDTH;
        mPbChannelProgress.getLayoutParams().height = ABOUT_PLAY_WIDTH;
        mPbChannelProgress.getLayoutParams().width = ABOUT_PLAY_WIDTH;
        mRlImgPlay.getLayoutParams().width = CHANNEL_IMG_WIDTH;
        mRlImgPlay.getLayoutParams().height = CHANNEL_IMG_WIDTH;
        mIvChannelImage.getLayoutParams().width = CHANNEL_IMG_WIDTH;
        mIvChannelImage.getLayoutParams().height = CHANNEL_IMG_WIDTH;
        mIvChannelImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mIvNaming.getLayoutParams().height = CHANNEL_IMG_WIDTH / 5;
        mIvNaming.getLayoutParams().width = CHANNEL_IMG_WIDTH;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_channel_detail_layout;
    }

    public ChannelDetailHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        // Sizes are applied after super has inflated and bound the views, since they are read
        // through the bound fields.
        initView();
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public void setData(MChannel data) {
        // The old rows are removed before rebinding so that a recycled row does not stack new
        // sounds on top of old ones.
        mLlMusicContainer.removeAllViews();
        mHolderList.clear();
        super.setData(data);

        // Lets ChannelPlayManager switch this row's button between the play and pause drawables as
        // playback of this channel changes.
        ChannelPlayManager.bindPlayButton(itemView, R.drawable.ic_play_black,
                R.drawable.ic_pause_black, data);
        setNaming();
        setChannelUI();
        addMusics();
        openDetail();
    }

    private void setChannelUI() {
        if (!TextUtils.isEmpty(data.getName())) {
            mTvChannelName.setText(data.getName());
        }

        if (!TextUtils.isEmpty(data.getFollow_count())) {
            // The raw follow count is parsed and formatted before being placed into the
            // how_much_follow string.
            mTvChannelFollowCount.setText(getString(R.string.how_much_follow, EchoUtils.parseAndFormatCount(data.getFollow_count())));
        }

        // An empty picture URL leaves the cover image view as it was.
        if (!TextUtils.isEmpty(data.getPic())) {
            ImageLoadUtils.loadImage(data.getPic(), mIvChannelImage);
        }

    }

    /**
     * The logo is shown only when a Named exists and it has a non-empty logo URL. Otherwise it is
     * hidden.
     */
    private void setNaming() {
        Named named = data.getNamed();
        if (named != null) {
            mIvNaming.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(named.getChannel_logo_url())){
                ImageLoadUtils.loadImage(named.getChannel_logo_url(), mIvNaming);
            }else{
                mIvNaming.setVisibility(View.GONE);
            }
        } else {
            mIvNaming.setVisibility(View.GONE);
        }

    }

    /**
     * Protected so that a subclass can change what tapping the cover does.
     */
    protected void openDetail() {
        mIvChannelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoChannelDetailsActivity.open(mContext.getActivity(), data);
            }
        });
    }

    private void addMusics() {
        if (!CollectionUtils.isEmpty(data.getSounds())) {
            // Null sounds are skipped. The child-count check stops adding rows once the container
            // holds as many as the list size. For example, three sounds with one null produce two
            // rows.
            for (int i = 0; i < data.getSounds().size(); i++) {
                if (data.getSounds().get(i) == null)
                    continue;
                if (mLlMusicContainer.getChildCount() < data.getSounds().size()) {
                    // The child is inflated against mRlContentContainer but added to
                    // mLlMusicContainer. It is attached to the context before its data is set.
                    SuperViewHolder<MVoiceDetails> holder = getDetailMusicHolder(mRlContentContainer);
                    holder.onAttach(mContext);
                    holder.setData(data.getSounds().get(i));
                    mHolderList.add(holder);
                    mLlMusicContainer.addView(holder.itemView);
                }
            }
        }
    }

    /**
     * Protected factory so that a subclass can supply a different sound row holder.
     */
    protected SuperViewHolder<MVoiceDetails> getDetailMusicHolder(ViewGroup rlContentContainer) {
        return new ChannelDetailMusicHolder(rlContentContainer);
    }

    @OnClick({R.id.pause_iv, R.id.play_iv, R.id.rl_item_title, R.id.tv_all})
    public void onClick(View v) {
        // Pause stops this channel, play starts it, and both the title row and the "all" text open
        // the detail screen.
        switch (v.getId()) {
            case R.id.pause_iv:
                ChannelPlayManager.stopForModel(data);
                break;
            case R.id.play_iv:
                ChannelPlayManager.play(data);
                break;
            case R.id.tv_all:
            case R.id.rl_item_title:
                EchoChannelDetailsActivity.open(mContext.getActivity(), data);
                break;
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (mHolderList != null) {
            // Each child holder is cleared before the list is emptied, so none keeps its bindings.
            for (SuperViewHolder<MVoiceDetails> holder : mHolderList) {
                holder.clear();
            }
            mHolderList.clear();
        }
        // Unregisters the play button from ChannelPlayManager so that playback changes no longer
        // update this released row.
        ChannelPlayManager.untrackViews(itemView);
        mLlMusicContainer.removeAllViews();
    }
}
