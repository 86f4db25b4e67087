/*
 * Ranking screen for one cover song, passed in as an MCover through the arguments. A large header
 * (CoverSongTopHolder) scrolls at the top of the list. Once the list passes a scroll threshold, a
 * compact header bar appears and the toolbar switches from dark to light. CoverRankHolder draws
 * the MCover rows, which CoverRankListPresenter loads using the song's id, with neither pull to
 * refresh nor paging. The join button opens RecordVideoActivity for the song.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.ui.widget.ScrollDirectionListener;
import com.ixronix.echo.ui2.ugc.cover.holder.CoverRankHolder;
import com.ixronix.echo.ui2.ugc.cover.holder.CoverSongTopHolder;
import com.ixronix.echo.ui2.ugc.cover.presenter.CoverRankListPresenter;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CoverRankListPresenter.class) @Deprecated
public class CoverRankListFragment extends BaseListFragment<CoverRankListPresenter, List> {
    private MCover mHeaderData;
    /**
     * Found in findViews; the scroll listener set up in initListParam toggles its visibility.
     */
    public RelativeLayout mRlShortHeader;
    private CoverSongTopHolder mHeader;

    /**
     * Bound by ButterKnife in onCreateView after the base view exists, so null before that.
     */
    @BindView(R.id.tv_recommend_join)
    TextView mTvRecommendJoin;
    @BindView(R.id.iv_recommend_cover)
    ImageView mIvRecommendCover;
    @BindView(R.id.tv_recommend_song_name)
    TextView mTvRecommendSongName;
    @BindView(R.id.tv_recommend_song_duration)
    TextView mTvRecommendSongDuration;
    @BindView(R.id.tv_recommend_song_size)
    TextView mTvRecommendSongSize;
    @BindView(R.id.tv_recommend_song_sang_count)
    TextView mTvRecommendSongSangCount;

    @Override
    protected void findViews() {
        super.findViews();
        mRlShortHeader = (RelativeLayout) mContentView.findViewById(R.id.cover_rank_header_short);
    }

    @Override
    protected void onSetDarkToolbar() {
        super.onSetDarkToolbar();
        // Colour 0 is fully transparent, so the dark toolbar keeps its title hidden.
        mToolbar.setTitleTextColor(0);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_cover_rank_root;
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MCover.class, new CoverRankHolder());
    }

    @Override
    public void addHeadView() {
        mHeader = new CoverSongTopHolder();
        mRecyclerView.addHeaderView(mHeader.itemView);
        // The holder's view is added to the recycler before the holder is attached to this
        // fragment; onDestroyView clears it.
        mHeader.onAttach(this);
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }


    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> cr) {
        super.onCreate(savedInstanceState, cr);
        // Fills both headers from the arguments' song, or leaves them unset when there is none,
        // then asks for the first list load. setSmallHeaderData needs the bound views.
        setHeaderData(this.mHeaderData);
        onRefresh();
    }

    private void setHeaderData(MCover data) {
        if (data != null) {
            setBigHeaderData(data);
            setSmallHeaderData(data);
        }
    }

    private void setSmallHeaderData(MCover data) {
        ImageLoadUtils.loadImage(data.getIcon(), mIvRecommendCover);
        // The artist suffix is grey (#FF999999), 12dp in size, and starts with tab, dash, tab. It
        // stays null when there is no artist.
        SpannableStringBuilder artist = null;
        if (data.getArtist() != null) {
            artist = new SpannableStringBuilder("\t-\t" + data.getArtist());
            artist.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, artist.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            artist.setSpan(new AbsoluteSizeSpan(ViewUtils.dp2Px(12.0F)), 0, artist.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The EDITABLE buffer type is required, because appendSuffix casts getText() to Editable.
        mTvRecommendSongName.setText(data.getName(), TextView.BufferType.EDITABLE);
        appendSuffix(mTvRecommendSongName, artist);
        mTvRecommendSongDuration.setText(data.getDuration_str());
        mTvRecommendSongSize.setText(data.getSize_str());
        mTvRecommendSongSangCount.setText(data.getSongs_count());
    }

    /**
     * 设置不同歌手 -> name 后面的文字
     */
    public void appendSuffix(TextView target, SpannableStringBuilder spannableStringBuilder) {
        // Appends in place to the editable text, so a name "Song" with artist "A" becomes
        // "Song\t-\tA". A null suffix leaves the text unchanged.
        if (spannableStringBuilder != null) {
            target.setText(((Editable) target.getText()).append(spannableStringBuilder));
        }
    }

    private void setBigHeaderData(MCover data) {
        mHeader.setData(data);
    }

    @OnClick(R.id.tv_recommend_join)
    public void onClick() {
        // Ignored once the fragment is destroyed or when no song was passed.
        if (!isDestroy && mHeaderData != null) {
            RecordVideoActivity.open(getActivity(), mHeaderData);
            ViewUtils.lockView(mTvRecommendJoin, 200);
        }
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The song arrives as a Serializable under EXTRA_DATA, as open() writes it, and its
            // songs id is what the presenter loads.
            mHeaderData = (MCover) bundle.getSerializable("EXTRA_DATA");
            if (mHeaderData != null) {
                getPresenter().setSongsId(mHeaderData.getSongs_id());
            }
        }
        setDarkToolbar();
        mContentView.setBackgroundColor(Color.WHITE);
        RecyclerViewDividers.addDividers(mRecyclerView, 0x1E000000, 0);
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 1080*720/750
        // = 1036, and subtracting 48dp (144px at density 3) gives 892.
        final int threshold = ViewUtils.getWidth() * 720 / 750 - ViewUtils.dp2Px(48.0F);
        mRecyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            protected void onPositionChanged(int offsetLeft, int offsetTop) {
                // Past the threshold, the compact header and the light toolbar show. At or below
                // it, the compact header is gone and the dark toolbar returns, so scrolling back
                // restores the big-header look.
                if (offsetTop > threshold) {
                    mRlShortHeader.setVisibility(View.VISIBLE);
                    setLightToolbar();
                } else {
                    mRlShortHeader.setVisibility(View.GONE);
                    setDarkToolbar();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when addHeadView never ran.
        if (mHeader != null) {
            mHeader.clear();
        }
    }

    public static void open(Context context, MCover data) {
        if (context != null) {
            // A null song is stored too; the fragment then shows no header data and gives the
            // presenter no songs id.
            Bundle bundel = new Bundle();
            bundel.putSerializable("EXTRA_DATA", data);
            EchoFragmentContainerActivity.open(context, CoverRankListFragment.class, bundel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the base view is built so that the @BindView ids can be found in it.
        ButterKnife.bind(this, view);
        return view;
    }
}
