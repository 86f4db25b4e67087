/*
 * Builds the rows of a discovery list from DiscoveryItem entries. Each entry's viewType picks the
 * holder that draws the row and the field (album, mvs, event, topic or title) that gets bound to
 * it. getView creates a holder only when ListView has no view to recycle, and sets up the three
 * section headers once at that point. When a view is reused, getView takes the holder back from
 * the view's tag before binding. The header "more" links open the MV list or the event list
 * through throttled listeners, and setSelectedPosition marks one topic row for a "new" badge.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.AlbumHolder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.DayLabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.EventViewHolder;
import com.ixronix.echo.ui.adapter.holder.LabelWithMoreHolder;
import com.ixronix.echo.ui.adapter.holder.TopicViewHolder;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.mv.EchoMvListActivity;
import com.ixronix.echo.ui2.mv.MvListHolder;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class DiscoveryAdapter extends BaseListAdapter<DiscoveryAdapter.DiscoveryItem> {
    public static final int TYPE_EVENT_HEADER = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_EVENT_ITEM = 2;
    public static final int TYPE_TOPIC_HEADER = 3;
    public static final int TYPE_TOPIC_ITEM = 4;
    public static final int TYPE_VIDEO_HEADER = 5;
    public static final int TYPE_MV_LIST = 6;
    public static final int TYPE_ALBUM_ITEM = 7;
    /**
     * Must stay one above the highest type value (7), because ListView requires every
     * getItemViewType result to be below getViewTypeCount.
     */
    public static final int TYPE_COUNT = 8;

    /**
     * -1 matches no list position, so by default no topic row shows the badge.
     */
    private int selectedPosition = -1;

    public DiscoveryAdapter(BaseFragment f) {
        super(f);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Holds one row's data, and only the field that matches viewType is read. For example, a
     * TYPE_TOPIC_ITEM entry needs topic set, while the header types read no field at all.
     */
    public static class DiscoveryItem {
        public String title;
        public ArrayList<MMv> mvs;
        public int viewType;
        public MEvent event;
        public MTopic topic;
        public MAlbum album;

        public DiscoveryItem(int viewType) {
            this.viewType = viewType;
        }
    }

    private View.OnClickListener onVideoClick = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // Returns quietly when the fragment is gone or detached, because both activity
            // launches below need it.
            if (fragment == null || fragment.getActivity() == null) return;
            // Viewing MVs requires login, so a logged-out user is sent to the login screen
            // instead.
            if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                EchoLoginActivity.open(fragment.getActivity());
            } else {
                EchoMvListActivity.open(fragment);
            }
        }
    };
    private View.OnClickListener onEventClick = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // Unlike the video link, the event list opens without a login check.
            if (fragment == null) return;
            EchoEventListActivity.open(fragment);
        }
    };

    @Override
    public TypeToken<ArrayList<DiscoveryItem>> getTypeToken() {
        // The anonymous subclass keeps the full generic type ArrayList<DiscoveryItem>, which Gson
        // cannot recover at runtime from an erased class.
        return new TypeToken<ArrayList<DiscoveryItem>>() {
        };
    }

    public ArrayList<MEvent> events;

    @Override
    public void clearHolders() {
        // Drops the event data and the event listener along with the holders.
        super.clearHolders();
        events = null;
        onEventClick = null;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BaseHolder holder = null;
        // Header text, icon and listener are set only here. This works because ListView only hands
        // back a recycled view of the same view type, so a reused header already carries its
        // setup.
        if (convertView == null) {
            if (type == TYPE_ALBUM_ITEM) {
                holder = new AlbumHolder(fragment);
            } else if (type == TYPE_VIDEO_HEADER) {
                LabelWithMoreHolder h = new LabelWithMoreHolder<>(fragment);
                holder = h;
                h.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_gray, 0, 0, 0);
                h.titleText.setText(R.string.find_echo_video);
                h.setMoreClickListener(onVideoClick);
            } else if (type == TYPE_MV_LIST) {
                holder = new MvListHolder(fragment, R.layout.item_discovery_mv_container);
            } else if (type == TYPE_EVENT_HEADER) {
                LabelWithMoreHolder h = new LabelWithMoreHolder<>(fragment);
                holder = h;
                h.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_event_gray, 0, 0, 0);
                h.titleText.setText(R.string.find_echo_campaign);
                h.setMoreClickListener(onEventClick);
            } else if (type == TYPE_EVENT_ITEM) {
                holder = new EventViewHolder(fragment);
            } else if (type == TYPE_TOPIC_HEADER) {
                LabelWithMoreHolder h = new LabelWithMoreHolder<>(fragment);
                holder = h;
                h.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_topic_gray, 0, 0, 0);
                h.titleText.setText(R.string.find_tab_topics);
                // The topic section has no "more" target. INVISIBLE hides the link but keeps its
                // space, so this header lays out like the other two.
                h.moreText.setVisibility(View.INVISIBLE);
            } else if (type == TYPE_TITLE) {
                holder = new DayLabelViewHolder(fragment);
            } else if (type == TYPE_TOPIC_ITEM) {
                holder = new TopicViewHolder(fragment);
            }
            if (holder != null) {
                convertView = holder.getView();
            }
        } else {
            // Expects the holder to have been stored as the view's tag when it was created.
            holder = (BaseHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike. Header types have no branch
        // here because their content is fixed at creation.
        if (holder != null) {
            DiscoveryItem item = getItemAt(position);
            if (type == TYPE_ALBUM_ITEM) {
                ((AlbumHolder) holder).bindData(item.album);
            } else if (type == TYPE_MV_LIST) {
                ((MvListHolder) holder).bindData(item.mvs);
            } else if (type == TYPE_EVENT_ITEM) {
                ((EventViewHolder) holder).bindData(item.event);
            } else if (type == TYPE_TITLE) {
                ((DayLabelViewHolder) holder).titleText.setText(item.title);
            } else if (type == TYPE_TOPIC_ITEM) {
                TopicViewHolder h = (TopicViewHolder) holder;
                // The badge is set from the current selection on every bind. A recycled row that
                // showed it before therefore loses it when it is bound to another position.
                h.setNewVisible(isSelected(position));
                h.bindData(item.topic);
            }
        }
        return convertView;
    }

    private boolean isSelected(int position) {
        return position == selectedPosition;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
}
