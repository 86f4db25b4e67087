/*
 * Lists a user's liked sounds with batch selection, drawing each row with an OfflineCollectHolder.
 * It tracks each sound's offline download state in downloadTasks, keyed by the voice's local id.
 * That map is handed to every holder at creation and is filled from two sides: loadOfflineItems
 * reads saved state from the offline database in the background after each replace or append, and
 * EventBus download events update it live and refresh the matching visible row. sourceType, set
 * through findCheckable, switches rows between a light-text style and the default style and
 * decides what a tap does. The constructor registers with EventBus, so release must be called to
 * unregister.
 */
package com.ixronix.echo.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.DefaultSoundPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.adapter.holder.OfflineCollectHolder;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.garvobex.framwork.BaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeSoundAdapter extends BatchSelectAdapter<GdCollect> implements
        View.OnClickListener {

    final String  logTag = "likesound";

    /**
     * A value of 3 selects the light-text style and detail-screen playback. Values 0, 1 and 2 play
     * with the liked-sounds mode, and any other value keeps the current play mode.
     */
    private int sourceType;

    /**
     * Shared by reference with every holder, so entries added here are seen by rows on their next
     * bind.
     */
    private HashMap<String, DownLoadTaskInfo> downloadTasks = new HashMap<>();

    public LikeSoundAdapter(BaseFragment f) {
        super(f);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread, so the map and the holders are touched here without
     * locking.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD) {
            DownLoadTaskInfo t = (DownLoadTaskInfo) entity.getTag();
            // Stored under the local id, the same key loadOfflineItems uses, so a later database
            // load can replace this entry.
            downloadTasks.put(t.getVoice().getLocalId(), t);
            OfflineCollectHolder h = null;
            // Matches by voice id rather than local id and takes the first holder showing that
            // voice. Holders with no bound voice are skipped.
            for (Clearable o : holders) {
                OfflineCollectHolder fh = (OfflineCollectHolder) o;
                if (fh.getVoice2() == null) continue;
                if (t.getVoice().getId().equals(fh.getVoice2().getId())) {
                    h = fh;
                    break;
                }
            }
            // Several keys can refer to the same voice id, and each of the other entries copies
            // the state and sizes from this event. For example, with entries under keys A and B
            // for voice 7, an event for A at 40 of 100 bytes also sets B to 40 of 100.
            for (Map.Entry<String,DownLoadTaskInfo> entry : downloadTasks.entrySet()) {
                DownLoadTaskInfo info = entry.getValue();
                if (info != null && info != t && info.getVoice() != null) {
                     if(info.getVoice().id.equals( t.getVoice().id)){
                         info.setState(t.getState());
                         info.setFileDownLoadSize(t.getFileDownLoadSize());
                         info.setFileTotalSize(t.getFileTotalSize());
                     }
                }
            }
            // Rows not on screen get no direct update; they read the map when they are next bound.
            if (h != null) {
                h.updateDownloadState(t);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Without this, EventBus keeps a reference to the adapter after it is released.
        EventBus.getDefault().unregister(this);
    }

    /**
     * True while a background load runs, so loadOfflineItems does not start a second one.
     */
    private boolean loading = false;
    // Set when a load is skipped, so items added meanwhile are loaded once the running one ends.
    private boolean reloadPending = false;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineCollectHolder h;
        OfflineCollectHolder t = null;
        if (convertView == null) {
            // A new holder starts in the adapter's current batch mode and is added to holders, so
            // download events can find it.
            t = new OfflineCollectHolder(fragment, isBatchMode(),downloadTasks);
            h = t;
            convertView = t.getView();
            holders.add(t);
        } else {
            h = (OfflineCollectHolder) convertView.getTag();
        }
        long ts = System.currentTimeMillis();

        // The style is applied on every call, not only on creation, because a recycled view may
        // still carry the other style after sourceType changes.
        if (sourceType == 3) {
            ((ViewGroup) convertView).getChildAt(0)
                    .setBackgroundResource(R.drawable.mp_item);
            convertView.findViewById(R.id.line).setBackgroundResource(
                    R.drawable.transparent);
            ((ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.line)
                    .getLayoutParams()).setMargins(0, 0, 0, 0);
            ((ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.line)
                    .getLayoutParams()).height = (int) (AppConfig.screenHeight / 10f * 2f);
            h.soundTitle.setTextColor(Color.parseColor("#ffffff"));
            h.soundChannel.setTextColor(Color.parseColor("#80ffffff"));
            h.createTime.setCompoundDrawablesWithIntrinsicBounds(
                    getResources2().getDrawable(R.drawable.more),
                    null, null, null);
        } else {
            h.createTime.setEnabled(true);
            h.createTime.setCompoundDrawablesWithIntrinsicBounds(
                    getResources2().getDrawable(R.drawable.more),
                    null, null, null);
            h.soundTitle.setTextColor(getResources2().getColor(R.color.text_color_gray));
            h.soundChannel.setTextColor(Color.parseColor("#666666"));
            h.createTime.setTextColor(Color.parseColor("#666666"));
            ((ViewGroup) convertView).getChildAt(0)
                    .setBackgroundResource(R.drawable.item_bg);
            convertView.findViewById(R.id.line).setBackgroundResource(
                    R.drawable.echo_shadow);
            ((ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.line)
                    .getLayoutParams()).setMargins((int) (6.5 * AppConfig.screenHeight), -1, AppConfig.screenHeight, 0);
            ((ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.line)
                    .getLayoutParams()).height = (int) (AppConfig.screenHeight / 10f * 0.8);
        }
        // Logs how long the styling took, in milliseconds.
        Logs.d(logTag," getview1:" + (System.currentTimeMillis() - ts));

        GdCollect m = getItemAt(position);
        // Items without a voice stay in the list but are hidden and left unbound.
        if (m.getVoice() == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // The position is kept on the row so that the shared click listener, this adapter, can
        // tell which item was tapped.
        convertView.setTag(R.string.listview_position, position);
        convertView.setOnClickListener(this);
        h.bind(m);
        // The check mark follows the base class's selection state for this position.
        h.setChecked(isSelected(position));
        h.setPosition(position);


        return convertView;
    }


    /**
     * Builds the playlist that onClick uses, in list order.
     */
    public List<MVoiceDetails> getVoiceList() {
        List<MVoiceDetails> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            list.add(getData().get(i).getVoice());
        }
        return list;
    }

    /**
     * A redraw is needed because getView applies the style for sourceType.
     */
    public void findCheckable(int sourceType) {
        this.sourceType = sourceType;
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int p = (Integer) v.getTag(R.string.listview_position);
        // The tag may hold a position from before the data changed, so it is range-checked before
        // use.
        if (p <= getCount() - 1 && p >= 0) {
            if (sourceType == 3) {
                EchoMusicDetailsActivity.playVoice(getData().get(p).getVoice());
                // In style 3 the voice is played and the current screen is backed out of, instead
                // of opening the detail screen.
                fragment.getActivity().onBackPressed();
            } else {
                PlayMode mode;
                if (sourceType == 0 || sourceType == 1 || sourceType == 2) {
                    mode = PlayMode.userLikeSounds;
                } else {
                    mode = MusicManager.playMode;
                }
                MVoiceDetails voice = getData().get(p).getVoice();
                // The whole list goes to the player, so next and previous move through the liked
                // sounds around the tapped one.
                MusicManager.playWithMode(voice,
                        new DefaultSoundPlaylist(getVoiceList(), mode));
                EchoMusicDetailsActivity.open(fragment, voice);
            }
        }
    }

    /**
     * Looks at the second-to-last activity in APPConfig's list. With fewer than two entries, the
     * lookup throws and is caught, giving false; a cleared weak reference also gives false.
     */
    private boolean isPreviousPlayActivity() {
        try {
            List<WeakReference<Activity>> activityList = APPConfig.getActivityList();
            Activity pa = activityList.get(activityList.size() - 2).get();
            return pa instanceof EchoMusicPlayActivity;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void replaceItems(List<GdCollect> data) {
        super.replaceItems(data);
        // Each data change starts a fresh load of the download states.
        loadOfflineItems();
    }

    @Override
    public void appendItems(List<GdCollect> data) {
        super.appendItems(data);
        loadOfflineItems();
    }

    @Override
    public void onPlayStop() {

    }

    AsyncTask loadTask = null;

    @Override
    public void onPlayPause() {

    }

    @Override
    public TypeToken<ArrayList<GdCollect>> getTypeToken() {
        return new TypeToken<ArrayList<GdCollect>>() {
        };
    }

    // Loads the offline download state of every item in the background.
    public void loadOfflineItems() {
        // A call during a running load only sets reloadPending, so the load reruns once however
        // many calls arrived in the meantime.
        if (loading) {
            reloadPending = true;
            return;
        }
        loading = true;
        // Copies the list so the background thread does not read the adapter's live data while the
        // main thread changes it.
        final List<GdCollect> items = getData() == null ? new ArrayList<GdCollect>() : new ArrayList<>(getData());
        // Results collect in a separate map and reach downloadTasks only in onPostExecute, on the
        // main thread where EventBus updates also run.
        final HashMap<String, DownLoadTaskInfo> loaded = new HashMap<>();
        loadTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {

                    for(GdCollect  c:items) {
                        if (c.getVoice() == null) continue;
                        loaded.put(c.getVoice().getLocalId(),
                                OfflineDBHelper.getInstance().getItem(c.getVoice().getLocalId()));
                    }
                } catch (Exception e) {
                    // An exception ends the loop but keeps the entries read so far, and those are
                    // still merged in onPostExecute.
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Database entries replace existing entries that have the same local id.
                downloadTasks.putAll(loaded);
                notifyDataSetChanged();
                // Cleared before the pending check, so the nested call starts a real load instead
                // of only setting the flag again.
                loading = false;
                if (reloadPending) {
                    reloadPending = false;
                    loadOfflineItems();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loading = true;
            }
        };
        loadTask.execute();
    }
}
