/*
 * Adapter for a user's profile list that mixes voices, videos, normal feeds and repost feeds. Each
 * row gets its own holder type, chosen from the item's user_info_type and, for feeds, the feed
 * type. getView wires the row actions. Tapping a voice builds a play list from the voices in the
 * list, and the voice's more icon opens an EditDialog. Long-pressing a feed also opens an
 * EditDialog, but only when the viewer owns the profile. The dialog calls back into onFeedDelete,
 * onVoiceEdit or onVoiceDelete with the row position. Likes are applied to the model at once and
 * rolled back if the request fails, with at most one request of each kind pending. refreshVoice
 * swaps a voice by id, refreshFeed removes a feed by id, and release drops the change listener.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiFeed;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.api2.ApiVoice2;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.BaseUserInfoListModel;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.record.EditDialog;
import com.ixronix.echo.ui.record.EditSoundInfoActivity;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class UserInfoAdapter extends EchoBaseAdapter<BaseUserInfoListModel>
        implements View.OnLongClickListener, EditDialog.IEditDialog {

    /**
     * getItemViewType returns TYPE_UNKNOWN for any item it cannot map, and getView draws such a
     * row as an empty plain View.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VOICE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_NORMAL_FEED = 2;
    public static final int TYPE_REPOST_FEED = 3;
    public static final int TYPE_RESERVED = 4;
    public static final int TYPE_COUNT = 3;
    ApiFeed             feedApi;
    private ApiLive           liveApi;
    private EditDialog        editDialog;
    private ApiVoice2 voiceApi;
    /**
     * Non-null while a like request of that kind is pending. The like methods ignore new taps
     * until the request's callback sets it back to null.
     */
    private BaseRequest   liveLikeRequest  = null;
    private BaseRequest   voiceLikeRequest = null;
    /**
     * The id of the profile owner. onLongClick compares it with the signed-in user's id, and new
     * video holders receive it.
     */
    private String            ownerId;
    private ChangeListener    changeListener;
    /**
     * Passed to startActivityForResult when a voice is edited, so the pane can recognise the
     * result.
     */
    public static final int REQUEST_EDIT_SOUND = 80;
    public static final int REQUEST_EDIT_FEED  = 81;

    public UserInfoAdapter(BaseFragment pane, String ownerId) {
        super(pane);
        this.ownerId = ownerId;
    }

    /**
     * Returns the position itself rather than the model; getModel is the way to get the item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: user_info_type 0 is a voice, 1 a video and 3 a feed. A feed of type 0 or 4 is a
        // normal feed and type 3 a repost. For example, user_info_type 3 with feed type 1 gives
        // TYPE_UNKNOWN. The cast below requires every item with user_info_type 3 to be an MFeed.
        if (items.get(position).getUser_info_type() == 0) {
            return TYPE_VOICE;
        } else if (items.get(position).getUser_info_type() == 1) {
            return TYPE_VIDEO;
        } else if (items.get(position).getUser_info_type() == 3) {
            MFeed tmp = (MFeed) items.get(position);
            if (tmp.getType() == 0 || tmp.getType() == 4) {
                return TYPE_NORMAL_FEED;
            } else if (tmp.getType() == 3) {
                return TYPE_REPOST_FEED;
            }
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused by reading its holder from the tag. This relies on the
        // list passing back a view of the same type, and TYPE_UNKNOWN always builds a new View.
        View view = convertView;
        int type = getItemViewType(position);
        switch (type) {
        case TYPE_UNKNOWN:
            view = new View(context);
            break;
        case TYPE_NORMAL_FEED:
            UserInfoNormalFeedHolder normalFeedHolder = null;
            if (view == null) {
                normalFeedHolder = new UserInfoNormalFeedHolder(pane);
                view = normalFeedHolder.convertView;
                view.setTag(normalFeedHolder);
                viewHolders.add(normalFeedHolder);
            } else {
                normalFeedHolder = (UserInfoNormalFeedHolder) view.getTag();
            }
            normalFeedHolder.setModel(items.get(position));

            // The position is stored again on every bind because recycled views move to new rows.
            // onLongClick reads this tag back to know which feed was pressed.
            normalFeedHolder.getSoundNameTv().setTag(R.string.listview_position, position);
            normalFeedHolder.getView2().setTag(R.string.listview_position, position);

            normalFeedHolder.getSoundNameTv().setOnLongClickListener(this);
            normalFeedHolder.getView2().setOnLongClickListener(this);
            break;
        case TYPE_REPOST_FEED:
            UserInfoRepostFeedHolder repostFeedHolder = null;
            if (view == null) {
                repostFeedHolder = new UserInfoRepostFeedHolder(pane);
                view = repostFeedHolder.convertView;
                view.setTag(repostFeedHolder);
                viewHolders.add(repostFeedHolder);
            } else {
                repostFeedHolder = (UserInfoRepostFeedHolder) view.getTag();
            }

            repostFeedHolder.setModel(items.get(position));

            repostFeedHolder.getOriginPublisherLayout().setTag(R.string.listview_position, position);
            repostFeedHolder.getView2().setTag(R.string.listview_position, position);

            repostFeedHolder.getOriginPublisherLayout().setOnLongClickListener(this);
            repostFeedHolder.getView2().setOnLongClickListener(this);
            break;
        case TYPE_VOICE:
            UserInfoVoiceItemHolder voiceItemHolder = null;
            if (view == null) {
                voiceItemHolder = new UserInfoVoiceItemHolder(pane);
                view = voiceItemHolder.convertView;
                view.setTag(voiceItemHolder);
                viewHolders.add(voiceItemHolder);
            } else {
                voiceItemHolder = (UserInfoVoiceItemHolder) view.getTag();
            }
            voiceItemHolder.setModel(items.get(position));

            // The listeners are recreated on each bind so that the captured final position matches
            // the row the view now shows.
            voiceItemHolder.moreIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(EditDialog.EditType.voice, position);

                }
            });
            voiceItemHolder.convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The voices of the list, in list order, are handed to the player; videos
                    // and feeds are left out.
                    if (items != null && !items.isEmpty()) {
                        EchoCommon.musicPlayStatus = 0;
                        PlayManager.setPlayListType(EchoMusicDetailsActivity.PlayListType.userSounds);
                        ArrayList<MVoiceDetails> playList = new ArrayList<MVoiceDetails>();
                        for (int i = 0, size = items.size(); i < size; i++) {
                            if (items.get(i) instanceof MVoiceDetails) {
                                playList.add((MVoiceDetails) items.get(i));
                            }
                        }
                        PlayManager.getInstance().setPlayList(playList);
                    }
                    // The tapped item itself is opened, after the play list has been set so that
                    // it already holds the voices.
                    EchoMusicDetailsActivity.start(pane, items.get(position));
                }
            });
            voiceItemHolder.likeTopIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MVoiceDetails model = (MVoiceDetails) items.get(position);
                    // XOR with 1 flips 0 to 1 and 1 to 0. For example, is_like 1 sends an unlike
                    // request with 0.
                    likeVoice(model, model.getIs_like() ^ 1);
                }
            });
            break;
        case TYPE_VIDEO:
            UserInfoVideoItemHolder videoItemHolder = null;
            if (view == null) {
                videoItemHolder = new UserInfoVideoItemHolder(pane);
                // The user id is set only when a holder is created. That is enough because ownerId
                // does not change for the adapter's lifetime.
                videoItemHolder.setUserId(ownerId);
                view = videoItemHolder.convertView;
                view.setTag(videoItemHolder);
                viewHolders.add(videoItemHolder);
            } else {
                videoItemHolder = (UserInfoVideoItemHolder) view.getTag();
            }
            videoItemHolder.setModel(items.get(position));
            videoItemHolder.moreIconIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            videoItemHolder.likeTopIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MLive model = (MLive) items.get(position);
                    likeLive(model, model.getIs_like() ^ 1);
                }
            });
            break;
        }
        return view;
    }

    /**
     * A new dialog is created on each call. It carries the type and the position, and this adapter
     * is its listener for the delete and edit callbacks.
     */
    private void showEditDialog(EditDialog.EditType type, int position) {
        editDialog = new EditDialog(type, position);
        editDialog.setEditListener(this);
        editDialog.show(pane.getFragmentManager(), EditDialog.class.getName());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null instead of throwing when the position is out of range or the item cannot be
     * cast.
     */
    public BaseUserInfoListModel getModel(int position) {
        BaseUserInfoListModel model = null;
        try {
            model = (BaseUserInfoListModel) getItems().get(position);
        } catch (Exception ex) {
        }
        return model;
    }

    @Override
    public void onFeedDelete(int position) {
        // Created lazily the first time and tied to the pane's volley tag.
        if (null == feedApi) {
            feedApi = new ApiFeed(pane.getVolleyTag());

        }
        ((EchoBaseFragment) pane).addProgressBar();
        final MFeed feed = (MFeed) getModel(position);
        // Appending "" turns the activity id into the string form the delete call takes.
        String activityId = feed.getActivity_id() + "";
        String publisherId = feed.getPublisher().getId();
        feedApi.delete(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse baseRespone2) {
                removeItem(feed);
                ((EchoBaseFragment) pane).hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // errorCode stays 0 when no base error can be read from the failure, and 0 matches
                // neither code below.
                int errorCode = 0;
                if (null != error && null != VolleyErrors.baseError(error)) {
                    errorCode = VolleyErrors.baseError(error).getCode();
                }
                if (errorCode == 21303 || errorCode == 21304) {           // these codes also remove the feed locally
                    removeItem(feed);
                    ((EchoBaseFragment) pane).hideProgressBar();
                }
            }
        }, activityId, publisherId);


    }

    @Override
    public void onVoiceEdit(int position) {
        // The voice is handed to EditSoundInfoActivity under "KEY_VOICE_INFO_ECHO", and the result
        // comes back to the pane under REQUEST_EDIT_SOUND.
        MVoiceDetails details = (MVoiceDetails) items.get(position);
        Intent intent = new Intent(pane.getActivity(), EditSoundInfoActivity.class);
        intent.putExtra("KEY_VOICE_INFO_ECHO", details);
        pane.startActivityForResult(intent, REQUEST_EDIT_SOUND);
    }

    @Override
    public void onVoiceDelete(int position) {
        pane.setVisible(1, "正在删除...");
        final MVoiceDetails details = (MVoiceDetails) items.get(position);
        ApiVoice2 api = new ApiVoice2(pane.getVolleyTag());
        api.delete(new EchoBaeApiCallback<BaseResponse>() {

            @Override
            public void deliverResponse(BaseResponse baseRespone2) {
                // The adapter skips all updates once released, so the pane and listener are not
                // touched after teardown. The item is removed at the position captured when the
                // dialog was opened.
                if (!isReleased()) {
                    pane.setVisible(3, R.string.deleting);
                    if (changeListener != null) {
                        changeListener.onVoiceDeleted();
                    }
                    items.remove(position);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isReleased()) {
                    pane.setVisible(3);
                }
            }
        }, details);
    }

    @Override
    public void onVideoEdit(int position) {
    }

    @Override
    public void onVideoDelete(int position) {
    }

    public void refreshVoice(MVoiceDetails details) {
        // Replaces the voice with the same id in place, keeping its position. The list size is
        // read once, which is valid because remove followed by add keeps the size unchanged.
        // Videos and feeds in the list are skipped.
        for (int i = 0, size = getCount(); i < size; i++) {
            if (!(getItems().get(i) instanceof MVoiceDetails)) continue;
            MVoiceDetails voice = (MVoiceDetails) getItems().get(i);
            if (voice != null && voice.id.equals(details.id)) {
                getItems().remove(i);
                getItems().add(i, details);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the model before the request is sent. The flag is set and the count moves by one,
     * then the request goes out, and on error both are reverted. For example, is_like 0 with count
     * 5 becomes 1 and 6 at once, and returns to 0 and 5 if the request fails. Taps made while a
     * request is pending do nothing.
     */
    public void likeLive(final MLive live, final int isLike) {
        if (liveLikeRequest == null) {
            live.setIs_like(isLike);
            if (isLike == 1) {
                live.setLike_count(live.getLike_count() + 1);
            } else {
                live.setLike_count(live.getLike_count() - 1);
            }
            notifyDataSetChanged();
            if (liveApi == null) {
                liveApi = new ApiLive(pane.getVolleyTag());
            }
            if (liveLikeRequest != null) {
                liveLikeRequest.clear();
            }
            liveLikeRequest = liveApi.like(new EchoBaeApiCallback<BaseResponse>() {
                @Override
                public void deliverResponse(BaseResponse baseRespone2) {
                    liveLikeRequest = null;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    liveLikeRequest = null;
                    live.setIs_like(isLike ^ 1);
                    if (isLike == 1) {
                        live.setLike_count(live.getLike_count() - 1);
                    } else {
                        live.setLike_count(live.getLike_count() + 1);
                    }
                    notifyDataSetChanged();
                }
            }, live.getId(), isLike, 2);
        }
    }

    /**
     * Works like likeLive but for voices: it updates the model first, allows one pending request,
     * and reverts the flag and count on error.
     */
    public void likeVoice(final MVoiceDetails details, final int isLike) {
        if (voiceLikeRequest == null) {
            details.setIs_like(isLike);
            if (isLike == 1) {
                details.setLike_count(details.getLike_count() + 1);
            } else {
                details.setLike_count(details.getLike_count() - 1);
            }
            notifyDataSetChanged();
            if (voiceApi == null) {
                voiceApi = new ApiVoice2(pane.getVolleyTag());
            }
            if (voiceLikeRequest != null) {
                voiceLikeRequest.clear();
            }
            voiceLikeRequest = voiceApi.like(new EchoBaeApiCallback<BaseResponse<BaseResponse>>() {
                @Override
                public void deliverResponse(BaseResponse<BaseResponse> baseRespone2) {
                    voiceLikeRequest = null;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    voiceLikeRequest = null;
                    details.setIs_like(isLike ^ 1);
                    if (isLike == 1) {
                        details.setLike_count(details.getLike_count() - 1);
                    } else {
                        details.setLike_count(details.getLike_count() + 1);
                    }
                    notifyDataSetChanged();
                }
            }, details.getId(), isLike);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The edit dialog opens only when the signed-in user's id equals ownerId. The position
        // comes from the Integer tag that getView set. Returning false reports the long press as
        // not consumed.
        if (EchoCommon.getUserId() != null && EchoCommon.getUserId().equals(ownerId)) {
            showEditDialog(EditDialog.EditType.feed, (Integer) v.getTag(R.string.listview_position));
        }
        return false;
    }

    /**
     * Removes the first item whose id matches the given feed and ignores any object that is not an
     * MFeed. The break stops the for-each loop right after the removal, so iteration does not
     * continue over the changed list.
     */
    public void refreshFeed(Object object) {
        if (object instanceof MFeed) {
            MFeed feed = (MFeed) object;
            for (BaseUserInfoListModel item : getItems()) {
                if (item.id.equals(feed.id)) {
                    removeItem(item);
                    break;
                }
            }
        }
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * In this adapter only onVoiceDeleted is called, after a voice is deleted successfully.
     */
    public static interface ChangeListener {
        public void onLoadFinished();

        public void onVoiceDeleted();

        public void onDataChanged();

        public void onItemsChanged();
    }

    @Override
    public void release() {
        // The listener is cleared before the base release, so a delete response that arrives later
        // finds no listener, and it is also stopped by the isReleased check.
        changeListener = null;
        super.release();
    }
}
