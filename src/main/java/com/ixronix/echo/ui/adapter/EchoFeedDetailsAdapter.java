/*
 * Binds one of three lists tied to a feed (comments, likes or relays) to a list view, chosen by a
 * single mode value that applies to every row. setFeed stores the feed, takes its comment list and
 * switches to comment mode. setViewType switches the mode and refreshes. Every refresh also asks
 * the owning pane, when it is an EchoFeedDetailsFragment, to update its footer text. getView
 * builds or reuses a holder for the current mode and binds the matching list item at that
 * position.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model.account.MFans;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.ui.adapter.holder.FeedCommentViewHolder;
import com.ixronix.echo.ui.adapter.holder.FeedLikeHolder;
import com.ixronix.echo.ui.adapter.holder.FeedRelayHolder;
import com.ixronix.echo.ui.adapter.holder.IFeedActionListener;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsFragment;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class EchoFeedDetailsAdapter extends EchoBaseAdapter {
    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_LIKE    = 1;
    private static final int VIEW_TYPE_RELAY   = 2;
    /**
     * Current mode. getItemViewType returns it for every position, so all rows share one row kind
     * at a time and switching the mode changes the whole list.
     */
    private              int viewType          = 0;

    MFeed                          feed;
    private ArrayList<MComment>    comments;
    private ArrayList<MFeedLike>   likes;
    private ArrayList<MComment>    relays;

    public EchoFeedDetailsAdapter(BaseFragment pane) {
        super(pane);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // This runs on every refresh, including the ones triggered by setViewType and setFeed, so
        // the footer follows the current mode and counts.
        if (pane instanceof EchoFeedDetailsFragment) {
            ((EchoFeedDetailsFragment) pane).setFootTextView();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // The count stays 0 until a feed is set, even if lists were already given through
        // setComments, setLikes or setRelays. A mode outside 0 to 2 also yields 0.
        if (feed != null) {
            switch (viewType) {
                case VIEW_TYPE_COMMENT:
                    if (comments != null)
                        count = comments.size();
                    break;
                case VIEW_TYPE_LIKE:
                    if (likes != null)
                        count = likes.size();
                    break;
                case VIEW_TYPE_RELAY:
                    if (relays != null)
                        count = relays.size();
                    break;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The comment holder receives the pane as its action listener, so in comment mode the pane
        // must implement IFeedActionListener or the cast throws ClassCastException.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_COMMENT:
                    holder = new FeedCommentViewHolder(pane).setActionListener((IFeedActionListener) pane);
                    break;
                case VIEW_TYPE_LIKE:
                    holder = new FeedLikeHolder(pane);
                    break;
                case VIEW_TYPE_RELAY:
                    holder = new FeedRelayHolder(pane);
                    break;
                default:
                    holder = null;
                    break;
            }
        } else {
            // Reusing a view assumes the recycled view carries its holder as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder instanceof FeedCommentViewHolder) {
            holder.setModel(getCommentItem(position));
            ((FeedCommentViewHolder) holder).setFeed(feed);
        } else if (holder instanceof FeedLikeHolder) {
            holder.setModel(getLikeItem(position));
        } else if (holder instanceof FeedRelayHolder) {
            holder.setModel(getRelayItem(position));
        }

        return holder.getView2();
    }

    /**
     * The index is used directly, so position must be below comments.size(). In comment mode
     * getCount guarantees this.
     */
    private MComment getCommentItem(int postion) {
        return comments.get(postion);
    }

    /**
     * Returns null when the list is null or empty, or when position is past its end. It returns an
     * MFeedLike as MFans, so the compiler accepts the like type as an MFans.
     */
    private MFans getLikeItem(int postion) {
        return !com.garvobex.utils.ToastUtils.isEmpty(likes) && postion < likes.size() ? likes.get(postion) : null;
    }

    private MComment getRelayItem(int postion) {
        return !com.garvobex.utils.ToastUtils.isEmpty(relays) && postion < relays.size() ? relays.get(postion) : null;
    }

    @Override
    public int getViewTypeCount() {
        // Three types match the three mode constants, so the list view only hands getView a
        // recycled view that was built for the same mode.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }


    /**
     * feed must be non-null because getComment is called on it. Likes and relays from a previous
     * feed are not cleared here.
     */
    public void setFeed(MFeed feed) {
        this.feed = feed;
        comments = feed.getComment();
        setViewType(VIEW_TYPE_COMMENT);
    }

    public ArrayList<MComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<MComment> comments) {
        this.comments = comments;
    }

    /**
     * The first batch becomes the list itself, and later batches are appended to it. This method
     * does not refresh, so the caller must call notifyDataSetChanged. Passing null when a list
     * already exists throws NullPointerException from addAll.
     */
    public void addComments(ArrayList<MComment> comments) {
        if (this.comments == null) {
            setComments(comments);
        } else {
            this.comments.addAll(comments);
        }
    }

    public ArrayList<MComment> getRelays() {
        return relays;
    }

    public void setRelays(ArrayList<MComment> relays) {
        this.relays = relays;
    }

    public void addRelays(ArrayList<MComment> relays) {

        if (this.relays == null) {
            setRelays(relays);
        } else {
            this.relays.addAll(relays);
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

    // Drops feed comments that are null or have no user
    @Override
    public void recycleHolders() {
        // Requires a feed to be set. Removing through the iterator avoids the
        // ConcurrentModificationException that removing from the list during a for-each loop would
        // raise.
        ArrayList<MComment> datas = feed.getComment();
        if (datas != null) {
            Iterator<MComment> it = datas.iterator();
            while (it.hasNext()) {
                MComment next = it.next();
                if (next == null || next.getUser() == null) {
                    it.remove();
                }
            }
        }
    }
}
