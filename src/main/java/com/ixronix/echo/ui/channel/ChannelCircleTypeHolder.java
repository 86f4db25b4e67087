/*
 * Displays a channel category as a row with a horizontal, center-snapping carousel of its child
 * channel types. When a scroll comes to rest, the row reads the type under the center and, after a
 * short delay, plays it through ChannelPlayManager and updates the "now playing" text and type
 * label. setData registers the label views with the play manager, builds the adapter once, sets
 * the title and restores the saved scroll position. The saved position, saved offset, selected
 * type and first-run flag are static, so every instance shares them and they survive rebinding.
 * clear drops the adapter and cancels any pending delayed play.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.garvobex.widget.RoundAngleTextView;
import analytics.event.report.StatsLogger;

public class ChannelCircleTypeHolder extends BaseRVAdapter.BaseViewHolder<MChannelType> {

    /**
     * Delay in milliseconds between the carousel coming to rest and the play. A new drag or fling
     * within this window cancels it.
     */
    private static final int SCROLL_DELAY_TIME = 100;
    /**
     * Left edge of the first visible child when scrolling last stopped. -1 means nothing has been
     * saved yet.
     */
    private static int mLastOffset=-1;
    /**
     * First visible position saved when scrolling stops. Its initial value is where a carousel
     * first scrolls to before any scroll has been saved.
     */
    private static int mLastPosition=499994;
    private LinearLayoutManager mLayoutManager;
    private MVoiceDetails mVoiceDetails;
    /**
     * Type last found under the carousel center. Being static, it is shared by all rows and
     * outlives any single binding.
     */
    private static MChannelType mChannelType;
    private ChannelScenesAdapter mAdapter;
    /**
     * Created on the constructing thread, so the delayed runnable runs on that thread's looper.
     */
    private Handler mHandler=new Handler();
    /**
     * While true, the next delayed run hides the type label and reads the centered data directly.
     * That run then sets it to false for every instance.
     */
    public static boolean mIsFirst = true;

    private RecyclerView.OnScrollListener mOnScrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("setOnScrollN: ","newState : "+newState);
            // 0, 1 and 2 are RecyclerView's idle, dragging and settling states.
            switch (newState) {
                case 0:
                    // Saves the position and pixel offset so that a later setData on any row can
                    // restore the carousel exactly with scrollToPositionWithOffset.
                    mLastPosition = mLayoutManager.findFirstVisibleItemPosition();
                    mLastOffset = mCrvList.getChildAt(0).getLeft();

                    if (mCrvList.getCenterView() == null) {
                        Toast.makeText(mContext.getActivity(), "view为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each carousel item view carries its view holder as its tag, and the
                        // holder's data is the child MChannelType.
                        BaseRVAdapter.BaseViewHolder holder = (BaseRVAdapter.BaseViewHolder) mCrvList.getCenterView().getTag();
                        if (holder != null) {
                            mChannelType = (MChannelType) holder.getData();
                            StatsLogger.logEvent(453,5);
                        }
                    }

                    // The delayed play is scheduled only when the centered type is not already
                    // playing, so resting on the current channel does not restart it.
                    if (!ChannelPlayManager.isPlayingModel(mChannelType))
                        mHandler.postDelayed(mDelayNotifyRunnable, SCROLL_DELAY_TIME);
                    break;
                case 1:
                    // A new drag cancels a pending play so that only the final resting position is
                    // played.
                    mHandler.removeCallbacks(mDelayNotifyRunnable);
                    break;
                case 2:
                    mHandler.removeCallbacks(mDelayNotifyRunnable);
                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };

    /**
     * Runs SCROLL_DELAY_TIME after scrolling stops. It does nothing when no type has been selected
     * yet.
     */
    private Runnable mDelayNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (mChannelType != null) {
                // When MusicManager reports a current track, the content line shows it through the
                // current_playing_music string. Otherwise it falls back to the type's title.
                mVoiceDetails =MusicManager.getCurrentDetails();
                if (mVoiceDetails!=null) {
                    mTvContent.setText(mContext.getString(R.string.current_playing_music, mVoiceDetails.getName()));
                } else {
                    mTvContent.setText(mChannelType.getTitle());
                }

                if(mIsFirst){
                    mRtvTitleName.setVisibility(View.GONE);
                }else {
                    mRtvTitleName.setVisibility(View.VISIBLE);
                    mRtvTitleName.setText(mChannelType.getName());
                    try {
                        // ico_color is stored without the leading '#', so one is prepended before
                        // parsing.
                        mRtvTitleName.setBackgroundColor(Color.parseColor("#"+mChannelType.getIco_color()));
                    } catch (IllegalArgumentException e) {
                        // A missing or malformed color keeps the current background.
                    }
                }

                Logs.d("ChannelCircleTypeHolder","mIsFirst = " + mIsFirst);
                // The flag is cleared before playing. The first run reads its data from the center
                // view's tag directly, falling back to mChannelType when there is no center view.
                if(mIsFirst){
                    mIsFirst = false;
                    View centerView = mCrvList.getCenterView();
                    Object centerTag = centerView == null ? null : centerView.getTag();
                    MChannelType centerDatas = centerTag instanceof BaseRVAdapter.BaseViewHolder
                            ? (MChannelType) ((BaseRVAdapter.BaseViewHolder) centerTag).getData() : mChannelType;
                    ChannelPlayManager.getInstance().play(centerDatas);
                    Logs.d("ChannelCircleTypeHolder","CenterChannelId = " + ChannelPlayManager.buildKey(centerDatas));
                }else {
                    // The cast selects the play overload that accepts a BaseModel.
                    ChannelPlayManager.play((BaseModel) mChannelType);
                }


            }

        }
    };


    /**
     * Builds no views. createHolder uses it to produce inflated rows bound to a parent.
     */
    public ChannelCircleTypeHolder() {}

    public ChannelCircleTypeHolder(ViewGroup parent) {
        // super inflates the layout and binds the fields, which must happen before mCrvList is
        // used on the next line.
        super(parent, R.layout.item_channel_music_scenes_layout);
        mCrvList.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new ChannelCircleTypeHolder(parent);
    }

    @Override
    public void setData(MChannelType data) {
        super.setData(data);
        // Registers the label and content views with ChannelPlayManager so they follow playback
        // changes, then refreshes every tracked view.
        ChannelPlayManager.bindTypeTag(mRtvTitleName, data);
        ChannelPlayManager.bindPlayingTag(mTvContent, data);
        ChannelPlayManager.refreshViews();
        initAdapter();
        initText();
        // Runs after initAdapter because it needs the layout manager created there.
        setOnScroll();
    }

    @BindView(R.id.rtv_title_name)
    RoundAngleTextView mRtvTitleName;

    @BindView(R.id.iv_radio)
    ImageView mIvRadio;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.rl_text)
    RelativeLayout mRlText;
    @BindView(R.id.iv_arrows)
    ImageView mIvArrows;
    @BindView(R.id.crv_list)
    CircleRecyclerView mCrvList;
    @BindView(R.id.rl_holder_container)
    LinearLayout mRlHolderContainer;

    private void initText() {
        if (!TextUtils.isEmpty(data.getName())){
            mTvTitle.setText(data.getName());
        }
    }

    /**
     * The first call builds a horizontal layout manager and the adapter, loads the children and
     * scrolls to the shared saved position. Later calls only replace the children. An empty or
     * null child list keeps the previous items.
     */
    private void initAdapter() {
        if (mAdapter==null) {
            mAdapter = new ChannelScenesAdapter(mContext);
            mAdapter.build(MChannelType.class,new ChannelScenesItemHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCrvList.setLayoutManager(mLayoutManager);
            mCrvList.setNeedCenterForce(true);
            mCrvList.setAdapter(mAdapter);
            if (!CollectionUtils.isEmpty(data.getChildren()))
            mAdapter.setData(data.getChildren());
            mLayoutManager.scrollToPositionWithOffset(mLastPosition, mLastOffset);
            // Passes whether an offset has been saved by any carousel since the class was loaded.
            mCrvList.setHasInitToCenter(mLastOffset!=-1);

            // When the context supplies a shared RecycledViewPool, the carousel reuses its item
            // views from that pool.
            if (mContext instanceof RecycledPoolProvider) {
                RecyclerView.RecycledViewPool recycledViewPool=((RecycledPoolProvider) mContext).getRecycledViewPool();
                if (recycledViewPool != null) {
                    mCrvList.setRecycledViewPool(recycledViewPool);
                }
            }
        }else{
            if (!CollectionUtils.isEmpty(data.getChildren()))
            mAdapter.setData(data.getChildren());
        }
    }

    /**
     * Re-applies the saved position only when the carousel already has laid-out children, which is
     * the case when a row is rebound.
     */
    private void setOnScroll() {
        if (mCrvList.getChildAt(0)!=null){
            mLayoutManager.scrollToPositionWithOffset(mLastPosition, mLastOffset);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Nulling the adapter makes the next setData rebuild the adapter and the layout manager
        // from scratch.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
        ChannelPlayManager.untrackViews(mRtvTitleName,mTvContent);
        // Removing the callback prevents a pending delayed play from touching this row after it is
        // released.
        mHandler.removeCallbacks(mDelayNotifyRunnable);
    }
}
