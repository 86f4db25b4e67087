/*
 * Builds the media section of a celebrity profile as a vertical list of optional blocks: hot
 * sounds, an album carousel, liked sounds, videos and a feed label. The constructor creates each
 * block container with its label header as child 0. setData rebuilds the root on every call,
 * adding only the blocks whose lists are non-empty. Row holders for sounds and videos are taken
 * from the old children into LinkedList caches and reused, so rebinding avoids re-inflating rows.
 * Each block shows at most three rows, with a "more" link when there are more.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SimpleViewHolder;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.CelebrityResult;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.adapter.holder.LabelWithMoreHolder;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import java.util.LinkedList;
import java.util.List;

public class CelebrityMediaHolder extends SimpleViewHolder<CelebrityResult> {

    /**
     * Divider thickness, and its inset from both sides, used by addLine.
     */
    private static final int LINE_HEIGHT = ViewUtils.dp2Px(0.6f);
    private static final int MARGIN = ViewUtils.dp2Px(12);

    private LabelWithMoreHolder mLbHot;
    private LabelWithMoreHolder mLbLike;
    private LabelWithMoreHolder mLbMv;
    private LabelWithMoreHolder mLbFeed;

    private LinearLayout mLHot;
    private LinearLayout mLLike;
    private LinearLayout mLMv;
    private View         mLAlbum;

    private TextView     mTvAlbumCount;
    private ImageView    mIvAlbumBg;
    private RecyclerView mRvAlbum;

    /**
     * Created with the album views by initAlbum, so it stays null until an account with albums is
     * bound.
     */
    private BaseRVAdapter mAdapter;

    /**
     * Pools of detached row holders. The sound pool is shared by the hot and liked blocks: setData
     * empties it, and rows taken from the hot block can then be reused by the liked block. clear()
     * drops both pools.
     */
    private LinkedList<CelebritySoundHolder> mSoundHolderCache;
    private LinkedList<CelebrityMvHolder>    mMvCache;

    public CelebrityMediaHolder(IContext context) {
        super(context, new LinearLayout(context.getActivity()));
        init();
    }

    /**
     * Returns the account id for the "more" links, or null when the result has no account.
     */
    @SuppressWarnings("deprecation")
    private String getUserId() {
        MAccount account =getData().getAccount();
        if (account!=null){
            return account.getId();
        }else{
            return null;
        }
    }
    /**
     * Each section container keeps its label header as child 0; setSounds and setMvs depend on
     * that and only remove children from index 1. Labels start hidden, because getLabelView sets
     * them to GONE.
     */
    private void init() {
        Context context = mContext.getActivity();

        LinearLayout root = (LinearLayout)itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // hot sounds
        mLHot = new LinearLayout(context);
        // Motion event splitting is turned off so that two rows in a block cannot be pressed at
        // the same time.
        mLHot.setMotionEventSplittingEnabled(false);
        mLHot.setOrientation(LinearLayout.VERTICAL);
        mLbHot = getLabelView(R.drawable.echo_hot_bell, R.string.hot_sounds, new DelayClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void click(View v) {
                CelebrityNavigator.openHotSounds(context,getUserId());
            }
        });
        mLHot.addView(mLbHot.getView(), params);

        mLLike = new LinearLayout(context);
        mLLike.setMotionEventSplittingEnabled(false);
        mLLike.setOrientation(LinearLayout.VERTICAL);
        mLbLike = getLabelView(R.drawable.ic_like_black_s, R.string.common_like, new DelayClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void click(View v) {
                CelebrityNavigator.openLikeSounds(context,getUserId());
            }
        });
        mLLike.addView(mLbLike.getView(), params);

        mLMv = new LinearLayout(context);
        mLMv.setMotionEventSplittingEnabled(false);
        mLMv.setOrientation(LinearLayout.VERTICAL);
        mLbMv = getLabelView(R.drawable.ic_video_black, R.string.profile_videos, new DelayClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void click(View v) {
                CelebrityNavigator.openMvsPage(context,getUserId());
            }
        });
        mLMv.addView(mLbMv.getView(), params);

        // With no listener, the feed label has no "more" link; it is made visible only in setData.
        mLbFeed = getLabelView(R.drawable.ic_feed_black_s, R.string.profile_dynamic_feed, null);
    }

    /**
     * Inflated on the first bind that has albums and then kept for later binds; the block has a
     * fixed height of 250dp and a 20dp top margin.
     */
    private void initAlbum() {
        FragmentActivity context = mContext.getActivity();

        mLAlbum = LayoutInflater.from(context).inflate(R.layout.header_celebrity_album, null);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                               ViewUtils.dp2Px(250));
        params.topMargin = ViewUtils.dp2Px(20);
        mLAlbum.setLayoutParams(params);

        mIvAlbumBg = (ImageView)mLAlbum.findViewById(R.id.iv_bg);
        mRvAlbum = (RecyclerView)mLAlbum.findViewById(R.id.rv_album);
        mTvAlbumCount = (TextView)mLAlbum.findViewById(R.id.tv_album_count);


        mRvAlbum.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new BaseRVAdapter(mContext);
        mAdapter.build(MMusicAlbum.class, new CelebrityAlbumHolder());
        mRvAlbum.setAdapter(mAdapter);
    }


    /**
     * A resId of 0 leaves the title without an icon, and a null listener hides the "more" text.
     */
    private LabelWithMoreHolder getLabelView(@DrawableRes int resId, int labelRes,  View.OnClickListener moreClickListener){

        FragmentActivity context = mContext.getActivity();
        LabelWithMoreHolder labelWithMoreHolder = new LabelWithMoreHolder(context);
        labelWithMoreHolder.setVisibilityIfChanged(View.GONE);

        if (resId != 0) {
            labelWithMoreHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
        labelWithMoreHolder.titleText.setTextColor(0xff333333);
        labelWithMoreHolder.titleText.setText(labelRes);
        if (moreClickListener == null) {
            labelWithMoreHolder.moreText.setVisibility(View.GONE);
        } else {
            labelWithMoreHolder.moreText.setOnClickListener(moreClickListener);
        }
        return labelWithMoreHolder;
    }



    @Override
    public void setData(CelebrityResult data) {
        super.setData(data);

        LinearLayout root = (LinearLayout)itemView;
        // Every bind starts from an empty root. The block containers keep their own children, and
        // setSounds and setMvs recycle those rows.
        root.removeAllViews();

        if (mSoundHolderCache == null) {
            // Created, or emptied, before any block is filled, so the hot block starts with an
            // empty pool that it then fills from its own old rows.
            mSoundHolderCache = new LinkedList();
        } else {
            mSoundHolderCache.clear();
        }

        ViewGroup.LayoutParams params = genDefaultLayoutParams();
        // Blocks are added in the fixed order hot, album, liked, videos, feed, and each is added
        // only when its list is non-empty.
        if (CollectionUtils.isNotEmpty(data.getHots())) {
            setHots(data.getHots());
            root.addView(mLHot, params);
        }

        if (CollectionUtils.isNotEmpty(data.getAlbum())) {
            if (mLAlbum == null) {
                initAlbum();
            }
            setAlbums(data.getAlbum());
            root.addView(mLAlbum);
        }

        if (CollectionUtils.isNotEmpty(data.getLikes())) {
            setLikes(data.getLikes());
            root.addView(mLLike, params);
        }

        if (CollectionUtils.isNotEmpty(data.getMvs())) {
            setMvs(data.getMvs());
            root.addView(mLMv, params);
        }

        if (CollectionUtils.isNotEmpty(data.getFeed())) {
            mLbFeed.setVisibilityIfChanged(View.VISIBLE);
            root.addView(mLbFeed.getView(), params);
        }

    }

    /**
     * Shows the album count, blurs the first album's cover into the background, and hands the
     * whole list to the horizontal adapter.
     */
    private void setAlbums(List<MMusicAlbum> list) {
        int size = CollectionUtils.size(list);
        if (size <= 0) {
            return;
        }

        mTvAlbumCount.setText(getString(R.string.total__album_count, size));

        MMusicAlbum album = list.get(0);
        GaussianBlurUtil util = GaussianBlurUtil.getInstance();
        String icon = album.getCover_url();
        util.add(mIvAlbumBg, icon);
        mAdapter.setData(list);
    }

    private void setHots(List<MVoiceDetails> data) {
        setSounds(mLHot, mLbHot, data, PlayMode.userSounds);
    }

    private void setLikes(List<MVoiceDetails> data) {
        setSounds(mLLike, mLbLike, data, PlayMode.userLikeSounds);
    }

    /**
     * First moves the old rows back into the pool, then shows up to three rows. For example, with
     * 5 sounds it adds 3 rows and 2 dividers and shows "more"; with 2 sounds it adds 2 rows, 1
     * divider and no "more".
     */
    private void setSounds(LinearLayout root, LabelWithMoreHolder labelHolder,
                           final List<MVoiceDetails> list, final PlayMode business) {
        int size = CollectionUtils.size(list);
        boolean isMoreAvailable = size > 3;

        // 缓存item
        int childCount = root.getChildCount();
        if (childCount > 1) {
            for (int i = 1; i < childCount; i++) {
                View v = root.getChildAt(i);

                // Divider views have no holder tag and are skipped, so only real rows go back into
                // the pool.
                if (v.getTag() == null || !(v.getTag() instanceof CelebritySoundHolder)) {
                    continue;
                }

                CelebritySoundHolder holder = (CelebritySoundHolder)v.getTag();
                mSoundHolderCache.add(holder);
            }
            // Removes the old rows and dividers but keeps the label at index 0.
            root.removeViews(1, childCount - 1);
        }

        // 设置数据
        if (CollectionUtils.isEmpty(list)) {
            labelHolder.hide();
        } else {
            labelHolder.show();
            View btnMore = labelHolder.moreText;
            btnMore.setVisibility(isMoreAvailable ? View.VISIBLE : View.GONE);

            final ViewGroup.LayoutParams params = genDefaultLayoutParams();

            int limit = Math.min(size, 3);
            for (int i = 0; i < limit; i++) {
                final MVoiceDetails voice = list.get(i);

                CelebritySoundHolder holder;
                if (!CollectionUtils.isEmpty(mSoundHolderCache)) {
                    // A pooled holder is already attached to the context; only a newly created one
                    // needs onAttach.
                    holder = mSoundHolderCache.removeLast();
                } else {
                    holder = new CelebritySoundHolder(root);
                    holder.onAttach(mContext);
                }
                holder.setData(voice);

                root.addView(holder.itemView, params);
                if (i != limit - 1) {
                    addLine(root);
                }

                holder.itemView.setOnClickListener(new DelayClickListener() {
                    @Override
                    public void click(View v) {
                        // The click passes the full list, not just the three shown rows, together
                        // with the tapped item, so playback can go on past the visible rows.
                        LibFragment fragment = (LibFragment)mContext;
                        if (fragment == null) {
                            return;
                        }

                        MusicManager.openPlayList(list, fragment, voice, business);
                    }
                });
            }
        }
    }

    /**
     * Same recycling as setSounds but with a separate video pool, which is created on demand and
     * emptied only when old rows exist. The video rows get no click listener here.
     */
    private void setMvs(final List<MMv> mList) {
        int size = CollectionUtils.size(mList);
        boolean isMoreAvailable = size > 3;

        // 缓存item
        int childCount = mLMv.getChildCount();
        if (childCount > 1) {
            if (mMvCache != null) {
                mMvCache.clear();
            }

            for (int i = 1; i < childCount; i++) {
                View v = mLMv.getChildAt(i);

                if (v.getTag() == null || !(v.getTag() instanceof CelebrityMvHolder)) {
                    continue;
                }

                CelebrityMvHolder holder = (CelebrityMvHolder)v.getTag();
                if (mMvCache == null) {
                    mMvCache = new LinkedList();
                }
                mMvCache.add(holder);
            }
            mLMv.removeViews(1, childCount - 1);
        }

        // 设置数据
        if (CollectionUtils.isEmpty(mList)) {
            mLbMv.hide();
        } else {
            mLbMv.show();
            View btnMore = mLbMv.moreText;
            btnMore.setVisibility(isMoreAvailable ? View.VISIBLE : View.GONE);

            final ViewGroup.LayoutParams params = genDefaultLayoutParams();
            int limit = Math.min(size, 3);
            for (int i = 0; i < limit; i++) {
                final MMv mv = mList.get(i);
                CelebrityMvHolder holder;
                if (!CollectionUtils.isEmpty(mMvCache)) {
                    holder = mMvCache.removeLast();
                } else {
                    holder = new CelebrityMvHolder(mLMv);
                    holder.onAttach(mContext);
                }
                holder.setData(mv);

                mLMv.addView(holder.itemView, params);
                if (i != limit - 1) {
                    addLine(mLMv);
                }
            }
        }
    }

    private ViewGroup.LayoutParams genDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a thin divider with left and right margins; it carries no tag, so the recycling loops
     * skip it.
     */
    private void addLine(LinearLayout root) {
        FragmentActivity context = mContext.getActivity();

        View line = new View(context);
        line.setBackgroundColor(0x1e000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LINE_HEIGHT);
        params.leftMargin = MARGIN;
        params.rightMargin = MARGIN;
        line.setLayoutParams(params);
        root.addView(line);
    }

    @Override
    public void clear() {
        super.clear();

        // Dropping the pools lets the pooled holders be garbage collected; the next setData
        // creates a new sound pool, and setMvs creates the video pool on demand.
        mSoundHolderCache = null;
        mMvCache = null;
    }
}
