/*
 * Renders one game entry in one of two layouts chosen by style: the cover, title, new/hot label,
 * action button, lock hint, player stats and tips. bindData runs the helpers in a fixed order. The
 * button is set up first and the lock step then overrides it, so a locked game shows the unlock
 * style. Views such as top_container_rl, game_need_rank_tv and battled_time_tv are reached only in
 * branches guarded by the style-1 layout. Because holders are reused, each helper first resets
 * what it shows before setting it for the new item.
 */
package com.ixronix.echo.ui2.game;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.MGameLock;
import com.ixronix.echo.data.model2.game.MTips;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.TimeFormatUtils;
import com.ixronix.android.app.IContext;

/**
 * 游戏列表item view holder
 */
@Deprecated
public class BeatViewHolder extends BaseHolder<MGameBeat> {
    @BindView(R.id.beat_item_cover_iv)
    ImageView mBeatItemCoverIv;
    @BindView(R.id.beat_item_title_tv)
    TextView mBeatItemTitleTv;
    @BindView(R.id.beat_item_info_tv)
    TextView mBeatItemInfoTv;
    @BindView(R.id.beat_item_join_tv)
    TextView mBeatItemJoinTv;
    @BindView(R.id.beat_label_new_hot_tv)
    TextView mBeatLabelNewHotTv;
    @BindView(R.id.title_with_label_ll)
    LinearLayout mTitleWithLabelLl;

    /**
     * Holds the layout of this holder. The style-dependent
     * branches read it.
     */
    private int layoutRes = 1;

    /**
     * Matched against the item's flags in updateLabel; any other flag value hides the label.
     */
    public static final int TAG_HOT = 1;
    public static final int TAG_NEW = 2;


    public BeatViewHolder(IContext fragment) {
        this(fragment, 1);
    }

    /**
     * Style 1 picks item_beat_style_1 and any other value picks item_beat_style_2. layoutRes is
     * assigned and the views are bound before adjustTitleWidth runs, because that method reads
     * both.
     */
    public BeatViewHolder(IContext fragment, int style) {
        super(layoutFor(style));
        layoutRes = layoutFor(style);
        setContext(fragment);
        ButterKnife.bind(this, itemView);
        adjustTitleWidth();
    }

    private static int layoutFor(int style) {
        return 1 == style ? R.layout.item_beat_style_1 : R.layout.item_beat_style_2;
    }

    @Override
    public void bindData(MGameBeat item) {
        super.bindData(item);
        if (item != null) {
            loadImage(item.getImg(), mBeatItemCoverIv, R.drawable.img_loading_placeholder_lan);
            mBeatItemTitleTv.setText(item.getRemark());
            updateLabel(item.getFlags());
            updateTopContainer(item.getTips(), item.getUnlock());
            // Runs before applyLock so that a locked game's unlock button replaces the green start
            // button.
            updateButton(item.getTips());
            applyLock(item.getUnlock());

            updateTips(item.getTips(), item.getUnlock());
        }
    }

    private void applyLock(MGameLock gameLock) {
        // is_unlock of 0 is treated as locked; a null lock counts as unlocked.
        if (gameLock != null && gameLock.getIs_unlock() == 0) {
            setButtonStyleWithIcon(R.string.game_unlock, R.color.text_color_gray, R.drawable.btn_round_gray, R.drawable.unlock);
        }
        if (layoutRes == R.layout.item_beat_style_1) {
            // Hidden first so that a recycled row that was locked before does not keep the rank
            // hint.
            findView2(R.id.game_need_rank_tv).setVisibility(View.GONE);
            if (gameLock != null && gameLock.getIs_unlock() == 0) {
                findView2(R.id.game_need_rank_tv).setVisibility(View.VISIBLE);
                // Builds three pieces (the prefix, the required rank and the suffix), each paired
                // with the matching color from the three hex values that follow.
                CharSequence text = StringUtils.getHtmlString(
                        getString3(R.string.game_need_arrive_at),
                        getFormattedString(R.string.rank, gameLock.getUnlock_level()), getString3(R.string.can_lock),
                        "#999999",
                        "#6285B9",
                        "#999999");
                ((TextView) findView2(R.id.game_need_rank_tv)).setText(text);
            }
        }
    }

    private void updateTips(MTips tips, MGameLock gameLock) {
        // With no tips, the joined-count text is cleared and the last-challenge time is hidden, so
        // recycled rows show nothing stale.
        if (tips == null) {
            mBeatItemInfoTv.setText(null);
            if (layoutRes == R.layout.item_beat_style_1) {
                findView2(R.id.battled_time_tv).setVisibility(View.GONE);
            }
            return;
        }
        mBeatItemInfoTv.setText(getFormattedString(R.string.xx_joined, tips.getSum_player()));

        if (layoutRes == R.layout.item_beat_style_1) {
            // Reset to hidden; it is shown again only when the game is unlocked and the player has
            // a last rank record, and its time is formatted through TimeFormatUtils.
            findView2(R.id.battled_time_tv).setVisibility(View.GONE);
            if (gameLock != null && gameLock.getIs_unlock() == 0) {
                findView2(R.id.battled_time_tv).setVisibility(View.GONE);
            } else if (tips.getMy_rank_last() != null) {
                findView2(R.id.battled_time_tv).setVisibility(View.VISIBLE);
                ((TextView) findView2(R.id.battled_time_tv)).setText(getFormattedString(R.string.xx_time_challenged,
                        TimeFormatUtils.getSharedFormat("" + tips.getMy_rank_last().getTime())));
            }
        }
    }

    private void updateButton(MTips tips) {
        int resId;
        if (layoutRes == R.layout.item_beat_style_1) {
            // In style 1, a player who already has a rank sees "battle again"; every other case
            // shows "start battle".
            resId = (tips != null && tips.getMy_rank() != null) ? R.string.battle_again : R.string.start_battle;
        } else {
            resId = R.string.start_battle;
        }
        // Passes icon 0, which removes the lock icon that applyLock may have set on this reused
        // button.
        setButtonStyle(resId, R.color.echo_green, R.drawable.btn_round_green);
    }

    private void updateLabel(int flags) {
        if (flags == TAG_HOT) {
            mBeatLabelNewHotTv.setVisibility(View.VISIBLE);
            mBeatLabelNewHotTv.setText(R.string.hot);
            mBeatLabelNewHotTv.setBackgroundResource(R.drawable.label_bg_red_rec_round);
        } else if (flags == TAG_NEW) {
            mBeatLabelNewHotTv.setVisibility(View.VISIBLE);
            mBeatLabelNewHotTv.setText(R.string.newThing);
            mBeatLabelNewHotTv.setBackgroundResource(R.drawable.label_bg_green_rec_round);
        } else {
            mBeatLabelNewHotTv.setVisibility(View.GONE);
        }
    }

    private void updateTopContainer(MTips tips, MGameLock gameLock) {
        if (layoutRes == R.layout.item_beat_style_1) {
            // Stats appear only when the game is unlocked and tips carry the player's own rank; in
            // style 2 this container is left untouched.
            if (gameLock != null && gameLock.getIs_unlock() == 0) {
                findView2(R.id.top_container_rl).setVisibility(View.GONE);
            } else if (tips == null || tips.getMy_rank() == null) {
                findView2(R.id.top_container_rl).setVisibility(View.GONE);
            } else {
                findView2(R.id.top_container_rl).setVisibility(View.VISIBLE);
                ((TextView) findView2(R.id.mine_rank_tv)).setText(String.valueOf(tips.getMy_rank().getRank()));
                ((TextView) findView2(R.id.mine_max_hit_tv)).setText(String.valueOf(tips.getMy_rank().getMax_hit()));
                ((TextView) findView2(R.id.mine_gold_tv)).setText(String.valueOf(tips.getMy_rank().getGold()));
            }
        }
    }

    private void adjustTitleWidth() {
        final boolean isStyleOne = (layoutRes == R.layout.item_beat_style_1);
        // Chooses the cached width field that matches this holder's layout. A positive cache is
        // applied at once; otherwise the width is measured on the first suitable draw.
        int maxTitleWidth = isStyleOne ? this.maxTitleWidth : maxTitleWidthAlt;
        if (maxTitleWidth > 0) {
            mBeatItemTitleTv.setMaxWidth(maxTitleWidth);
        } else {
            mTitleWithLabelLl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener stays registered until a pass where both the row and the label
                    // have a width. It then removes itself and caps the title at row width minus
                    // label width minus 4dp. For example, 600 - 80 - 12 (4dp at density 3) gives
                    // 508. It returns true so the frame still draws.
                    if (mTitleWithLabelLl.getWidth() > 0 && mBeatLabelNewHotTv.getWidth() > 0) {
                        ViewTreeObserver vto = mTitleWithLabelLl.getViewTreeObserver();
                        if (vto.isAlive()) {
                            vto.removeOnPreDrawListener(this);

                            int maxTitleWidth = mTitleWithLabelLl.getWidth() - mBeatLabelNewHotTv.getWidth() - ViewUtils.dp2Px(4.0F);
                            mBeatItemTitleTv.setMaxWidth(maxTitleWidth);
                            if (isStyleOne) {
                                BeatViewHolder.this.maxTitleWidth = maxTitleWidth;
                            } else {
                                BeatViewHolder.this.maxTitleWidthAlt = maxTitleWidth;
                            }

                        }
                    }
                    return true;
                }
            });
        }
        findView2(R.id.container_rl).setOnClickListener(v -> {
            if (getItem2() != null && getItem2().getUnlock() == null && context != null) {
                // 仅取得宿主Activity，没有后续操作
                context.getActivity();
            }

        });
    }

    private int maxTitleWidth;
    private int maxTitleWidthAlt;

    /**
     * Checks for null because the center line id may not exist in the inflated layout.
     */
    public void setCenterLineVisibility(int visibility) {
        if (findView2(R.id.bear_center_line) != null) {
            findView2(R.id.bear_center_line).setVisibility(visibility);
        }
    }

    private void setButtonStyle(@StringRes int textRes, @ColorRes int textColorRes, @DrawableRes int bgRes) {
        setButtonStyleWithIcon(textRes, textColorRes, bgRes, 0);
    }

    private void setButtonStyleWithIcon(@StringRes int textRes, @ColorRes int textColorRes, @DrawableRes int bgRes, @DrawableRes int iconRes) {
        // An icon resource of 0 leaves the button with no left drawable; the color resource is
        // resolved through getColor2 before it is applied.
        mBeatItemJoinTv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        mBeatItemJoinTv.setText(textRes);
        mBeatItemJoinTv.setTextColor(getColor2(textColorRes));
        mBeatItemJoinTv.setBackgroundResource(bgRes);
    }

    private String sourceId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
