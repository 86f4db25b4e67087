/*
 * Shows a list of download-task rows (each wrapping a voice) through PlayMusicHolder, and adds an
 * edit mode whose checked rows are kept in a sparse array keyed by data index. Row taps either
 * play one voice or build a playlist from every row when a play mode is set. Offline lists can
 * disable rows past ENABLE_COUNT for non-VIP users, and tapping such a row opens a VIP prompt
 * instead. The constructor registers with EventBus for play-status and download events, and
 * clear() unregisters it, so clear() must be called when the adapter is discarded.
 */
package com.ixronix.echo.ui2.play;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.DefaultSoundPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.channel.AddTagDialog;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlayMusicAdapter extends BaseRVAdapter {

    /**
     * When null, a row tap plays only that voice; otherwise the whole list is played in this mode.
     */
    private PlayMode mPlayType;
    private boolean  mIsEdit;
    private boolean  mIsOfflineList;
    private List<MVoiceDetails> mVoices;
    /**
     * Selected data indices mapped to true; unselected rows are removed rather than stored as
     * false, so size() is the selection count.
     */
    private SparseBooleanArray  mSelects;
    /**
     * Taken from the context only when that context implements EditListener; otherwise edit
     * callbacks are not sent.
     */
    private EditListener        mListener;
    private boolean             mShowMore;
    private SelectListener      mSelectListener;
    private boolean             mHideDownload;
    private boolean             mHideTags;

    public PlayMusicAdapter(IContext context) {
        this(context, false);
    }

    public PlayMusicAdapter(IContext context, boolean showMore) {
        super(context);
        mShowMore = showMore;
        if (context instanceof EditListener) {
            mListener = (EditListener) context;
        }
        mSelects = new SparseBooleanArray();
        build(DownLoadTaskInfo.class, new PlayMusicHolder());
        EventBus.getDefault().register(this);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    public void setHideDownload() {
        mHideDownload = true;
    }

    public void setHideTags() {
        mHideTags = true;
    }

    /**
     * Gives every voice the same tag list, or null when the list is empty, then redraws all rows.
     */
    public void addTags(List<MVoiceDetails>voiceDetailses,List<GdEchoTag> tags){
        for (final MVoiceDetails voiceDetail : voiceDetailses) {
            voiceDetail.setTags(CollectionUtils.isEmpty(tags) ? null : (ArrayList) tags);
        }
        notifyDataSetChanged();
    }

    public void setIsOffLineList(){
        this.mIsOfflineList = true;
    }

    public void setPlayListType(PlayMode playType){
        this.mPlayType = playType;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * Entering or leaving edit mode always drops the current selection.
     */
    public void setEdit(boolean edit) {
        mIsEdit = edit;
        mSelects.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setData(List list) {
        // New data invalidates both the selected indices and the cached voice list.
        super.setData(list);
        if (mSelects != null) {
            mSelects.clear();
        }
        mVoices = null;
    }

    @Override
    public void addData(List list) {
        // Appended rows keep existing indices, so the selection survives and only the voice cache
        // is reset.
        super.addData(list);
        mVoices = null;
    }

    /**
     * Returns null for an empty adapter. The cached list is rebuilt whenever its size differs from
     * the item count, and null task infos are skipped while building it.
     */
    public List<MVoiceDetails> getVoices() {
        int N = getItemCount();
        if (N <= 0) {
            return null;
        }
        if (CollectionUtils.size(mVoices) != getItemCount()) {
            mVoices = null;
        }
        if (mVoices == null) {
            mVoices = new ArrayList<>(N);
            List<DownLoadTaskInfo> infos = getData();
            for (DownLoadTaskInfo info : infos) {
                if (info != null) {
                    MVoiceDetails voice = info.getVoice();
                    mVoices.add(voice);
                }
            }
        }
        return mVoices;
    }

    public boolean getSelected(int position) {
        if (mSelects == null) {
            return false;
        }
        return mSelects.get(position);
    }

    public List<MVoiceDetails> getSelectVoices() {
        List<MVoiceDetails> list = new ArrayList<MVoiceDetails>();
        if (mSelects == null) {
            return list;
        }
        int N = mSelects.size();
        if (N > 0) {
            // Selection keys are data indices, so they index straight into the voice list.
            List<MVoiceDetails> voiceDetailses = getVoices();
            for (int i = 0; i < N; i++) {
                list.add(voiceDetailses.get(mSelects.keyAt(i)));
            }
        }
        return list;
    }

    public List<DownLoadTaskInfo> getSelectData() {
        List<DownLoadTaskInfo> list = new ArrayList<DownLoadTaskInfo>();
        // Unlike getSelectVoices, this returns the task rows themselves in key order.
        int N = mSelects.size();
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                list.add((DownLoadTaskInfo) getItem(mSelects.keyAt(i)));
            }
        }
        return list;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuperViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder instanceof PlayMusicHolder) {
            PlayMusicHolder playMusicHolder = (PlayMusicHolder) holder;
            playMusicHolder.isOffline = mIsOfflineList;
            playMusicHolder.setShowMoreIcon(mShowMore);
            // The tap listener is set here except for an offline list shown to a non-VIP user with
            // VIP expiry enabled; in that case onBindViewHolder picks the listener per row.
            if (!mIsOfflineList || !isNotVip() || !MSystem.openVipExpire()) {
                holder.itemView.setOnClickListener(mItemClickListener);
            }
            // Offline rows get their select listener in onBindViewHolder, because it depends on
            // whether the row is disabled.
            if (!mIsOfflineList) {
                playMusicHolder.mIvSelected.setOnClickListener(mSelectedClickListener);
            }
            if (mHideDownload) {
                playMusicHolder.hideDownload();
            }

            if (mHideTags) {
                playMusicHolder.hideTags();
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayMusicHolder) {
            PlayMusicHolder playMusicHolder = (PlayMusicHolder) holder;
            // The checkbox is shown only in edit mode, and its state comes from the selection
            // keyed by this position.
            playMusicHolder.setSelectVisible(mIsEdit ? View.VISIBLE : View.GONE);
            playMusicHolder.setSelected(getSelected(position));
            if (!mIsOfflineList) {
                super.onBindViewHolder(holder, position);
                return;
            }
            boolean disable = false;
            // Example: with VIP expiry on and a non-VIP account, position 12 (at least
            // ENABLE_COUNT = 10) is disabled and position 3 stays active.
            if (MSystem.openVipExpire()) {
                disable = isNotVip() && position >= ENABLE_COUNT;
            }
            // Listeners are reassigned on every bind because recycled holders can move between
            // enabled and disabled positions.
            if (disable) {
                playMusicHolder.mIvSelected.setOnClickListener(null);
                holder.itemView.setOnClickListener(mDisableItemClickListener);
            } else {
                playMusicHolder.mIvSelected.setOnClickListener(mSelectedClickListener);
                holder.itemView.setOnClickListener(mItemClickListener);
            }
            playMusicHolder.setDisable(disable);
            super.onBindViewHolder(holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private View.OnClickListener mItemClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // The holder is read from the row view's tag, so the base holder must have stored
            // itself there.
            PlayMusicHolder playMusicHolder = (PlayMusicHolder) v.getTag();
            MVoiceDetails voice = playMusicHolder.getVoice();
            if (voice != null) {
                if (mPlayType == null) {
                    EchoMusicDetailsActivity.playVoice(voice);
                }else{
                    playList(voice);
                }
            }
        }
    };

    /**
     * A null voice means start from the first voice in the list; nothing plays if the list is
     * empty.
     */
    public void playList(MVoiceDetails voice) {
        if (voice == null) {
            List<MVoiceDetails> voices = getVoices();
            if (CollectionUtils.isNotEmpty(voices)) {
                voice = voices.get(0);
            }
        }
        if (voice == null) {
            return;
        }
        // The playlist always holds every voice in the adapter; the tapped voice only picks where
        // playback starts.
        DefaultSoundPlaylist playlist = new DefaultSoundPlaylist(getVoices(), mPlayType);
        MusicManager.playWithMode(voice, playlist);
        // Only the likes list in its own fragment also reports the playlist to that fragment's
        // presenter.
        if (mPlayType != null && mPlayType == PlayMode.userLikeSounds && mEchoContext != null && mEchoContext instanceof LikesFragment) {
            LikesPresenter presenter = ((LikesFragment) mEchoContext).getPresenter();
            if (presenter != null) presenter.oneTouchPlay(playlist);
        }
    }

    private View.OnClickListener mDisableItemClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // A tap on a disabled row drops any selection, then prompts for VIP only if the
            // fragment is still attached to an activity.
            clearSelects();
            if(null == mEchoContext.getActivity()) return;
            showVipDialog(mEchoContext.getActivity());
        }
    };
    private View.OnClickListener mSelectedClickListener    = new DelayClickListener() {
        @Override
        public void click(View v) {
            PlayMusicHolder playMusicHolder = (PlayMusicHolder) v.getTag();
            // Layout position 0 is ignored, and the rest are lowered by one to get the data index;
            // for example, layout position 4 toggles selection key 3.
            int index = playMusicHolder.getLayoutPosition();
            if (index <= 0) {
                return;
            }
            boolean selected = !playMusicHolder.mIsSelected;
            playMusicHolder.setSelected(selected);
            index--;
            // The count before the change is kept so EditListener receives both the old and new
            // totals.
            int count = mSelects.size();
            if (selected) {
                mSelects.put(index, true);
            } else {
                mSelects.delete(index);
            }
            onSelectChange();
            checkEdit(count, mSelects.size());
        }
    };

    /**
     * The select-all flag is only recomputed while a SelectListener is set; for example, 5
     * selected out of 5 rows sets it to true.
     */
    private void onSelectChange() {
        if (null != mSelectListener) {
            int selected = mSelects.size();
            int total = getItemCount();
            mSelectAll = selected == total;
            mSelectListener.onSelectCountChanged(mSelects.size(), getItemCount());
        }
    }

    private boolean mSelectAll;

    /**
     * Flips between selecting every row and clearing, using the flag last set by onSelectChange or
     * clearSelects.
     */
    public void toggleSelectAll() {
        mSelectAll = !mSelectAll;
        if (mSelectAll) {
            selectAll();
        } else {
            clearSelects();
        }
    }

    private void selectAll() {
        int N = getItemCount();
        // The selection array is replaced with a new object, so references obtained earlier from
        // getSelects no longer track it.
        mSelects = new SparseBooleanArray(N);
        for (int i = 0; i < N; i++) {
            mSelects.put(i, true);
        }
        notifyDataSetChanged();
        onSelectChange();
    }

    public void clearSelects() {
        mSelectAll = false;
        // With nothing selected, this returns early after resetting the flag, so no redraw or
        // callbacks are sent.
        if (mSelects.size() <= 0) {
            return;
        }
        int count = mSelects.size();
        mSelects.clear();
        notifyDataSetChangedInRunnable();
        if (mListener != null) {
            // Reports the old count and 0 so the listener sees the selection emptied.
            mListener.onEdit(count, 0);
        }
        onSelectChange();
    }

    public SparseBooleanArray getSelects() {
        return mSelects;
    }

    public int getSelectedCount() {
        return mSelects != null ? mSelects.size() : 0;
    }

    /**
     * Forwards selection counts before and after a change; nothing happens without an
     * EditListener.
     */
    private void checkEdit(int oCount, int nCount) {
        if (mListener == null) {
            return;
        }
        mListener.onEdit(oCount, nCount);
    }

    /**
     * 更新播放状态
     */
    public void updateAnimStatus() {
        notifyDataSetChangedInRunnable();
    }

    /**
     * apply select action
     * @return select count
     */
    public int deleteSelectedVoices() {
        // Selected rows are first set to null and then removed together, so indices stay valid
        // during the loop; the count is taken before clearSelects resets it.
        if (getItemCount() <= 0) {
            return 0;
        }
        int count = mSelects.size();
        List<DownLoadTaskInfo> data = getData();
        int N = data.size();
        for (int i = 0; i < N; i++) {
            if (getSelected(i)) {
                data.set(i, null);
            }
        }

        // The data list is changed in place; the cached voice list is rebuilt later by getVoices
        // once its size no longer matches.
        CollectionUtils.removeNulls(data);
        clearSelects();
        return count;
    }

    public int editSelectedVoicesTag() {
        List<MVoiceDetails> voices = getSelectVoices();
        // Opens the tag dialog for the selected voices and returns how many were passed to it.
        AddTagDialog.showList(mEchoContext, voices, 1);
        return voices.size();
    }

    public interface SelectListener {
        void onSelectCountChanged(int count,int total);
    }

    public interface EditListener {
        /**
         * Receives the selected count before and after a change, as called from checkEdit and
         * clearSelects.
         */
        void onEdit(int total, int rest);
    }

    /**
     * EventBus delivers this on the main thread. Play-status events redraw all rows so the playing
     * indicator updates.
     */
    public void onEventMainThread(MEchoEventBusEntity eventBusEntity) {
        if (eventBusEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            updateAnimStatus();
        }
        if (!mHideDownload && eventBusEntity != null
            && eventBusEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD) {
            List<PlayMusicHolder> holders = (List) getHolders();
            if (CollectionUtils.isEmpty(holders)) {
                return;
            }
            // Copies state and byte sizes from the event into the visible holder whose voice id
            // matches; every non-null holder then refreshes its download display.
            DownLoadTaskInfo taskInfo = (DownLoadTaskInfo) eventBusEntity.getTag();
            if (taskInfo != null && taskInfo.getVoice() != null) {
                for (PlayMusicHolder holder : holders) {
                    if (holder != null) {
                        DownLoadTaskInfo taskInfoOld = holder.getData();
                        if (taskInfoOld != null && taskInfo.getVoice() != null
                            && taskInfo.getVoice().getId().equals(holder.getVoice().getId())) {
                            taskInfoOld.setState(taskInfo.getState());
                            taskInfoOld.setFileDownLoadSize(taskInfo.getFileDownLoadSize());
                            taskInfoOld.setFileTotalSize(taskInfo.getFileTotalSize());
                        }
                        holder.setDownloadStatus();
                    }
                }
            }
        }
    }

    public static void setItemDecoration(IRecyclerView recyclerView) {
        // Adds dividers using a fixed value and a 16dp size converted to pixels for the current
        // screen.
        RecyclerViewDividers.addDividers(recyclerView, 503316480, ViewUtils.dp2Px(16));
    }

    @Override
    public void clear() {
        super.clear();
        // Balances the registration done in the constructor.
        EventBus.getDefault().unregister(this);
    }

    /**
     * False when no account is signed in, so row gating and the VIP prompt apply only to a
     * signed-in non-VIP account.
     */
    static boolean isNotVip() {
        return EchoUtils.getCurrentAccount() != null && !EchoUtils.getCurrentAccount().isVip();
    }

    public final static int ENABLE_COUNT = 10;

    /**
     * Does nothing for VIP or signed-out users; confirming the dialog opens the VIP screen with
     * the expired-VIP scene.
     */
    public static void showVipDialog(final FragmentActivity activity) {
        if (!isNotVip()) {
            return;
        }
        // Dialog strings are read from the application context, so only the activity is needed to
        // show the dialog.
        Context context = AppConfig.getApplication();
        PromptDialog.Builder builder = new PromptDialog.Builder();

        builder.setIconRes(R.drawable.ic_dialog_light)
               .setTitle(context.getString(R.string.offline_prompt_title))
               .setMessage(context.getString(R.string.offline_prompt_message))
               .setConfirmTitleRes(R.string.be_vip)
               .setCancelTitleRes(R.string.close)
               .setConfirmClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       EchoVipManagerActivity.open(activity,ListScene.expireVip);
                   }
               });

        PromptDialog.show(activity.getSupportFragmentManager(), builder);
    }
}
