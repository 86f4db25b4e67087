/*
 * Adapts a single list that shows remind rows first, then notification rows, then feed rows, and
 * maps each list position into one of those three sections. getCount adds the three section sizes,
 * and getItemViewType, getFeedData and getNotification subtract the sizes of the earlier sections
 * to find a row's index. setRemind builds the remind ids and the notifications from the cached
 * new-number counts and then asks the fragment to redraw. The MFeedData statics turn feeds into
 * typed rows. The delete callbacks call FeedApi and drop the affected rows or comments when a
 * request succeeds.
 */
package com.ixronix.echo.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.feed.FeedNotification;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedRemind;
import com.ixronix.echo.data.model2.feed.MFollowChannelRecommend;
import com.ixronix.echo.data.model2.feed.MFriendLikeSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.holder.FeedActionListener;
import com.ixronix.echo.ui.adapter.holder.FeedBottomHolder;
import com.ixronix.echo.ui.adapter.holder.FeedHolder;
import com.ixronix.echo.ui.adapter.holder.NotificationHolder;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.feed.FeedPicUploadTask;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.TextSpanUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holders receive this adapter as their listener through setFeedDeleteListener(this), so their
 * delete, comment-delete and refresh actions come back to the methods below.
 */
public class FeedAdapter extends BaseListAdapter<FeedAdapter.MFeedData> implements FeedActionListener {

    /**
     * The values run from 0 to 6, which matches the 7 returned by getViewTypeCount. Because
     * TYPE_FEED and TYPE_ORIGINAL_FEED are 0 and 1, code elsewhere can test for a feed row with
     * type <= 1.
     */
    private static final int TYPE_FEED = 0, TYPE_ORIGINAL_FEED = 1, TYPE_REMIND = 2, TYPE_NOTIFICATION = 3,
            TYPE_MUSIC = 4, TYPE_CHANNEL = 5, TYPE_LABEL = 6;

    /**
     * feedApi is built in the constructor, while notificationApi is created lazily on the first
     * notification dismissal.
     */
    private FeedApi notificationApi, feedApi;

    private MFeedRemind remind;
    /**
     * One remind row is shown per id, and the size of this list sets how many positions the remind
     * section takes at the top; null counts as zero rows.
     */
    private List<Integer> remindIds;
    /**
     * Horizontal padding for the RelativeLayout that wraps each music row.
     */
    private int padding = ViewUtils.dp2Px(6.0F);
    private List<FeedNotification> notifications;
    /**
     * Last cached new-number snapshot seen by setRemind.
     */
    private MNewNum newNum;

    public FeedAdapter(BaseFragment fragment) {
        super(fragment);
        feedApi = new FeedApi(fragment.getVolleyTag());
        // The adapter stays registered with EventBus until release() unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        // With 2 remind ids, 1 notification and 10 feed rows, the count is 13. The no-data view is
        // updated on every count query.
        int count = super.getCount() + getRemindCount() + getNotificationCount();
        updateNoDataView(count);
        return count;
    }

    /**
     * Counts only the MFeedData rows, leaving out the remind and notification sections.
     */
    public int getFeedCount() {
        return super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 reminds and 1 notification, positions 0–1 are reminds, position 2 is the
        // notification, and position 3 onward maps to dataList index position − 3.
        if (position < getRemindCount()) {
            return TYPE_REMIND;
        } else if (position < getRemindCount() + getNotificationCount()) {
            return TYPE_NOTIFICATION;
        } else {
            MFeedData data = getFeedData(position);
            return data.type;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder = null;
        // Feed rows use FeedHolder, which is a recycler-style holder rather than a BaseHolder.
        FeedHolder feedHolder = null;
        if (convertView == null) {
            // A new view is built for each type. ListView only passes back a convertView of the
            // same view type, so the recycled branch below can trust the view's tag.
            switch (getItemViewType(position)) {
                case TYPE_MUSIC:
                    // The music holder's view is wrapped in a padded container, and the holder is
                    // put on the container's tag so the recycled path can find it.
                    View view = inflateView(R.layout.item_explore_rectanle, null);
                    holder = new VoiceDetailsHolder(view);
                    RelativeLayout container = new RelativeLayout(fragment.getActivity());
                    container.setPadding(padding, 0, padding, 0);
                    container.setTag(holder);
                    container.addView(holder.getView());
                    convertView = container;
                    break;
                case TYPE_CHANNEL:
                    holder = new ChannelRecommendHolder(fragment);
                    convertView = holder.getView();
                    break;
                case TYPE_FEED:
                    feedHolder = new FeedHolder(fragment, false).setFeedDeleteListener(this);
                    convertView = feedHolder.getView();
                    break;
                case TYPE_ORIGINAL_FEED:
                    feedHolder = new FeedHolder(fragment, true).setFeedDeleteListener(this);
                    convertView = feedHolder.getView();
                    break;
                case TYPE_REMIND:
                    holder = new RemindHolder(this);
                    convertView = holder.getView();
                    break;
                case TYPE_NOTIFICATION:
                    NotificationHolder notificationHolder = new NotificationHolder(this);
                    holder = notificationHolder;
                    notificationHolder.setDeleteListener(notificationClickListener);
                    convertView = holder.getView();
                    break;
                case TYPE_LABEL:
                    holder = new LabelHolder(fragment);
                    convertView = holder.itemView;
                    break;
            }
            // Each new holder is added to the inherited holders list, which refreshHead scans.
            if (holder != null) {
                holders.add(holder);
                holder.setContext(fragment);
            } else if (feedHolder != null) {
                holders.add(feedHolder);
            }
        } else {
            // On a recycled view, the tag tells a FeedHolder apart from every other holder, which
            // is a BaseHolder.
            if (convertView.getTag() instanceof FeedHolder) {
                feedHolder = (FeedHolder) convertView.getTag();
            } else {
                holder = (BaseHolder) convertView.getTag();
            }
        }
        if (holder != null || feedHolder != null) {
            if (feedHolder != null) {
                feedHolder.bind(getFeedData(position).getFeed());
            } else if (holder instanceof RemindHolder) {
                // Remind rows fill positions 0 to remindCount − 1, so the position is used as the
                // index into remindIds directly.
                holder.bindData(remindIds.get(position));
            } else if (holder instanceof VoiceDetailsHolder) {
                holder.bindData(getFeedData(position).getMusic());
                holder.setContext(fragment);
                // Because && binds tighter than ||, the divider is hidden when the next row is a
                // feed (type 0 or 1) or a label, or when this is the last row. It stays visible
                // before another music row or a channel row. getFeedData returns null only past
                // the end, and the last-row check covers that case.
                MFeedData nextData = getFeedData(position + 1);
                if (nextData != null && (nextData.type <= 1 || nextData.type == TYPE_LABEL)
                        || position == getCount() - 1) {
                    holder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof SquareRowHolder) {
                holder.bindData(getFeedData(position).getChannel());
                holder.setContext(fragment);
            } else if (holder instanceof LabelHolder) {
                MFeedData data = getFeedData(position);
                LabelHolder labelHolder = (LabelHolder) holder;
                labelHolder.bind(data.name);
                labelHolder.getNameLeftView().setText(data.nameLeft);
                labelHolder.getNameRightView().setText(data.nameRight);
                labelHolder.setTime(data.time);
            } else if (holder instanceof ChannelRecommendHolder) {
                MFeedData data = this.getFeedData(position);
                ChannelRecommendHolder channelRecommendHolder = (ChannelRecommendHolder) holder;
                channelRecommendHolder.bind(data.getChannel());
            } else {
                // The remaining holder type is the notification row, which gets its notification
                // by position minus the remind count.
                holder.bindData(getNotification(position));
            }
        }
        return convertView;
    }

    /**
     * Converts a list position into a dataList index by subtracting both leading sections. It
     * returns null when the list is empty or the index runs past the end. Callers pass positions
     * that fall in the feed section.
     */
    public MFeedData getFeedData(int position) {
        if (!SettingsUtils.isCollectionEmpty(dataList)) {
            int index = position - getRemindCount() - getNotificationCount();
            if (dataList.size() > index) {
                return dataList.get(index);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Subtracts only the remind count, because the notification section starts right after the
     * remind rows.
     */
    private FeedNotification getNotification(int position) {
        if (!SettingsUtils.isCollectionEmpty(notifications)) {
            int index = position - getRemindCount();
            if (notifications.size() > index) {
                return notifications.get(index);
            } else {
                return null;
            }
        }
        return null;
    }

    private int getRemindCount() {
        return remindIds == null ? 0 : remindIds.size();
    }

    private int getNotificationCount() {
        return notifications == null ? 0 : notifications.size();
    }

    public void setData(List<MFeedData> dataList) {
        // Replaces the feed rows through the base class. The remind and notification sections are
        // left as they are.
        super.replaceItems(dataList);
    }

    @Override
    public void removeBadItems() {
        // Drops every row whose bad() returns true. Any exception ends the pass silently, so rows
        // after that point stay unchecked.
        try {
            Iterator<MFeedData> it = dataList.iterator();
            while (it.hasNext()) {
                MFeedData data = it.next();
                if (data.bad()) {
                    it.remove();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void loadImage(String url, ImageView image, int defaultImgId) {
        try {
            // A memory-cache hit is shown at once and skips the base loader. A miss, or an
            // exception from the cache lookup, which is printed, falls through to super.loadImage.
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                return;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.loadImage(url, image, defaultImgId);
    }

    public void setRemind(MFeedRemind remind) {
        // Ids are added in a fixed order: 2007, then 1000, 1002 and 1003 for the friend counts,
        // then at most one of 1005 or 1004. For example, user_guide 1, direct_friend 3 and phone 0
        // give [2007, 1000, 1005]. A null remind gives an empty list, which means no remind rows.
        List<Integer> ids = new ArrayList<Integer>();
        this.remind = remind;
        if (remind != null) {
            if (remind.getUser_guide() == 1) {
                ids.add(Integer.valueOf(2007));
            }
            if (remind.getDirect_friend() >= 1) {
                ids.add(Integer.valueOf(1000));
            }
            if (remind.getDirect_friend_begin() >= 1) {
                ids.add(Integer.valueOf(1002));
            }
            if (remind.getIndirect_friend() >= 1) {
                ids.add(Integer.valueOf(1003));
            }
            // user_info_complete must be non-null whenever remind is non-null. 1004 is added only
            // when phone is non-zero and other is 0.
            if (remind.getUser_info_complete().getPhone() == 0) {
                ids.add(Integer.valueOf(1005));
            } else if (remind.getUser_info_complete().getOther() == 0) {
                ids.add(Integer.valueOf(1004));
            }
        }

        MNewNum newNum = NewNumManager.getInstance().getCachedNewNum();
        // Notifications are rebuilt only when a cached snapshot exists; otherwise the previous
        // list stays in place. The order is invited_tip (type 5), each invite_tip (type 4),
        // new_mobile_friend_info (type 1), each sound_move_tip (type 3), then each
        // sound_commend_tip (type 2). So one invite and two commended sounds give types [4, 2, 2].
        if (newNum != null) {
            this.newNum = newNum;
            // Built from the cached counts and assigned to the adapter's notifications
            notifications = new ArrayList<FeedNotification>();
            if (newNum.invited_tip != null) {
                FeedNotification feedNotification = new FeedNotification(5);
                feedNotification.setFriend(newNum.invited_tip);
                notifications.add(feedNotification);
            }
            if (!SettingsUtils.isCollectionEmpty(newNum.invite_tip)) {
                for (MAccount account : newNum.invite_tip) {
                    FeedNotification feedNotification = new FeedNotification(4);
                    feedNotification.setFriend(account);
                    notifications.add(feedNotification);
                }
            }
            if (newNum.new_mobile_friend_info != null) {
                FeedNotification feedNotification = new FeedNotification(1);
                feedNotification.setFriend(newNum.new_mobile_friend_info);
                notifications.add(feedNotification);
            }
            if (!SettingsUtils.isCollectionEmpty(newNum.sound_move_tip)) {
                for (MVoiceDetails sound : newNum.sound_move_tip) {
                    FeedNotification feedNotification = new FeedNotification(3);
                    feedNotification.setSound(sound);
                    notifications.add(feedNotification);
                }
            }
            if (!SettingsUtils.isCollectionEmpty(newNum.sound_commend_tip)) {
                for (MVoiceDetails sound : newNum.sound_commend_tip) {
                    FeedNotification feedNotification = new FeedNotification(2);
                    feedNotification.setSound(sound);
                    notifications.add(feedNotification);
                }
            }
        }
        // The ids are stored last, and refreshDate then redraws with both the new reminds and the
        // new notifications.
        this.remindIds = ids;
        fragment.refreshDate();
    }

    /**
     * Receives MNewNum events posted on EventBus on the main thread. The body is empty, so such
     * events change nothing here.
     */
    public void onEventMainThread(MNewNum newNum) {
    }

    /**
     * Compares the two notification fields with !=. Any exception, such as one caused by a null
     * argument, is treated as a change.
     */
    private boolean isNotificationChanged(MNewNum newNum, MNewNum oldNum) {
        try {
            return newNum.notification != oldNum.notification;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Returns false if either remind or its user_info_complete is null, so two null reminds count
     * as different. Otherwise all five counters must match.
     */
    private boolean isRemindSame(MFeedRemind remind, MFeedRemind other) {
        if (remind == null || other == null || remind.getUser_info_complete() == null
                || other.getUser_info_complete() == null) {
            return false;
        }
        return remind.getDirect_friend() == other.getDirect_friend()
                && remind.getDirect_friend_begin() == other.getDirect_friend_begin()
                && remind.getIndirect_friend() == other.getIndirect_friend()
                && (remind.getUser_info_complete().getOther() == other.getUser_info_complete()
                        .getOther())
                && (remind.getUser_info_complete().getPhone() == other.getUser_info_complete()
                        .getPhone());
    }

    /**
     * Replaces the ids without calling refreshDate, so the caller must trigger the redraw.
     */
    public void setRemindIds(List<Integer> remindIds) {
        this.remindIds = remindIds;
    }

    public List<Integer> getRemindIds() {
        return remindIds;
    }

    @Override
    public TypeToken<ArrayList<MFeedData>> getTypeToken() {
        return new TypeToken<ArrayList<MFeedData>>() {
        };
    }

    /**
     * Rebinds the bottom holders that currently show the given feed.
     */
    @Override
    public void refreshHead(MFeed refreshFeed) {
        if (holders != null) {
            for (Clearable clear : holders) {
                // Non-BaseHolder entries become null here, so only the FeedHolder check can match
                // them.
                BaseHolder holder = clear instanceof BaseHolder ? (BaseHolder) clear : null;
                // Holders are matched to the feed by reference. FeedHolders showing this feed are
                // skipped, and only FeedBottomHolders are rebound.
                if (clear instanceof FeedHolder && ((FeedHolder) clear).getItem() == refreshFeed) {
                    continue;
                } else if (holder instanceof FeedBottomHolder && holder.getItem2() == refreshFeed) {
                    holder.bindData(refreshFeed);
                }
            }
        }
    }

    /**
     * Matches by object identity, not by id. It returns the first matching row, or null if none
     * matches.
     */
    public MFeedData findFeedData(MFeed feed) {
        for (MFeedData data : this.getItems()) {
            if (data.getFeed() == feed) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void delete(final MFeed feed) {
        if (feed != null && feed.delete) {
            removeFeedData(feed);
        } else if (feed != null && feed.getPublisher() != null) {
            if (feed.getActivity_id() == 0) {
                removeItem(findFeedData(feed));
                FeedPicUploadTask.cancelUpload(feed);
                return;
            }
            ((EchoBaseFragment) fragment).addProgressBar();
            feedApi.deleteFeed(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    hideProgress();
                    removeFeedData(feed);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                }
            }, "" + feed.getActivity_id(), feed.getPublisher()
                    .getId());
        }
    }

    /**
     * Removes only the first row holding this exact feed object, then refreshes and returns true.
     * It returns false when nothing matches or there are no items.
     */
    boolean removeFeedData(MFeed feed) {
        List<MFeedData> datas = this.getItems();
        if (datas == null) {
            return false;
        }
        Iterator<MFeedData> iterator = datas.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFeed() == feed) {
                iterator.remove();
                fragment.refreshDate();
                return true;
            }
        }
        return false;
    }

    /**
     * The notification is removed and redrawn before the request is sent, and neither response
     * puts it back. soundId is sent only for types 2 and 3, and targetId only for type 4. For
     * example, a type 4 friend invite sends soundId null and the friend's id.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof FeedNotification) {
                final FeedNotification notification = (FeedNotification) view.getTag();
                notifications.remove(notification);
                fragment.refreshDate();
                showProgress();
                if (notificationApi == null) {
                    notificationApi = new FeedApi(fragment.getVolleyTag());
                }
                int type = notification.getType();
                String soundId = null;
                if (notification.getSound() != null && (type == 2 || type == 3)) {
                    soundId = notification.getSound().getId();
                }
                String targetId = null;
                if (type == 4 && notification.getFriend() != null) {
                    targetId = notification.getFriend().getId();
                }
                notificationApi.removeFeedBox(new ResponseListener<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        // After release(), a success response returns without hiding progress. The
                        // error path hides progress unconditionally.
                        if (isReleased()) return;

                        hideProgress();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                    }
                }, type, soundId, targetId);
            }
        }
    };

    @Override
    public void release() {
        super.release();
        notificationClickListener = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks only at feed rows (type <= 1) and matches them by id string. It copies the new fields
     * into the existing MFeed object, so holders that compare by reference still match. Only the
     * first match is updated and redrawn. feed must be non-null.
     */
    public void updateFeed(MFeed feed) {
        if (this.dataList != null) {
            for (MFeedData data : dataList) {
                if (data.type <= 1) {
                    MFeed original = data.getFeed();
                    if (original != null && original.id != null && original.id.equals(feed.id)) {
                        original.copy(feed);
                        this.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void deleteComment(final MFeed feed, final MComment comment) {
        // Every object used to build the request must be non-null, or nothing happens.
        if (feed != null && feed.getPublisher() != null && feed.getComment() != null && comment != null
                && comment.getUser() != null) {
            showProgress();
            feedApi.deleteFeedComment(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    hideProgress();
                    if (feed.getComment() != null) {
                        // On success, the first comment with the same id is removed and
                        // comment_num drops by one, so 5 becomes 4. The break right after remove
                        // stops the iterator from advancing past a list that was changed directly.
                        Iterator<MComment> iterator = feed.getComment().iterator();
                        while (iterator.hasNext()) {
                            MComment item = iterator.next();
                            if (item != null && item.getId() != null && item.getId().equals(comment.getId())) {
                                feed.getComment().remove(item);
                                feed.setComment_num(feed.getComment_num() - 1);
                                break;
                            }
                        }
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                }
            }, "" + feed.getActivity_id(), feed.getPublisher()
                    .getId(), comment.getId(), comment.getUser().getId());
        }
    }

    /**
     * Collects, in row order, each row's music, its channel sounds and its feed's sound.
     * Duplicates are kept. It returns null only when dataList is null; otherwise the list may be
     * empty.
     */
    public List<MVoiceDetails> getAllMusic() {
        if (dataList != null) {
            List<MVoiceDetails> allMusics = new ArrayList<MVoiceDetails>();
            for (MFeedData data : dataList) {
                if (data.music != null) {
                    allMusics.add(data.music);
                }
                if (data.channelMusic != null && CollectionUtils.isNotEmpty(data.channelMusic.getSounds())) {
                    allMusics.addAll(data.channelMusic.getSounds());
                }
                if (data.feed != null && data.feed.getSound() != null) {
                    allMusics.add(data.feed.getSound());
                }
            }
            return allMusics;
        }
        return null;
    }

    /**
     * One list row, whose type decides which field is read: feed for types 0 and 1, music for 4,
     * channelMusic for 5, and the label fields for 6.
     */
    public static class MFeedData extends BaseModel {
        int type = -1;// 类型
        MFeed feed;// 动态
        MVoiceDetails music;// 声音
        CharSequence name;
        public CharSequence nameLeft;
        public CharSequence nameRight;
        String time;
        MFollowChannelRecommend channelMusic; // 关注频道
        int mUploadType = 0; // 本地上传类型
        /**
         * A single span shared by every row. Its click handler does nothing, and getFriendNameText
         * resets its color on each call.
         */
        private static TextSpanUtils.ClickListenerSpan contentClick;
        static {
            contentClick = new TextSpanUtils.ClickListenerSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        public MFeed getFeed() {
            return feed;
        }

        public MVoiceDetails getMusic() {
            return music;
        }

        public MFollowChannelRecommend getChannel() {
            return channelMusic;
        }

        public static void setData(ArrayList props, MFeed feed) {
            // Each feed becomes exactly one kind of row. A channel recommendation takes priority,
            // then friend-liked sounds, then the isOriginal check. A null feed adds nothing.
            if (feed == null) {
                return;
            }
            if (feed.getFollow_channel_recommend() != null) {
                addChannelRecommend(props, feed.getFollow_channel_recommend());
            } else if (feed.getFriend_like_sound() != null) {
                addFriendCommend(props, feed.getFriend_like_sound());
            } else if (feed.isOriginal()) {
                MFeedData data = new MFeedData();
                data.feed = feed;
                data.type = TYPE_ORIGINAL_FEED;
                props.add(data);
            } else {
                MFeedData data = new MFeedData();
                data.feed = feed;
                data.type = TYPE_FEED;
                props.add(data);
            }
        }

        public static void addChannelRecommend(ArrayList props, MFollowChannelRecommend recommend) {
            MFeedData data = new MFeedData();
            data.type = TYPE_CHANNEL;
            data.channelMusic = recommend;
            props.add(data);
        }

        /**
         * Each group adds one label row followed by one music row per sound. Groups of 3 and 1
         * sounds give label, m, m, m, label, m, which is 6 rows. getSounds must be non-null.
         */
        public static void addFriendCommend(ArrayList props, ArrayList<MFriendLikeSound> likeSounds) {
            if (likeSounds != null) {
                for (MFriendLikeSound like : likeSounds) {
                    ArrayList<MAccount> naccount = like.getUsers();
                    ArrayList<MVoiceDetails> sounds = like.getSounds();
                    MFeedData data = new MFeedData();
                    CharSequence[] friendNameText = getFriendNameText(naccount);
                    // The label's name is the span text, nameLeft is empty, nameRight is the count
                    // text, and time is null.
                    data.setLabel(friendNameText[0], "", friendNameText[1], null);
                    props.add(data);
                    for (MVoiceDetails music : sounds) {
                        MFeedData musicData = new MFeedData();
                        musicData.type = TYPE_MUSIC;
                        musicData.music = music;
                        props.add(musicData);
                    }
                }
            }
        }

        private static CharSequence[] getFriendNameText(ArrayList<MAccount> mAccounts) {
            // The count uses the full size. One account gives "/@" with "1" plus like_too, and 5
            // accounts give two placeholders with the etc text, "5" and like_too.
            StringBuffer name = new StringBuffer();
            StringBuffer number = new StringBuffer();
            final int accountCount = mAccounts.size();
            for (int i = 0; i < accountCount; i++) {
                // At most two "/@" placeholders are written. With 3 accounts, name is "/@、/@" and
                // number is the etc text, then "3", then the like_too text. With 2 accounts name
                // is also "/@、/@".
                if (i == 2) {
                    number.append(AppConfig.getApplication().getString(R.string.etc));
                    break;
                }
                if (i > 0) {
                    name.append("、");
                }
                name.append("/@");
            }
            number.append(mAccounts.size()).append(AppConfig.getApplication().getString(R.string.like_too));
            contentClick.setColor(Color.parseColor("#00AE05"));
            return new CharSequence[] {
                    TextSpanUtils.buildSpannableText(null, mAccounts, null, name.toString(), false,
                            false, null, 0xFF6ED56C, Color.TRANSPARENT),
                    number
            };
        }

        /**
         * Setting a label also switches the row to TYPE_LABEL.
         */
        public void setLabel(CharSequence name, CharSequence nameLeft, CharSequence nameRight, String time) {
            this.name = name;
            this.nameLeft = nameLeft;
            this.nameRight = nameRight;
            this.time = time;
            this.type = TYPE_LABEL;
        }

        /**
         * Always marks the row as TYPE_ORIGINAL_FEED, without the isOriginal check that setData
         * performs.
         */
        public void setFeed(MFeed feed) {
            this.feed = feed;
            type = TYPE_ORIGINAL_FEED;
        }

        public int getUploadType() {
            return mUploadType;
        }

        /**
         * Only stored and returned here; it defaults to 0.
         */
        public void setUploadType(int uploadType) {
            this.mUploadType = uploadType;
        }
    }
}
