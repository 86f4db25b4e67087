/*
 * Shows one channel as a square grid cell. The parent-only constructor inflates
 * item_channel_square and resizes its views from screen metrics. setData fills the title, sound
 * count, cover and naming logo, and clicks either open the channel details or start and stop
 * playback through ChannelPlayManager. setNaming, the click handlers and clickMark read the
 * inherited data field, so they act on whatever item was last passed to setData. clear unregisters
 * the row from ChannelPlayManager, pairing with the bindPlayButton call made on each render.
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
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.Named;
import com.ixronix.echo.ui2.categories.CategoryChannelListHolder;

public class ChannelCellSquareHolder extends BaseRVAdapter.BaseViewHolder<MChannel> {

    /**
     * Evaluated once at class initialization with integer division. For example, a width of 1080
     * and a screenHeight of 30 give (1080 - 120) / 4 + 120 / 3 = 240 + 40 = 280 pixels.
     */
    public static final int SQUARE_WIDTH =  (ViewUtils.getWidth() - AppConfig.screenHeight * 4 )/4+AppConfig.screenHeight * 4/3;
    /**
     * With a screenHeight of 30 this is 90 pixels, used for the play icon and the progress bar.
     */
    public static final int ABOUT_PLAY_WIDTH =  AppConfig.screenHeight * 3;
    @BindView(R.id.iv_channel_image)
    public ImageView mIvChannelImage;
    @BindView(R.id.play_iv)
    public ImageView mIvPlay;
    @BindView(R.id.rl_img_play)
    public RelativeLayout mRlImgPlay;
    @BindView(R.id.tv_channel_title)
    public TextView mTvChannelTitle;
    @BindView(R.id.tv_people_count)
    public TextView mTvPeopleCount;
    @BindView(R.id.ll_content_info)
    public LinearLayout mLlContentInfo;
    @BindView(R.id.ll_content_container)
    public LinearLayout mLlContentContainer;
    @BindView(R.id.pause_iv)
    public ImageView mIvPause;
    @BindView(R.id.pb_channel_progress)
    public ProgressBar mPbChannelProgress;
    @BindView(R.id.iv_naming)
    public ImageView mIvNaming;

    public ChannelCellSquareHolder(){}
    public ChannelCellSquareHolder(ViewGroup parent) {
        super(parent,R.layout.item_channel_square);
        // Only this constructor applies the computed sizes; the one taking a layout resource keeps
        // whatever sizes that layout declares.
        setWidth();
    }
    public ChannelCellSquareHolder(ViewGroup parent, int contentLayoutRes) {
        super(parent,contentLayoutRes);
    }


    /**
     * Reads the bound fields, so calling it before they are bound throws NullPointerException. The
     * pause view gets the full square while play and progress get ABOUT_PLAY_WIDTH.
     */
    public void setWidth(){
        mIvPlay.getLayoutParams().height = ABOUT_PLAY_WIDTH;
        mIvPlay.getLayoutParams().width = ABOUT_PLAY_WIDTH;
        mIvPause.getLayoutParams().height = SQUARE_WIDTH;
        mIvPause.getLayoutParams().width = SQUARE_WIDTH;
        mPbChannelProgress.getLayoutParams().height = ABOUT_PLAY_WIDTH;
        mPbChannelProgress.getLayoutParams().width = ABOUT_PLAY_WIDTH;

        mRlImgPlay.getLayoutParams().height = SQUARE_WIDTH;
        mRlImgPlay.getLayoutParams().width = SQUARE_WIDTH;

        mIvChannelImage.getLayoutParams().height = SQUARE_WIDTH;
        mIvChannelImage.getLayoutParams().width = SQUARE_WIDTH;
        mIvChannelImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mLlContentInfo.getLayoutParams().width = SQUARE_WIDTH;
        mLlContentContainer.getLayoutParams().width = SQUARE_WIDTH;
        mLlContentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The naming strip spans the cell width at one fifth of it in height, which is 280 by 56
        // pixels for a 280 square.
        mIvNaming.getLayoutParams().height = SQUARE_WIDTH/5;
        mIvNaming.getLayoutParams().width = SQUARE_WIDTH;
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Always uses the parent-only constructor, so every holder made here is resized by
        // setWidth.
        return new ChannelCellSquareHolder(parent);
    }

    @Override
    public void setData(MChannel mChannel) {
        super.setData(mChannel);
        renderUI(mChannel);
    }
    protected void renderUI(MChannel data) {
        // Hands the row root and both icon drawables to ChannelPlayManager; clear undoes this
        // registration.
        ChannelPlayManager.bindPlayButton(itemView,R.drawable.ic_play_black,R.drawable.ic_pause_black,data);

        // An empty value skips the update, so a recycled holder keeps the previous item's text or
        // image in that case.
        if (!TextUtils.isEmpty(data.getName())) {
            mTvChannelTitle.setText(data.getName());
        }

        if (!TextUtils.isEmpty(data.getSound_count())) {
            // The raw count goes through EchoUtils.formatCount before it is placed into the
            // channel_sound_count string.
            mTvPeopleCount.setText(getString(R.string.channel_sound_count, EchoUtils.formatCount(data.getSound_count())));
        }

        String imgUrl = data.getPic_500();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadUtils.loadImage(imgUrl, mIvChannelImage);
        }

        setNaming();
        // Runs on every bind and replaces the previous row listener.
        setOnClick();
    }

    /**
     * The logo view is shown only when the item has a Named entry with a non-empty logo URL. A
     * Named entry without a URL hides the view just as a missing entry does.
     */
    public void setNaming() {
        Named naming = data.getNamed();

        if (naming != null) {
            mIvNaming.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(naming.getChannel_logo_url())) {
                ImageLoadUtils.loadImage(naming.getChannel_logo_url(), mIvNaming);
            }else{
                mIvNaming.setVisibility(View.GONE);
            }
        }else{
            mIvNaming.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_naming)
    public void onClick() {
    }

    public void setOnClick(){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final MChannel data = getData();
                // This null check covers a row that is tapped before setData has run.
                if(data != null) {
                    EchoChannelDetailsActivity.open(mContext.getActivity(), data);
                    // Marked only after the details screen has been opened.
                    clickMark();
                }
            }
        });
    }

    /**
     * Sends a mark only when the context implements ApiRequests.ApiMarker. The payload joins the
     * channel id, CategoryChannelListHolder.sClickTypeKind and the adapter position with commas,
     * so id 7 and kind 3 at position 2 give "7,3,2".
     */
    private void clickMark() {
        if(mContext instanceof ApiRequests.ApiMarker){
            ApiRequests.byTypeAndId("2100",
                                    getData().getId() + "," + CategoryChannelListHolder.sClickTypeKind + "," +
                                            getAdapterPosition()
            );
        }
    }

    @OnClick({R.id.play_iv, R.id.pause_iv})
    public void onClick(View view) {
        // Both the play and pause views route here; any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.play_iv:
                ChannelPlayManager.play(data);
                break;
            case R.id.pause_iv:
                ChannelPlayManager.stopForModel(data);
                break;
        }
    }
    @Override
    public void clear() {
        super.clear();
        // The single-element array holds the row root that renderUI registered.
        ChannelPlayManager.untrackViews(new View[]{itemView});
    }
}
