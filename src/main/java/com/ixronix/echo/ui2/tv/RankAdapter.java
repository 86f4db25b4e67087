/*
 * Keeps a gift leaderboard in a RecyclerView, backed by a SortedList whose callback ranks entries
 * by coins in descending order and identifies entries by user id. insertRank is the single entry
 * point for adding data: it replaces any entry for the same user and then scrolls the attached
 * list to the top, and addRanks funnels through it. The first three positions get their own view
 * types so their rows show a crown image, while every lower row shares one type. A repeating
 * Runnable can insert large batches of random coin values for the current account and re-post
 * itself every second.
 */
package com.ixronix.echo.ui2.tv;

import android.os.Handler;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.utils.AccountManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

/**
 * 礼物榜adapter, 使用{@link SortedList}作为数据集
 */
public class RankAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RankSortedAdapter";
    /**
     * Assigned in onAttachedToRecyclerView; until then it is null. The refresh task also takes its
     * Toast context from it.
     */
    private RecyclerView recyclerView;

    private Handler handler;
    /**
     * Running total for refreshTask, raised by 5000 on each run.
     */
    private int coins;

    // 压力测试: 反复插入随机金币的数据
    private Runnable refreshTask = new Runnable() {
        // Builds one rank for the current account, then 1000 times gives it random coins and calls
        // insertRank, which finds the user by id and replaces the row each time. It then re-posts
        // itself on handler after 1000 ms.
        @Override
        public void run() {
            coins += 5000;
            MRank rank = new MRank();
            MAccount user = AccountManager.getCurrentAccount();
            rank.setCoins(coins);
            rank.setUser(user);

            // 检测一下重复数据
            for (int i = 0; i < rankList.size(); i++) {
                MRank item = rankList.get(i);
                for (int j = 0; i < rankList.size() && i != j; j++) {
                    MRank rank1 = rankList.get(j);
                    if (rank1.getUser().getId().equals(item.getUser().getId())) {
                        Logs.e(TAG, "错误,存在重复数据");
                        Toast.makeText(recyclerView.getContext(), "错误,存在重复数据", Toast.LENGTH_LONG).show();
                    }
                }
            }

            Random random = new Random();
            Toast.makeText(recyclerView.getContext(), "压力测试" + 1000 + "次", Toast.LENGTH_LONG).show();
            for (int i = 0; i < 1000; i++) {
                rank.setCoins(random.nextInt(1000000));
                insertRank(rank);
            }
            handler.postDelayed(this, 1000);
        }
    };

    // 礼物榜用户列表
    private final SortedList<MRank> rankList                   = new SortedList<>(MRank.class, new SortedListAdapterCallback<MRank>(this) {

        /**
         * 判断两个item用户是否相同
         * @return 用户相同时视为同一item
         */
        @Override
        public boolean areItemsTheSame(MRank first, MRank second) {
            return hasSameUser(first, second);
        }

        /**
         * 判断两个item金币是否相同
         * @return 金币相同时不更新item
         */
        @Override
        public boolean areContentsTheSame(MRank oldItem, MRank newItem) {
            return hasSameCoins(oldItem, newItem);
        }

        /**
         * 判断{@link #areContentsTheSame(MRank, MRank)}是否相同
         */
        public boolean hasSameCoins(MRank first, MRank second) {
            return first.getCoins() == second.getCoins();
        }

        /**
         * 判断{@link #areItemsTheSame(MRank, MRank)}是否相同
         */
        public boolean hasSameUser(MRank first, MRank second) {
            // Both ranks must have a non-null user and id, because equals is called on the first
            // one's id.
            return first.getUser().getId().equals(second.getUser().getId());
        }

        /**
         * 排序算法: 按金币降序排列, 同一用户视为相等
         */
        @Override
        public int compare(MRank oldRank, MRank newRank) {
            return compareRanks(oldRank, newRank);
        }

        // Returns 0 for the same user, so SortedList sees that pair as equal. Otherwise a positive
        // result places oldRank after newRank, so higher coins come first.
        public int compareRanks(MRank oldRank, MRank newRank) {
            if (oldRank.getUser().getId().equals(newRank.getUser().getId())) {
                return 0;
            }

            // Example: oldRank has 100 coins and newRank has 300, so diff is 200 and the result is
            // 1, and the 300-coin rank sorts above. Equal coins return 0.
            int diff = newRank.getCoins() - oldRank.getCoins();
            if (diff > 0) {
                return 1;
            }

            if (diff == 0) {
                return 0;
            }

            return -1;
        }
    });

    /**
     * 更新礼物排行榜, 已存在的用户先移除再重新插入
     * @param rank 要插入的数据
     */
    public void insertRank(MRank rank) {
        // Scans linearly by user id, so each user keeps one row. Only the first match is replaced
        // because of the break.
        boolean shouldInsert = true;
        for (int i = 0; i < rankList.size(); i++) {
            MRank rank1 = rankList.get(i);
            if (rank1.getUser().getId().equals(rank.getUser().getId())) {
                // The old entry is removed before add so the new coin total is placed fresh by
                // compareRanks, instead of being matched against a stale sort position.
                rankList.removeItemAt(i);
                rankList.add(rank);
                shouldInsert = false;

                break;
            }
        }

        if (shouldInsert) {
            rankList.add(rank);
        }

        // recyclerView is only set in onAttachedToRecyclerView, so scrolling only happens once
        // the adapter is attached.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 移除数据
     */
    public void removeRank(MRank rank) {
        // SortedList locates the item with compareRanks and the callback, so this works from the
        // coins and user the argument carries.
        rankList.remove(rank);
    }

    public void clearRanks() {
        // SortedList.clear already reports removals through the callback. notifyDataSetChanged
        // adds a full refresh on top of that.
        rankList.clear();
        notifyDataSetChanged();
    }

    public void addRanks(List<MRank> list) {
        for (MRank rank : list) {
            insertRank(rank);
        }
    }

    /**
     * Holds one inflated item_rank_user row. The factory methods differ only in which crown
     * drawable they show.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        ImageView         crownView;
        CircleImageView   avatarView;
        RelativeLayout    container;

        public RankViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_user, parent, false));
            crownView = (ImageView) itemView.findViewById(com.ixronix.echo.R.id.rank_crown_iv);
            avatarView = (CircleImageView) itemView.findViewById(com.ixronix.echo.R.id.rank_civ);
            // The crown is hidden for ordinary rows. The three factories make it visible again.
            crownView.setVisibility(View.GONE);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }

        public static RankViewHolder createFirstPlace(ViewGroup parent) {
            RankViewHolder vh = new RankViewHolder(parent);
            vh.crownView.setVisibility(View.VISIBLE);
            vh.crownView.setImageResource(R.drawable.ic_rank_no1);
            return vh;
        }

        public static RankViewHolder createSecondPlace(ViewGroup parent) {
            RankViewHolder vh = new RankViewHolder(parent);
            vh.crownView.setVisibility(View.VISIBLE);
            vh.crownView.setImageResource(R.drawable.ic_rank_no2);
            return vh;
        }

        public static RankViewHolder createThirdPlace(ViewGroup parent) {
            RankViewHolder vh = new RankViewHolder(parent);
            vh.crownView.setVisibility(View.VISIBLE);
            vh.crownView.setImageResource(R.drawable.ic_rank_no3);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType arrives here as newViewHolder's position parameter.
        RankViewHolder viewHolder = newViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public RankViewHolder newViewHolder(ViewGroup parent, int position) {
        RankViewHolder vh;
        // Values 0 to 2 get the crown variants. Any other value, such as -1 for lower ranks, gets
        // a plain row.
        switch (position) {
            case 0:
                vh = RankViewHolder.createFirstPlace(parent);
                break;
            case 1:
                vh = RankViewHolder.createSecondPlace(parent);
                break;
            case 2:
                vh = RankViewHolder.createThirdPlace(parent);
                break;
            default:
                vh = new RankViewHolder(parent);
                break;
        }

        return vh;
    }

    public void bindViewHolder(RankViewHolder holder, int position) {
        // If the avatar URL is empty, the placeholder drawable is set. If rank or its user is
        // null, the avatar is left as it was.
        final MRank rank = rankList.get(position);
        if (rank != null && rank.getUser() != null) {
            String avatar = rank.getUser().getAvatar_50();
            if (TextUtils.isEmpty(avatar)) {
                holder.avatarView.setImageResource(R.drawable.img_loading_placeholder);
            } else {
                ImageLoadUtils.loadImage(avatar, holder.avatarView);
            }
        }
        // The listener is replaced on every bind so clicks open the rank now shown. The view's
        // context must implement IContext or the cast fails.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDialog.show((IContext) view.getContext(), rank);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    private void release() {
    }

    // 前三名各自使用带皇冠的View类型
    @Override
    public int getItemViewType(int position) {
        // Example: position 1 returns type 1, which is the second-place crown, and position 5
        // returns -1, which is a plain row.
        return position >= 3 ? -1 : position;
    }
}
