/*
 * Backs a feed detail screen whose list shows one of three data sets at a time, chosen by tabType:
 * comments, likes or hot comments. tabType drives both getCount and getItemViewType, so getView
 * builds and binds the holder type that matches the active set. The set and add methods fill the
 * lists without refreshing, so callers must notify afterwards. setTabType and setFeed do refresh,
 * and each refresh also updates the hosting fragment's footer when that fragment is an
 * EchoFeedDetailsFragment.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.FeedActionListener;
import com.ixronix.echo.ui.adapter.holder.FeedCommentHolder;
import com.ixronix.echo.ui.adapter.holder.FeedLikeUserHolder;
import com.ixronix.echo.ui.adapter.holder.RelayLabelHolder;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FeedDetailsAdapter extends BaseListAdapter {
    MFeed feed;
    private static final int TYPE_FEED = 0;
    private static final int TYPE_COMMENT = TYPE_FEED + 1;
    private static final int TYPE_LIKE = TYPE_COMMENT + 1;

    public FeedDetailsAdapter(BaseFragment fragment) {
        super(fragment);
    }

    private ArrayList<MComment> comments;
    private ArrayList<MComment> hotComments;
    private ArrayList<MFeedLike> likes;
    /**
     * The view-type constants double as tab values: 0 counts and binds comments, 1 likes, and 2
     * hot comments.
     */
    private int tabType = 0;

    public void setTabType(int tabType) {
        this.tabType = tabType;
        notifyDataSetChanged();
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Keeps the footer text in step with every data refresh, but only when the host is that
        // detail fragment.
        if (fragment instanceof EchoFeedDetailsFragment) {
            ((EchoFeedDetailsFragment) fragment).setFootTextView();
        }
    }

    @Override
    public int getCount() {


        // With no feed set, the list is empty even if likes or hot comments are loaded.
        if (feed == null) {
            return 0;
        }

        switch (tabType) {
            // Tab value 1 lists likes, and tab value 2 below lists hot comments.
            case TYPE_COMMENT:
                if (likes == null) {
                    return 0;
                }
                return likes.size();

            case TYPE_FEED:
                return getCommentCount();
            case TYPE_LIKE:
                if (hotComments == null) {
                    return 0;
                }
                return hotComments.size();
        }
        return 0;
    }

    public int getCommentCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    @Override
    public TypeToken<ArrayList<MComment>> getTypeToken() {
        return new TypeToken<ArrayList<MComment>>() {
        };
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder = null;
        if (convertView == null) {
            // Every row shares the current tabType as its view type, so one holder class is used
            // for the whole list until the tab changes.
            switch (getItemViewType(position)) {

                case TYPE_FEED:
                    FeedCommentHolder feedCommentHolder = new
                            FeedCommentHolder(fragment);
                    // The host fragment must implement FeedActionListener, or this cast throws.
                    holder = feedCommentHolder.setActionListener((FeedActionListener) fragment);
                    break;
                case TYPE_COMMENT:
                    holder = new FeedLikeUserHolder(fragment);
                    break;
                case TYPE_LIKE:
                    holder = new RelayLabelHolder(fragment);
                    break;

            }
            // New holders are recorded in the inherited holders list.
            holders.add(holder);
        } else {
            // A recycled row's tag is expected to hold the BaseHolder that created it.
            holder = (BaseHolder) convertView.getTag();
        }
        if (holder instanceof RelayLabelHolder) {
            holder.bindData(getHotComment(position));
        } else if (holder instanceof
                FeedCommentHolder) {
            // Unlike the like and hot-comment lookups, this index is not bounds-checked, and the
            // comments list is not null-checked.
            MComment comment = getComment(position);
            holder.bindData(comment);
            ((FeedCommentHolder) holder).setFeed(feed);

        } else if (holder instanceof FeedLikeUserHolder) {
            holder.bindData(getFan(position));
        }

        View bottomView = holder.getView().findViewById(R.id.bottom_line);
        if (bottomView != null) {
            // Hides the divider on the last row only: with 5 rows, position 4 gets an invisible
            // bottom line.
            if (position == getCount() - 1) {
                bottomView.setVisibility(View.INVISIBLE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
        return holder.getView();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed through getItem or getItemId; data is fetched by position inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private MComment getComment(int pos) {
        return comments.get(pos);
    }

    private MFans getFan(int pos) {
        ArrayList<MFeedLike> datas = likes;
        // Returns null for an empty or null likes list or an index past its end. The MFeedLike
        // entry is returned as an MFans.
        if (SettingsUtils.isCollectionEmpty(datas)) {
            return null;
        }
        if (pos >= datas.size()) {
            return null;
        }
        return datas.get(pos);
    }

    private MComment getHotComment(int pos) {
        if (SettingsUtils.isCollectionEmpty(hotComments)) {
            return null;
        }
        if (pos >= hotComments.size()) {
            return null;
        }
        return hotComments.get(pos);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three tab values used as view types, 0 to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return tabType;
    }

    public void setFeed(MFeed feed) {
        // feed must not be null, because its comment list is read at once. Switching to tab 0 also
        // triggers a refresh.
        this.feed = feed;
        comments = feed.getComment();
        setTabType(TYPE_FEED);
    }

    public ArrayList<MComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<MComment> comments) {
        this.comments = comments;
    }

    public void addComments(ArrayList<MComment> comments) {
        // On the first add, the passed list is adopted as the backing list. Later adds append into
        // it, without a refresh.
        if (this.comments == null) {
            setComments(comments);
        } else {
            this.comments.addAll(comments);
        }
    }

    public ArrayList<MComment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(ArrayList<MComment> hotComments) {
        this.hotComments = hotComments;
    }

    public void addHotComments(ArrayList<MComment> hotComments) {
        if (this.hotComments == null) {
            setHotComments(hotComments);
        } else {
            this.hotComments.addAll(hotComments);
        }
    }

    public ArrayList<MFeedLike> getLikes() {
        return likes;
    }

    public void setLikes(ArrayList<MFeedLike> likes) {
        this.likes = likes;
    }

    public void addLikes(ArrayList<MFeedLike> likes) {
        if (this.likes == null) {
            setLikes(likes);
        } else {
            this.likes.addAll(likes);
        }
    }



    @Override
    public void clearHolders() {
        super.clearHolders();
        // After the holders are cleared, the feed's own comment list is pruned in place of entries
        // that are null or have no user.
        if (feed != null) {
            ArrayList<MComment> comments = feed.getComment();
            if (comments != null) {
                // drop comments that are missing or have no user
                for (Iterator<MComment> iterator = comments.iterator(); iterator.hasNext(); ) {
                    MComment commend = iterator.next();
                    if (commend == null) {
                        iterator.remove();
                    } else if (commend.getUser() == null) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
