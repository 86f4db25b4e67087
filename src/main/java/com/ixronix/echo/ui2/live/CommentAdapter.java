/*
 * Feeds a RecyclerView with live comments kept in one list of models, each shown as a row with an
 * avatar, a name, a badge and the comment text. New comments are appended at the end with addItem.
 * Old ones are trimmed from the front with removeFirstItem or keepLatest. Each change is reported
 * to the view through the matching notify call. On Lollipop and later, addItem also schedules a
 * delayed full refresh on a Handler, and cancelPendingNotify removes any refresh still waiting, so
 * it does not fire after the adapter stops being used.
 */
package com.ixronix.echo.ui2.live;

import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.ItemClickRecyclerAdapter;
import com.garvobex.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentAdapter extends ItemClickRecyclerAdapter {
    public static final int VIEW_TYPE_LIST = 1;
    public static final int VIEW_TYPE_GRID = 2;
    /**
     * Only getItemViewType reads this value. onCreateViewHolder inflates the same layout whichever
     * type is reported.
     */
    private int viewType = VIEW_TYPE_LIST;

    private List<BaseModel> items = new ArrayList<>();
    private int defaultAvatarRes = R.drawable.pic_default_small;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * adapter, so the adapter must be created on a looper thread, normally the main one.
     */
    private Handler handler = new Handler();
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public CommentAdapter() {
    }

    /**
     * The caller's list is kept by reference, so changes the caller makes to it reach the adapter
     * without any notify call.
     */
    public CommentAdapter(ArrayList<BaseModel> items) {
        this.items = items;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.live_comments_info_layout, null);
        return new CommentViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than the two constants is reported as type 0.
        int type = 0;
        if (viewType == VIEW_TYPE_LIST) {
            type = VIEW_TYPE_LIST;
        } else if (viewType == VIEW_TYPE_GRID) {
            type = VIEW_TYPE_GRID;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentViewHolder holder1 = (CommentViewHolder) holder;
        // Every item is cast to MComment, so a list holding any other BaseModel throws
        // ClassCastException here during binding.
        final MComment item = (MComment) items.get(position);
        if (item != null) {
            final MAccount na = item.getUser();
            if (na != null) {
                String avater = na.getAvatar();
                if (!TextUtils.isEmpty(avater)) {
                    // The small default picture is passed as the placeholder while the avatar
                    // loads.
                    ImageLoadUtils.loadImage(avater, holder1.avatarView, defaultAvatarRes);
                } else {
                    holder1.avatarView.setImageResource(R.drawable.pic_default_small);
                }

                String name = na.getName();
                // An empty name or a null content clears the view's text, so a recycled
                // holder does not keep the text of the row it showed before.
                if (!TextUtils.isEmpty(name)) {
                    holder1.nameView.setText(name);
                } else {
                    holder1.nameView.setText("");
                }

                // The badge view's visibility is left to AccountViewHelper here, while the branch
                // below hides it outright when the comment has no user.
                AccountViewHelper.setBadgeIcons(na, null, holder1.famousView);
            } else {
                holder1.avatarView.setImageResource(R.drawable.pic_default_small);
                holder1.nameView.setText("");
                holder1.famousView.setVisibility(View.GONE);
            }

            String content = item.getContent();
            if (content != null) {
                holder1.contentView.setText(content);
            } else {
                holder1.contentView.setText("");
            }

        }
    }

    /**
     * On Lollipop and later, the insert notification is followed by a full refresh 200 ms later.
     * Older versions only get the insert notification.
     */
    public void addItem(BaseModel item) {
        items.add(item);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notifyItemInserted(items.size() - 1);
            // postDelayed does not merge repeated posts, so each add queues one more refresh.
            // removeCallbacks in cancelPendingNotify drops every queued copy of the runnable at
            // once.
            handler.postDelayed(notifyRunnable, 200);
        } else {
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * 删除第一条评论
     */
    public void removeFirstItem() {
        // The null check matters only when the constructor was given a null list. An empty list
        // makes this call do nothing.
        if (items != null && items.size() > 0) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * 保留最新的20条
     */
    public void keepLatest() {
        // Example: 25 items keeps positions 5 to 24, and 5 items are reported removed from the
        // front. The older items are removed from the list itself.
        if (!CollectionUtils.isEmpty((Collection) items) && items.size() > 20) {
            int total = items.size();
            items.subList(0, total - 20).clear();
            notifyDataSetChanged();
            notifyItemRangeRemoved(0, total - items.size());
        }
    }

    public void clearItems() {
        // Nothing is notified when the list is already empty.
        if (!CollectionUtils.isEmpty((Collection) items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void cancelPendingNotify() {
        handler.removeCallbacks(notifyRunnable);
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero items instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up its four child views once per holder, so binding only sets their contents.
     */
    public static class CommentViewHolder extends ItemClickRecyclerAdapter.ClickViewHolder {
        private RoundAngleImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private ImageView famousView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundAngleImageView) itemView.findViewById(R.id.iv_avater);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            famousView = (ImageView) itemView.findViewById(R.id.famous_iv);
        }
    }
}
