/*
 * Shows one song available for covering: cover image, name and artist (highlighted when the search
 * base class supplies a highlight helper), duration, size, sung count, and camp badges when the
 * song belongs to a star-singer camp. A throttled item click chooses between joining the camp
 * through a confirm dialog and a network call, opening the video recorder for the camp, or opening
 * the audio recorder. Clicks work only after onAttach has installed the listener. The camp-join
 * request is kept in mSubscription and cancelled in clear, so clear has to run when the holder is
 * released.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.ugc.MCoverCampItem;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;
import com.ixronix.echo.ui2.dialog.withRightDelDialog;
import com.ixronix.echo.ui2.ugc.audio.EchoUgcRecordActivity;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.fragment.CoverRecommendFragment;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;
import com.garvobex.click.ClickThrottleListener;

import rx.Subscription;

public class TuneRecommendHolder extends SearchHolder<MCover> {

    @BindView(R.id.iv_recommend_cover)
    ImageView mIvRecommendCover;

    /**
     * 歌曲名称
     */
    @BindView(R.id.tv_recommend_song_name)
    TextView mTvRecommendSongName;

    /**
     * 歌手
     */
    @BindView(R.id.tv_recommend_song_user)
    TextView mTvRecommendSongUser;

    /**
     * 歌曲时长
     */
    @BindView(R.id.tv_recommend_song_duration)
    TextView mTvRecommendSongDuration;

    /**
     * 歌曲大小
     */
    @BindView(R.id.tv_recommend_song_size)
    TextView mTvRecommendSongSize;

    /**
     * 歌曲参与人数
     */
    @BindView(R.id.tv_recommend_song_sang_count)
    TextView mTvRecommendSongSangCount;

    /**
     * Visible only when the holder's context is a CoverRecommendFragment; hidden in every other
     * host.
     */
    @BindView(R.id.v_bot_line)
    View     mVBotLine;

    @BindView(R.id.tv_cover_camp_mask)
    TextView mTvCoverCampMask;


    @BindView(R.id.tv_competition_flag)
    TextView mTvCompetitionFlag;

    /**
     * 加入参赛
     */
    @BindView(R.id.tv_recommend_join)
    TextView mTvRecommendJoin;

    /**
     * Set when the user confirms joining a camp; clear unsubscribes it if it is still running.
     */
    private Subscription mSubscription;

    public TuneRecommendHolder() {
    }

    public TuneRecommendHolder(ViewGroup parent, int resource) {
        super(parent, resource);
    }

    @Override
    public void onAttach(IContext iContext) {
        super.onAttach(iContext);
        // The listener is installed once here rather than in setData, and it reads the current
        // data field at click time.
        itemView.setOnClickListener(onHolderClickListener);
    }

    @Override
    public void setData(MCover data) {
        super.setData(data);
        // A null item returns after the base call, leaving the views as the previous bind left
        // them.
        if (data == null) {
            return;
        }
        mVBotLine.setVisibility(mContext instanceof CoverRecommendFragment ? View.VISIBLE : View.GONE);
        ImageLoadUtils.loadImage(data.getIcon(), mIvRecommendCover);
        // With a highlight helper, matched text in the name is highlighted; otherwise the plain
        // name is shown.
        CharSequence name = getLightStringHelper() != null ? getLightStringHelper().highlight(data.getName()) : data.getName();
        // The artist line is a tab, dash and tab prefix plus the artist, passed through the
        // highlighter when present; an empty artist yields an empty line, so a recycled holder
        // shows no stale artist.
        CharSequence users = StringUtils.isNotEmpty(data.getArtist()) ?
                getLightStringHelper() != null ? getLightStringHelper().highlight("\t-\t" + data.getArtist()) : "\t-\t" + data.getArtist() : "";
        mTvRecommendSongName.setText(name);
        mTvRecommendSongUser.setText(users);
        copeWithCampMusic(data);
        mTvRecommendSongDuration.setText(data.getDuration_str());
        mTvRecommendSongSize.setText(data.getSize_str());
        mTvRecommendSongSangCount.setText(String.valueOf(data.getSongs_count()));
    }

    /**
     * With a camp the mask is shown and the competition flag appears only when the camp text is
     * non-empty; without a camp both are hidden. Both paths set the same join text and padding, so
     * recycled views are reset either way.
     */
    private void copeWithCampMusic(MCover cover) {
        MCoverCampItem camp = cover.getStar_singer();
        if (camp != null) {
            mTvCoverCampMask.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(camp.getCamp_str())) {
                mTvCompetitionFlag.setVisibility(View.VISIBLE);
                mTvCompetitionFlag.setText(camp.getCamp_str());
            }
            else {
                mTvCompetitionFlag.setVisibility(View.GONE);
            }
            mTvRecommendJoin.setText(R.string.cover_song);
            setJoinBtnPadding(18, 6, 18, 6);
        }
        else {
            setJoinBtnPadding(18, 6, 18, 6);
            mTvCoverCampMask.setVisibility(View.GONE);
            mTvCompetitionFlag.setVisibility(View.GONE);
            mTvRecommendJoin.setText(R.string.cover_song);
        }
    }

    /**
     * The arguments are dp values; each is converted to pixels through dp2Px before setPadding.
     */
    private void setJoinBtnPadding(int left, int top, int right, int bottom) {
        mTvRecommendJoin.setPadding(ViewUtils.dp2Px(left), ViewUtils.dp2Px(top), ViewUtils.dp2Px(right), ViewUtils.dp2Px(bottom));
    }

    /**
     * Built with 200 as its throttle argument, the listener routes a click to the camp dialog, the
     * video recorder or the audio recorder, then reports the touch.
     */
    private View.OnClickListener onHolderClickListener = new ClickThrottleListener(200) {
        @Override
        public void onThrottledClick(View view) {
            // A click before the holder is attached or bound does nothing.
            if (mContext == null || data == null) return;
            if (data.getStar_singer() != null) {
                // A user not yet in the camp has to confirm the rules dialog; only after the join
                // request succeeds does the holder post the refresh event, open the video recorder
                // and show the success toast.
                if (data.getStar_singer().isNotJoinedCamp()) {
                    withRightDelDialog.show(mContext, getString(R.string.camp_rules),
                                            MSystem.getSystemSetting().getEchoapp_android_star_singer_tip(), getString(R.string.certain_join))
                            .setBtnClickedListener(() -> mSubscription = getApiCover().add2Camp(data.getStar_singer().getCamp_id())
                                    .compose(RxUtils.observeIoToMain())
                                    .subscribe(new HttpSubscriber<BaseResponse>() {
                                        @Override
                                        public void deliverResponse(BaseResponse baseResponse) {
                                            joinCampAndCover();
                                            ToastUtils.show(mContext.getActivity(), R.string.join_camp_success);
                                        }

                                        @Override
                                        public void onErrorResponse(ApiException error) {
                                        }
                                    }));
                }
                else {
                    // A user already in this song's camp with no works goes straight to the video
                    // recorder; any other joined state falls back to the audio recorder.
                    if (data.getStar_singer().isJoinedCurrentCoverCamp() && !data.getStar_singer().isHadWorks()) {
                        joinCampAndCover();
                    }
                    else {
                        EchoUgcRecordActivity.open(mContext.getActivity(), data.getSongs_id());
                    }
                }

            }
            else {
                EchoUgcRecordActivity.open(mContext.getActivity(), data.getSongs_id());
            }
            // The touch callback runs after any routing, including when only the dialog was shown,
            // with the bound item and its adapter position.
            if (mItemTouch != null) mItemTouch.onTouch(getData(), getAdapterPosition());
        }
    };

    /**
     * Posts REFRESH_COVER_LIST_RELATIVE before opening the video recorder with the song id and
     * camp id; star_singer is read without a null check, and both call sites sit inside the
     * star_singer branch.
     */
    private void joinCampAndCover() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_COVER_LIST_RELATIVE);
        RecordVideoActivity.open(mContext.getActivity(), data.getSongs_id(), data.getStar_singer().getCamp_id());
    }

    /**
     * The API is obtained from RetrofitApi.create2 at each call instead of being cached in a
     * field.
     */
    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public void clear() {
        super.clear();
        // Cancels an unfinished join request so its callback does not run against a cleared
        // holder, then drops the reference.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new TuneRecommendHolder(parent, R.layout.item_cover_song);
    }
}
