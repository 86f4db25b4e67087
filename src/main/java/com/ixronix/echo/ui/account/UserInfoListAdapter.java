/*
 * Backs a user's profile list that mixes voices, music videos, feeds, liked sounds, channels and
 * playlists, picking a row type from each item's user_info_type and building or recycling a
 * matching holder for it. Row taps start playback or open a SoundEditDialog, whose edit and delete
 * choices come back through the listener methods here. Likes are applied to the item at once and
 * rolled back if the request fails, with one request in flight per media kind. Feed and voice
 * deletions call FeedApi or SoundApi and update the list on success. UserInfoPages carries each
 * section's lists, paging state and more-data flags, and gathers their voices for playback.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.BaseUserInfoListModel;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.DefaultSoundPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.FeedActionListener;
import com.ixronix.echo.ui.adapter.holder.FeedHolder;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.record.EditSoundInfoActivity;
import com.ixronix.echo.ui.record.SoundEditDialog;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserInfoListAdapter extends BaseListAdapter<BaseUserInfoListModel> implements View.OnLongClickListener, FeedActionListener, SoundEditDialog.ActionListener {
    /**
     * userId is the profile owner. It is handed to video holders and compared with the current
     * user's key prefix before the long-press menu opens.
     */
    public UserInfoListAdapter(BaseFragment fragment, String userId) {
        super(fragment);
        this.userId = userId;
    }

    private String userId;

    /**
     * Returns the position itself as the item, matching getItemId.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public TypeToken<ArrayList<BaseUserInfoListModel>> getTypeToken() {
        return new TypeToken<ArrayList<BaseUserInfoListModel>>() {
        };
    }

    public static final int TYPE_VOICE          = 0;
    public static final int TYPE_MV             = 1;
    public static final int TYPE_FEED_ORIGINAL = 2;//自己发的原创
    public static final int TYPE_FEED           = 3;
    public static final int TYPE_SOUND          = 4;
    public static final int TYPE_CHANNEL        = 5;
    public static final int TYPE_PLAYLIST       = 6;
    public static final int TYPE_ALBUM          = 3;
    public static final int TYPE_LIVE           = 7;
    /**
     * Request code used when starting EditSoundInfoActivity for a voice.
     */
    public static final int REQUEST_EDIT_SOUND = 80;
    public static final int REQUEST_CODE_OTHER = 81;


    public static final int TYPE_UNKNOWN        = -1;

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Maps user_info_type to a row type: 0 voice, 1 video, 3 feed, 4 liked sound, 5 channel, 6
     * playlist; any other value, including 2, gives TYPE_UNKNOWN. For type 3 the item must be an
     * MFeed: an original feed gives TYPE_FEED_ORIGINAL (2), otherwise TYPE_FEED (3).
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).getUser_info_type() == 0) {
            return TYPE_VOICE;
        } else if (dataList.get(position).getUser_info_type() == 1) {
            return TYPE_MV;
        } else if (dataList.get(position).getUser_info_type() == 3) {
            if (((MFeed) dataList.get(position)).isOriginal()) {
                return TYPE_FEED_ORIGINAL;
            } else {
                return TYPE_FEED;
            }
        } else if (dataList.get(position).getUser_info_type() == 4) {
            return TYPE_SOUND;
        } else if (dataList.get(position).getUser_info_type() == 5) {
            return TYPE_CHANNEL;
        } else if (dataList.get(position).getUser_info_type() == 6) {
            return TYPE_PLAYLIST;
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        switch (getItemViewType(position)) {
            // default shares the TYPE_UNKNOWN block, so any unmatched type also gets an empty
            // placeholder view.
            default:
            case TYPE_UNKNOWN: {
                convertView=new View(context);
            }
            break;
            case TYPE_VOICE: {
                UserInfoVoiceHolder holder;
                if (convertView == null) {
                    holder = new UserInfoVoiceHolder(fragment);
                    convertView = holder.itemView;
                    convertView.setTag(holder);
                    holders.add(holder);
                } else {
                    holder = (UserInfoVoiceHolder) convertView.getTag();
                }
                // Listeners are set again on every bind because each one captures this call's
                // position.
                holder.bind(dataList.get(position));
                holder.moreIconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRecordMenu(SoundEditDialog.SoundType.voice, position);

                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the whole dataList as a userSounds playlist starting from the
                        // tapped item.
                        MusicManager.openPlayList(dataList, fragment, dataList.get(position), PlayMode.userSounds);
                    }
                });
                holder.likeTopIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MVoiceDetails voice = dataList.get(position);
                        // XOR with 1 flips the like flag between 0 and 1.
                        setVoiceLike(voice, voice.getIs_like() ^ 1);
                    }
                });
            }
            break;
            case TYPE_MV: {
                UserInfoVideoHolder holder;
                if (convertView == null) {
                    holder = new UserInfoVideoHolder(fragment);
                    // The video holder receives userId only when it is first created; recycled
                    // holders keep the value they already have.
                    holder.setUserId(userId);
                    convertView = holder.itemView;
                    convertView.setTag(holder);
                    holders.add(holder);
                } else {
                    holder = (UserInfoVideoHolder) convertView.getTag();
                }
                holder.bind(dataList.get(position));
                holder.moreIconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.likeTopIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MMv mv = dataList.get(position);
                        setMvLike(mv, mv.getIs_like() ^ 1);
                    }
                });
            }
            break;
            case TYPE_FEED_ORIGINAL: {
                FeedHolder holder;
                if (convertView == null) {
                    // Passing true makes this an original-feed holder, and the adapter receives
                    // its delete callback.
                    holder = FeedHolder.createStandalone(fragment, true);
                    holder.setFeedDeleteListener(this);
                    convertView = holder.getView();
                    holders.add(holder);
                } else {
                    holder = (FeedHolder) convertView.getTag();
                }
                holder.bind(dataList.get(position));
            }
            break;
            case TYPE_FEED: {
                FeedHolder holder;
                if (convertView == null) {
                    holder = FeedHolder.createStandalone(fragment, false);
                    holder.setFeedDeleteListener(this);
                    convertView = holder.getView();
                    holders.add(holder);
                } else {
                    holder = (FeedHolder) convertView.getTag();
                }
                holder.bind(dataList.get(position));
            }
            break;
            case TYPE_SOUND: {
                UserLikeHolder<MVoiceDetails> likeView;
                if (convertView == null) {
                    likeView = new UserLikeHolder<>(fragment);

                    convertView = likeView.itemView;
                    convertView.setTag(likeView);
                    holders.add(likeView);
                } else {
                    likeView = (UserLikeHolder<MVoiceDetails>) convertView.getTag();
                }
                likeView.bindDataWithPosition(dataList.get(position), TYPE_SOUND);
                // The item is stored on the row view, so the click handler reads the bound item
                // from the view rather than from a captured position.
                likeView.layoutItem.setTag(dataList.get(position));
                likeView.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MVoiceDetails startVoice = (MVoiceDetails) v.getTag();
                        // The click resets musicPlayStatus, adds the voice to the player, opens
                        // its detail page and starts a userLikeSounds playlist of every voice in
                        // the list.
                        EchoUtils.musicPlayStatus = 0;
                        MusicManager.getInstance().addVoice(startVoice);
                        EchoMusicDetailsActivity.open(fragment, startVoice);
                        MusicManager.playWithMode(startVoice, new DefaultSoundPlaylist(getVoiceList(), PlayMode.userLikeSounds));
                    }
                });
            }
            break;
            case TYPE_CHANNEL: {
                UserLikeHolder channelHolder;
                if (convertView == null) {
                    channelHolder =  new UserLikeHolder<>(fragment);
                    convertView = channelHolder.itemView;
                    convertView.setTag(channelHolder);
                    holders.add(channelHolder);
                } else {
                    channelHolder = (UserLikeHolder) convertView.getTag();
                }
                channelHolder.bindDataWithPosition(dataList.get(position), TYPE_CHANNEL);
            }
            break;
            case TYPE_PLAYLIST: {
                UserLikeHolder playListHolder;
                if (convertView == null) {
                    playListHolder =  new UserLikeHolder<>(fragment);
                    convertView = playListHolder.itemView;
                    convertView.setTag(playListHolder);
                    holders.add(playListHolder);
                } else {
                    playListHolder = (UserLikeHolder) convertView.getTag();
                }
                playListHolder.bindDataWithPosition(dataList.get(position), TYPE_PLAYLIST);
            }
            break;
        }
        return convertView;
    }

    /**
     * Keeps only MVoiceDetails entries, in list order; a null or empty item list yields an empty
     * list.
     */
    private List<MVoiceDetails> getVoiceList() {
        List<MVoiceDetails> voiceDetails = new ArrayList<>();
        List<BaseUserInfoListModel> allList = getItems();
        if (CollectionUtils.isNotEmpty(allList)) {
            for (BaseUserInfoListModel model : allList) {
                if (model instanceof MVoiceDetails) {
                    voiceDetails.add(((MVoiceDetails) model));
                }
            }
        }
        return voiceDetails;
    }

    private SoundEditDialog recordMenu;

    /**
     * Does nothing when the fragment is null, isOnsaveCall() is true or isDestroy() is true. The
     * dialog is not editable and reports edit and delete choices back to this adapter.
     */
    private void showRecordMenu(final SoundEditDialog.SoundType type, final int position) {
        if (fragment == null || fragment.isOnsaveCall() || fragment.isDestroy()) {
            return;
        }
        recordMenu = new SoundEditDialog(type, position);
        recordMenu.setListener(this);
        recordMenu.setEditable(false);
        recordMenu.show(fragment.getFragmentManager(), SoundEditDialog.class.getName());
    }


    /**
     * Returns null instead of throwing on any failure, such as an out-of-range position;
     * deleteFeed ignores a null feed.
     */
    public BaseUserInfoListModel getItemAt2(int position) {
        try {
            return getItems().get(position);
        } catch (Exception e) {
            return null;
        }
    }

    private void deleteFeed(final MFeed feed) {
        if (null == feed)
            return;
        // The activity id is turned into a string, and the publisher id names the target user.
        String activityId = feed.getActivity_id() + "";
        String touserId = feed.getPublisher().getId();
        getFeedApi().deleteFeed(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                // The fragment must be an EchoBaseFragment for the progress bar to be hidden.
                removeItem(feed);
                ((EchoBaseFragment) fragment).hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // these error codes are handled like a successful delete
                int code = 0;
                // The code stays 0 when the error carries no base error, so only the two listed
                // codes remove the feed.
                if (error != null && VolleyErrors.baseError(error) != null) {
                    code = VolleyErrors.baseError(error).getCode();
                }
                if (code == 21303 || code == 21304) {
                    removeItem(feed);
                }
                ((EchoBaseFragment) fragment).hideProgressBar();
            }
        }, activityId, touserId);
    }

    FeedApi feedApi;

    /**
     * Built once from the fragment's Volley tag and reused for later deletes.
     */
    private FeedApi getFeedApi() {
        if (null == feedApi) {
            feedApi = new FeedApi(fragment.getVolleyTag());
        }
        return feedApi;
    }

    public MediaActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(MediaActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void release() {
        // Clears the action listener before the base release, so no callback reaches it
        // afterwards.
        actionListener = null;
        super.release();
    }

    private MediaActionListener actionListener;

    @Override
    public void delete(MFeed mFeed) {
        // Without a network connection, only a toast is shown and nothing is deleted.
        if (!SettingsUtils.isNetworkConnected(AppConfig.getApplication())) {
            SettingsUtils.showToast(AppConfig.getApplication(), R.string
                    .network_connection_msg);
            return;
        }
        deleteFeed(mFeed);
    }

    @Override
    public void refreshHead(MFeed mFeed) {
    }

    @Override
    public void deleteComment(MFeed mFeed, MComment mComment) {

    }


    public interface MediaActionListener {
        void voiceEdit();

        void voiceDelete();

        void videoEdit();

        void videoDelete();
    }
    @Override
    public void onFeedDelete(int position) {
        ((EchoBaseFragment) fragment).addProgressBar();
        // Shows the progress bar that deleteFeed's callbacks hide once the request ends.
        deleteFeed((MFeed) getItemAt2(position));
    }

    @Override
    public void onVoiceEdit(int position) {
        // Passes the voice to EditSoundInfoActivity under KEY_VOICE_INFO_ECHO; the result comes
        // back to the fragment with REQUEST_EDIT_SOUND.
        MVoiceDetails voideo = dataList.get(position);
        Intent intent = new Intent(fragment.getActivity(), EditSoundInfoActivity.class);
        intent.putExtra("KEY_VOICE_INFO_ECHO", voideo);
        fragment.startActivityForResult(intent, REQUEST_EDIT_SOUND);
    }

    @Override
    public void onVoiceDelete(final int position) {
        fragment.showProgress(AppConfig.getApplication().getString(R.string.deleting) + "...");
        // The voice is captured now, so the callbacks act on it even if positions shift while the
        // request runs.
        final MVoiceDetails voice = dataList.get(position);
        SoundApi api = new SoundApi(fragment.getVolleyTag());
        api.removeSound(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                // Both callbacks return early once the adapter is released, leaving the fragment
                // and the list untouched.
                if (isReleased()) {
                    return;
                }
                fragment.hideProgress();
                if (actionListener != null) {
                    actionListener.voiceDelete();
                }
                // On success the entry leaves both the list and the play history. Both use the
                // voice captured when the delete started.
                dataList.remove(voice);
                PlayHistoryDBHelper.getInstance().deleteById(voice.getId());
                notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isReleased()) {
                    return;
                }
                // On failure only the progress indicator is cleared; the voice stays in the list.
                fragment.hideProgress();
            }
        }, voice);


    }

    @Override
    public void onVideoEdit(int position) {


    }

    @Override
    public void onVideoDelete(int position) {

    }

    public void refreshVoice(MVoiceDetails voice) {

        // Each entry whose id equals the given voice's id is replaced in place at the same index.
        // Every entry is cast to MVoiceDetails, so the list must hold only voices, and their ids
        // must be non-null.
        for (int i = 0; i < getCount(); i++) {
            MVoiceDetails vo = (MVoiceDetails) getItems().get(i);
            if (vo != null) {
                if (vo.id.equals(voice.id)) {
                    getItems().remove(i);
                    getItems().add(i, voice);
                    notifyDataSetChanged();
                }
            }
        }
    }

    private SoundApi voiceLikeApi;
    private LiveApi2 mvLikeApi;
    private BaseRequest mvLikeRequest = null;
    private BaseRequest voiceLikeRequest = null;

    /**
     * Updates the item first and sends the request afterwards; while mvLikeRequest is pending, a
     * second call returns without change. For example, is_like 0 and like_count 10 become 1 and
     * 11, and a failed request sets them back to 0 and 10.
     */
    public void setMvLike(final MMv mv, final int like) {
        if (null == mvLikeRequest) {
            mv.setIs_like(like);
            if (like == 1) {
                mv.setLike_count(mv.getLike_count() + 1);
            } else {
                mv.setLike_count(mv.getLike_count() - 1);
            }
            notifyDataSetChanged();
        } else {
            return;
        }
        if (mvLikeApi == null) {
            mvLikeApi = new LiveApi2(fragment.getVolleyTag());
        }
        if (mvLikeRequest != null) {
            mvLikeRequest.release();
        }
        mvLikeRequest = mvLikeApi.likeMusicVideo(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                mvLikeRequest = null;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the pending request lets the next tap through, and the flag and count
                // revert to their values from before the tap.
                mvLikeRequest = null;
                mv.setIs_like(like ^ 1);
                if (like == 1) {
                    mv.setLike_count(mv.getLike_count() - 1);
                } else {
                    mv.setLike_count(mv.getLike_count() + 1);
                }
                notifyDataSetChanged();
            }
        }, mv.getId(), like, 2);
    }

    /**
     * Same optimistic flow as setMvLike, guarded by voiceLikeRequest. A tap from is_like 1 with 5
     * likes shows 0 and 4, and an error restores 1 and 5.
     */
    public void setVoiceLike(final MVoiceDetails voice, final int islike) {
        if (null == voiceLikeRequest) {
            voice.setIs_like(islike);
            if (islike == 1) {
                voice.setLike_count(voice.getLike_count() + 1);
            } else {
                voice.setLike_count(voice.getLike_count() - 1);
            }
            notifyDataSetChanged();
        } else {
            return;
        }

        if (voiceLikeApi == null) {
            voiceLikeApi = new SoundApi(fragment.getVolleyTag());
        }
        if (voiceLikeRequest != null) {
            voiceLikeRequest.release();
        }
        voiceLikeRequest = voiceLikeApi.likeSound(new ResponseListener<BaseResponse<BaseResponse>>() {
            @Override
            public void deliverResponse(BaseResponse<BaseResponse> voiceLikeResponse) {
                // Success keeps the optimistic values and only frees the slot for the next
                // request.
                voiceLikeRequest = null;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                voiceLikeRequest = null;
                voice.setIs_like(islike ^ 1);
                if (islike == 1) {
                    voice.setLike_count(voice.getLike_count() - 1);
                } else {
                    voice.setLike_count(voice.getLike_count() + 1);
                }
                notifyDataSetChanged();
            }
        }, voice.getId(), islike);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press opens the feed menu only when the signed-in user's key prefix equals this
        // profile's userId, using the position stored under R.string.listview_position. Returning
        // false in both cases leaves the event unconsumed.
        if (null != EchoUtils.getUserKeyPrefix() && EchoUtils.getUserKeyPrefix().equals(userId)) {
            int position = (Integer) v.getTag(R.string.listview_position);
            showRecordMenu(SoundEditDialog.SoundType.feed, position);
            return false;
        }
        return false;
    }

    /**
     * Removes the first item whose id matches the given feed.
     *
     * @param feed
     */
    public void removeFeed(Object feed) {
        if (feed instanceof MFeed) {
            MFeed mFeed = (MFeed) feed;
            for (BaseUserInfoListModel feed1 : getItems()) {
                if (feed1.id.equals(mFeed.id)) {
                    // Stopping right after the removal keeps the for-each loop from moving on over
                    // the list it has just changed.
                    removeItem(feed1);
                    break;
                } else {
                    continue;
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-profile state: each section's loaded items, its MDataPage cursor and a flag for whether
     * more pages remain.
     */
    public static class UserInfoPages {

        public List<BaseUserInfoListModel> userSounds;
        public List<BaseUserInfoListModel> userMvs;
        public List<BaseUserInfoListModel> userFeeds;
        public List<BaseUserInfoListModel> likedFeeds;
        public List<BaseUserInfoListModel> channelSounds;

        public List<BaseUserInfoListModel> playlistSounds;
        /**
         * Every page starts from reset(), and every hasMore flag starts true.
         */
        public MDataPage                soundPage    = new MDataPage().reset();
        public MDataPage                mvPage       = new MDataPage().reset();
        public MDataPage                feedPage     = new MDataPage().reset();
        public MDataPage                followPage = new MDataPage().reset();
        public MDataPage                likedPage = new MDataPage().reset();
        public MDataPage                channelPage = new MDataPage().reset();
        public MDataPage                albumPage =  new MDataPage().reset();
        public MDataPage                playlistPage =  new MDataPage().reset();

        public boolean hasMoreSounds    = true;
        public boolean hasMoreMvs       = true;
        public boolean hasMoreFeeds     = true;
        public boolean hasMoreChannels  = true;
        public boolean hasMoreAlbums    = true;
        public boolean hasMorePlaylists = true;
        public boolean hasMoreLikedFeeds = true;
        public boolean hasMoreLikedSounds = true;
        public int     pageOffset       = 0;
        public int     userMvCount     = 0;
        public int     userFeedCount   = 0;


        public List<BaseUserInfoListModel> likedSounds;
        public List<BaseUserInfoListModel> albumSounds;
        /**
         * Joins voices from userSounds, albumSounds, channelSounds and playlistSounds, in that
         * order; videos, user feeds, liked feeds and liked sounds are left out.
         */
        public List<MVoiceDetails> getVoiceDetails() {
            List<MVoiceDetails> details = new ArrayList<>();
            details.addAll(collectVoices(userSounds));
            details.addAll(collectVoices(albumSounds));
            details.addAll(collectVoices(channelSounds));
            details.addAll(collectVoices(playlistSounds));
            return details;
        }

        /**
         * A null list gives an empty result, and null entries are skipped. Types 0 and 4 are added
         * as voices, a type-3 MFeed adds its own sound plus its channel recommendation's sounds,
         * and other types add nothing. For example, [voice, feed with sound S and recommended R1
         * and R2, video] yields [voice, S, R1, R2].
         */
        private Collection<? extends MVoiceDetails> collectVoices(List<BaseUserInfoListModel> userSounds) {
            List<MVoiceDetails> details = new ArrayList<>();
            if (userSounds != null) {
                for (BaseUserInfoListModel sound : userSounds) {
                    if (sound != null){
                        switch (sound.getUser_info_type()){
                            case 0:
                            case 4:
                                details.add(((MVoiceDetails) sound));
                                break;
                            case 3:
                                // add voice from feed
                                if (sound instanceof MFeed) {
                                    MFeed feed = (MFeed) sound;
                                    if (feed.getSound() != null) {
                                        details.add(feed.getSound());
                                    }
                                    // add recommend voice
                                    if (feed.getFollow_channel_recommend() != null && CollectionUtils.isNotEmpty(feed.getFollow_channel_recommend().getSounds())) {
                                        details.addAll(feed.getFollow_channel_recommend().getSounds());
                                    }
                                }
                                break;
                        }

                    }

                }
            }
            return details;
        }
    }
}
