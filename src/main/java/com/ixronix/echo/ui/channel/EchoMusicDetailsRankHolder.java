/*
 * Shows a rhythm game's leaderboard for one song: the player's own best score and rank, the number
 * of players, and a horizontal list of at most ten top players. bindData switches between the
 * unplayed and played layouts and restores the completion text and margins captured in the
 * constructor. It then hands the rank list to setupRankList, which builds the adapter once and
 * afterwards swaps the adapter's list. Each row shows a score, a level, an avatar and a crown for
 * the first three places, and tapping a row opens the user info dialog for that player. clear asks
 * the adapter's most recently created row to release its data.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.game.MRankBean;
import com.ixronix.echo.data.model2.game.MSoundRankList;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.tv.UserInfoDialog;
import com.garvobex.utils.SettingsUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 节奏游戏榜单的Holder
 */
public class EchoMusicDetailsRankHolder extends BaseHolder<MSoundRankList> {
    @BindView(R.id.top_container_mine_value_rl)
    RelativeLayout mTopContainerMineValueRl;
    @BindView(R.id.current_completion_tv)
    TextView       mCurrentCompletionTv;
    @BindView(R.id.current_rank_self_tv)
    TextView       mCurrentRankSelfTv;
    @BindView(R.id.current_people_tv)
    TextView       mCurrentPeopleTv;
    @BindView(R.id.completion_tv)
    TextView       mCompletionTv;
    @BindView(R.id.beat_item_join_tv)
    TextView       mBeatItemJoinTv;
    @BindView(R.id.players_rv)
    RecyclerView   mPlayersRv;

    private GameRankAdapter adapter;
    /**
     * The text and margins of mCompletionTv as inflated are saved once, so the played branch of
     * bindData can undo the text and margin change made by the unplayed branch.
     */
    private CharSequence    mCompletionDefaultText;
    private int[]           mCompletionDefaultMargins;

    /**
     * These are zero-based adapter positions of the first four rows, and RANK_NO4 is the first
     * position shown without a crown.
     */
    public static final int RANK_NO1 = 0;
    public static final int RANK_NO2 = 1;
    public static final int RANK_NO3 = 2;
    public static final int RANK_NO4 = 3;
    public static final int MAX_DISPLAY_RANK = 10;//显示的最大排行数目


    public EchoMusicDetailsRankHolder() {
        super(R.layout.music_details_rank_list);
        // Binding must come before the reads below, because mCompletionTv stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, itemView);
        mCompletionDefaultText = mCompletionTv.getText();
        RelativeLayout.LayoutParams completionParams = (RelativeLayout.LayoutParams) mCompletionTv.getLayoutParams();
        // The order is left, top, right, bottom, which matches the index order used with
        // setMargins in bindData.
        mCompletionDefaultMargins = new int[]{completionParams.leftMargin, completionParams.topMargin,
                completionParams.rightMargin, completionParams.bottomMargin};
    }

    public EchoMusicDetailsRankHolder(LibFragment context) {
        this();
        setContext(context);
    }

    @Override
    public void bindData(MSoundRankList rankList) {
        super.bindData(rankList);

        // A null list leaves every view showing whatever the previous bind set.
        if (rankList != null) {
            //没参与过，最高分和排名设为0
            if (rankList.getMax_score() == 0 && rankList.getRank() == 0) {
                mTopContainerMineValueRl.setVisibility(View.GONE);
                mCompletionTv.setText(com.ixronix.echo.R.string.music_details_beat_unplayed_txt);
                //動態設置邊距
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCompletionTv.getLayoutParams();
                // The right margin is given in dp and converted to pixels for the device. It stays
                // in place until a later played bind restores the saved margins.
                params.setMargins(0, 0, ViewUtils.dp2Px(124), 0);
            } else {
                mTopContainerMineValueRl.setVisibility(View.VISIBLE);
                mCompletionTv.setText(mCompletionDefaultText);
                ((RelativeLayout.LayoutParams) mCompletionTv.getLayoutParams()).setMargins(mCompletionDefaultMargins[0],
                        mCompletionDefaultMargins[1], mCompletionDefaultMargins[2], mCompletionDefaultMargins[3]);
                // String.valueOf turns the numbers into text, because TextView.setText given an
                // int treats it as a string resource id.
                mCurrentCompletionTv.setText(String.valueOf(rankList.getMax_score()));
                mCurrentRankSelfTv.setText(String.valueOf(rankList.getRank()));
            }

            // The player count is set in both branches, so it is shown even to someone who has
            // never played.
            mCurrentPeopleTv.setText(getFormattedString(com.ixronix.echo.R.string.xx_joined, rankList.getPlayer_count()));

            // When isCollectionEmpty reports the list as empty, setupRankList is skipped and the
            // players list keeps whatever adapter it already has.
            if (!SettingsUtils.isCollectionEmpty(rankList.getRank_list())) {
                setupRankList(rankList.getRank_list());
            }
        }
    }

    private void setupRankList(List<MRankBean> rankList) {
        // The first call creates the adapter. Later calls reuse it, replace its list and call
        // notifyDataSetChanged so every row is bound again.
        if (adapter == null) {
            adapter = new GameRankAdapter(rankList);
        } else {
            adapter.rankList = rankList;
            adapter.notifyDataSetChanged();
        }

        // A new horizontal layout manager and item animator are set on every call, and this reads
        // the context field that the LibFragment constructor sets through setContext.
        LinearLayoutManager lm = new LinearLayoutManager(context.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mPlayersRv.setLayoutManager(lm);
        mPlayersRv.setItemAnimator(new DefaultItemAnimator());
        mPlayersRv.setAdapter(adapter);
    }

    public TextView getBeatItemJoinTv() {
        return mBeatItemJoinTv;
    }

    @Override
    public void clear() {
        super.clear();
        // Only the adapter's currentHolder is released, because that is the only row holder the
        // adapter keeps a reference to.
        if (adapter != null && adapter.currentHolder != null) {
            adapter.currentHolder.release();
        }
    }

    /**
     * Feeds the rank list to mPlayersRv and remembers the last view holder it created, so the
     * outer clear can release it.
     */
    class GameRankAdapter extends RecyclerView.Adapter<GameRankAdapter.GameRankViewHolder> {
        private List<MRankBean>       rankList;
        private GameRankViewHolder    currentHolder;

        public GameRankAdapter(List<MRankBean> rankList) {
            this.rankList = rankList;
            notifyDataSetChanged();
        }

        @Override
        public GameRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder overwrites currentHolder, so when several rows exist only the newest
            // one is tracked.
            currentHolder = new GameRankViewHolder(parent);
            return currentHolder;
        }

        @Override
        public void onBindViewHolder(GameRankViewHolder holder, int position) {
            holder.bind(rankList.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count is capped at MAX_DISPLAY_RANK: a list of 15 gives 10 rows and a list
            // of 4 gives 4.
            return rankList.size() <= MAX_DISPLAY_RANK ? rankList.size() : MAX_DISPLAY_RANK;
        }

        class GameRankViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.player_scores_tv)
            TextView        mPlayerScoresTv;
            @BindView(R.id.player_rank_tv)
            TextView        mPlayerRankTv;
            @BindView(R.id.rank_civ)
            CircleImageView mRankCiv;
            @BindView(R.id.rank_crown_iv)
            ImageView       mRankCrownIv;
            @BindView(R.id.num1)
            TextView        mNum1;

            private MAccount account;
            private MRank    rank;

            public GameRankViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_rank_user, parent, false));
                ButterKnife.bind(this, itemView);
            }

            /**
             * A null bean leaves the row as it was. The level text is written only when level data
             * exists, so without it the text view keeps its previous content.
             */
            public void bind(MRankBean rankBean) {
                if (rankBean != null) {
                    mPlayerScoresTv.setText(rankBean.getScore());
                    if (rankBean.getLevel_data() != null)
                    mPlayerRankTv.setText(
                            BaseHolder.getFormattedString(R.string.rank_value,
                            rankBean.getLevel_data().getLevel()));
                    // The avatar loads through the outer holder's loadImage, and the placeholder
                    // drawable is shown until the image arrives.
                    EchoMusicDetailsRankHolder.this.loadImage(rankBean.getAvatar(), mRankCiv, R.drawable.img_loading_placeholder);
                    //前3名显示皇冠图标，其余不显示
                    updateCrownIcon();
                }
            }

            @OnClick(R.id.container)
            public void onClick() {
                // The dialog gets a minimal rank entry that holds only the tapped player's uid,
                // looked up in rankList at this row's current adapter position.
                rank = new MRank();
                account = new MAccount();
                account.setId(rankList.get(getAdapterPosition()).getUid());
                rank.setUser(account);
                UserInfoDialog.show(context, rank, false);


            }

            private void updateCrownIcon() {
                // Positions 0, 1 and 2 get the first, second and third place drawables. At
                // position 5 the switch leaves the image unchanged and the visibility line below
                // hides it.
                switch (getAdapterPosition()) {
                    case RANK_NO1:
                        mRankCrownIv.setImageResource(R.drawable.ic_rank_no1);
                        break;
                    case RANK_NO2:
                        mRankCrownIv.setImageResource(R.drawable.ic_rank_no2);
                        break;
                    case RANK_NO3:
                        mRankCrownIv.setImageResource(R.drawable.ic_rank_no3);
                        break;
                    default:
                        break;

                }
                // Only positions below RANK_NO4, which are 0 to 2, show the crown.
                mRankCrownIv.setVisibility(getAdapterPosition() < RANK_NO4 ? View.VISIBLE : View.GONE);
            }

            /**
             * The label is the one-based place, so adapter position 0 shows 1 and position 9 shows
             * 10.
             */
            private void updateNumberLabel() {
                mNum1.setText(
                        String.valueOf(getAdapterPosition() + 1));
                mNum1.setVisibility(View.VISIBLE);
            }

            /**
             * This empties and drops the adapter's rank list, clears and forgets the avatar view,
             * and resets currentHolder, so the outer clear has nothing left to release on a second
             * call.
             */
            public void release() {
                if (rankList != null) {
                    rankList.clear();
                    rankList = null;
                }
                account = null;
                rank = null;
                DrawableUtils.clearImageView(mRankCiv);
                mRankCiv = null;
                currentHolder = null;
            }
        }

    }


}
