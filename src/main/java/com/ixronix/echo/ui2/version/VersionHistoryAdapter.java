/*
 * Adapts a sorted list of version history entries to RecyclerView rows, with a tilt-and-slide
 * entry animation that follows the scroll direction. Items live in a SortedList whose callback
 * orders them by version in descending string order and matches entries by title. The callback
 * forwards each insert, move or removal to this adapter as a notify call. onCreateViewHolder
 * inflates a row, and bindItem fills its title and time and wires clicks to the
 * OnItemClickListener. A scroll listener registered on attach keeps isScrollingUp current for
 * animateItemIn.
 */
package com.ixronix.echo.ui2.version;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class VersionHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Forty dp converted to pixels once, when the class loads; it is how far an entering row
     * starts from its resting place.
     */
    private static final float OFFSET_PX = ViewUtils.dp2Px(40.0F);

    /**
     * Each holder animates one property toward 0. Rows coming from above start 40 dp higher and
     * tilted -30 degrees about X; rows from below start 40 dp lower and tilted +30 degrees.
     */
    private PropertyValuesHolder translationYFromAbove =
            PropertyValuesHolder.ofFloat("translationY", -OFFSET_PX, 0);
    private PropertyValuesHolder rotationXFromAbove =
            PropertyValuesHolder.ofFloat("rotationX", -30, 0);
    private PropertyValuesHolder translationYFromBelow =
            PropertyValuesHolder.ofFloat("translationY", OFFSET_PX, 0);
    private PropertyValuesHolder rotationXFromBelow =
            PropertyValuesHolder.ofFloat("rotationX", 30, 0);

    /**
     * Stays false until the first upward scroll, so the earliest entries animate in from below.
     */
    private boolean isScrollingUp;

    private SortedList<HistoryItem> items = new SortedList<>(HistoryItem.class,
                                                             new SortedListAdapterCallback<HistoryItem>(
                                                                     this) {
                                                                 @Override
                                                                 public int compare(HistoryItem a, HistoryItem b) {
                                                                     return a.compareByVersion(a, b);
                                                                 }

                                                                 @Override
                                                                 public boolean areItemsTheSame(HistoryItem a,
                                                                                                HistoryItem b) {
                                                                     // When compare finds an existing entry with the same
                                                                     // version, equal titles make an add replace that
                                                                     // entry instead of inserting a second one.
                                                                     return a.hasSameTitle(a, b);
                                                                 }

                                                                 @Override
                                                                 public boolean areContentsTheSame(
                                                                         HistoryItem oldItem,
                                                                         HistoryItem newItem) {
                                                                     // Contents count as unchanged when the titles match,
                                                                     // so replacing an entry with one of equal title
                                                                     // raises no change notification.
                                                                     return oldItem.hasSameContent(oldItem,
                                                                                                   newItem);
                                                                 }
                                                             });

    @Override
    public VersionHistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast relies on createItemHolder returning HistoryViewHolder rows.
        notifyHolderAttached(((VersionHistoryAdapter.HistoryViewHolder) holder));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VersionHistoryAdapter.HistoryViewHolder itemHolder = (VersionHistoryAdapter.HistoryViewHolder) holder;
        bindItem(itemHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Remember the last scroll direction for the item entry animation.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is negative when the content scrolls toward its start; a dy of 0 keeps the
                // previous direction.
                if (dy < 0) {
                    isScrollingUp = true;
                } else if (dy > 0) {
                    isScrollingUp = false;
                }
            }
        });
    }

    public void notifyHolderAttached(HistoryViewHolder itemHolder) {
        // Calls the base adapter's onViewAttachedToWindow directly, because this class's own
        // override routes here.
        super.onViewAttachedToWindow(itemHolder);
    }

    private void animateItemIn(View view) {
        ObjectAnimator anim;
        // Picks the holder pair that matches the last scroll direction; every animation shares the
        // same holders.
        if (isScrollingUp) {
            anim = ObjectAnimator.ofPropertyValuesHolder(view,
                                                         translationYFromAbove,
                                                         rotationXFromAbove);
        } else {
            anim = ObjectAnimator.ofPropertyValuesHolder(view,
                                                         translationYFromBelow,
                                                         rotationXFromBelow);
        }
        // Runs for 400 ms on a fast-out slow-in curve and ends at the row's normal position, lying
        // flat.
        anim.setDuration(400);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.start();
    }

    public SortedList<HistoryItem> getItems() {
        // Returns the live list. Adding to it goes through the callback above, so rows land in
        // their sorted place and the adapter is notified.
        return items;
    }

    public void setItems(SortedList<HistoryItem> items) {
        // Replaces the list that getItemCount and bindItem read; no notify call is made here.
        this.items = items;
    }

    public static class HistoryItem {

        private String version;
        private String title;
        private String url;
        private String time;
        private String detail;

        public HistoryItem(String version, String title, String url, String time, String detail) {
            this.version = version;
            this.title = title;
            this.url = url;
            this.time = time;
            this.detail = detail;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(final String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(final String url) {
            this.url = url;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(final String detail) {
            this.detail = detail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        // Sorts in descending order of version.
        public static int compareByVersion(HistoryItem a, HistoryItem b) {
            // Versions compare as plain strings, character by character, with b first to reverse
            // the order, so "2.1" sorts ahead of "2.0". Both versions must be non-null.
            return b.version.compareTo(a.version);
        }

        public static boolean hasSameContent(HistoryItem a, HistoryItem b) {
            // Equal when both titles are null or are equal strings; a non-null title on a with a
            // null one on b gives false.
            return (a.getTitle() == null) ? b.getTitle() == null
                    : a.getTitle().equals(b.getTitle());
        }

        public static boolean hasSameTitle(HistoryItem a, HistoryItem b) {
            // Same test as hasSameContent: the titles must be equal, and two nulls count as equal.
            return (a.getTitle() == null) ? b.getTitle() == null
                    : a.getTitle().equals(b.getTitle());
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView timeView;
        public ImageView detailView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain these ids; a missing one leaves its field null.
            titleView = (TextView) itemView.findViewById(R.id.tv_update_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_update_time);
            detailView = (ImageView) itemView.findViewById(R.id.iv_update_version_detail);
        }
    }

    private OnItemClickListener listener;

    public VersionHistoryAdapter.HistoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.echo_version_history_item, parent, false);
        return new VersionHistoryAdapter.HistoryViewHolder(itemView);
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(VersionHistoryAdapter.HistoryViewHolder holder, final int position) {
        // The row's index comes from the holder's layout position rather than the position
        // argument, and it is fixed into the click listener when the row is bound.
        final int pos = holder.getLayoutPosition();
        final HistoryItem item = items.get(pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each click, so one set after binding is still used; with
                // none set, clicks do nothing.
                if (listener != null) {
                    listener.onItemClick(v, pos);
                }
            }
        });
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getTime());
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

}
