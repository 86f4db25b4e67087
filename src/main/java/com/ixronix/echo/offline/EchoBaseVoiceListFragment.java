/*
 * Base fragment for lists of downloadable voices (DownLoadTaskInfo items) that carries out the
 * per-item menu actions: adding to a playlist, liking, sharing and downloading. It follows
 * playback through PlayResult events, keeping the current voice details and redrawing rows when
 * the playing voice changes, and lets the title bar jump between the list top and the playing
 * item. Adding to a playlist reads the static EchoOfflineManageFragment.num_playlist and writes
 * the static EchoOfflineVoiceFragment.voiceList before opening the next screen. Batch mode decides
 * how back is handled.
 */
package com.ixronix.echo.offline;

import android.view.View;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.db.CollectDBHelper;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.index.EchoOfflineManageFragment;
import com.ixronix.echo.utils.download.OfflineDownloader;

import java.util.ArrayList;
import java.util.List;

public abstract class EchoBaseVoiceListFragment extends EchoMultiListFragment<OfflineVoiceAdapter>
        implements View.OnClickListener, MenuItemListener<DownLoadTaskInfo> {
    

    protected static final int OFFLINE_LIMIT           = 100;
    protected              int mOfflinePage            = 1;
    protected              boolean isLoading           = false;
    protected BaseRequest<RespLikeSound>  mRequest;
    protected              SoundApi              mApiVoice;
    protected BaseRequest<RespVoiceList> mOfflineListRequest;
    protected MVoiceDetails mVoiceInfo;

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_time:
                if (isDestroy) {
                    return;
                }

                // Clicks after destroy are ignored, the view is locked for 500 ms, and exceptions
                // from showMenu are printed; showMenu is empty in this class.
                lockView(v, 500);
                try {
                    showMenu(v);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.top_title:
                // Alternates on each title tap: the first tap (count 1) jumps to the playing item,
                // the second (count 2) to the top, and so on.
                clickTitleCount ++;
                if (clickTitleCount %2 == 0) {
                    mListView.setSelection(0);
                }else {
                    toCurrentPlayItem();
                }
                break;
                
            default:
                break;
        }
    }

    public void showMenu(View v) {
    }

    @Override
    public void onEventMainThread(PlayResult event) {
        super.onEventMainThread(event);

        // The first event only caches the current details without redrawing; later events redraw
        // only when the event's id differs from the cached one.
        if (mVoiceInfo == null) {
            mVoiceInfo = MusicManager.getInstance().getCurrentDetails();
        }else {
            // A null cached id counts as a different voice, so the cache is refreshed.
            boolean isSameVoice = mVoiceInfo.id != null && mVoiceInfo.id.equals(event.getId());
            if (!isSameVoice) {
                mVoiceInfo = MusicManager.getInstance().getCurrentDetails();
                if (mAdapter != null) {                    
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        super.onEventMainThread(event);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void toPlayer() {
        super.toPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.d(tag + "_onDestroy.....");
        // Clears mRequest so the fragment does not hold it past destroy.
        mRequest = null;
    }
    
    @Override
    protected boolean isCreateTopAndBottom() {
        
        // Asks the base class to build both the top and bottom bars.
        return true;
    }
  
    
    /**
     * Counts title taps; its parity picks the scroll target in onClick.
     */
    int clickTitleCount = 0;
    
    public void toCurrentPlayItem() {
        try {
            MVoiceDetails currentDetails = MusicManager.getInstance().getCurrentDetails();
            if (currentDetails != null) {
                List<DownLoadTaskInfo> items = mAdapter.getItems();
                if (items != null) {
                    int size = items.size();
                    MVoiceDetails d ;
                    boolean isContainCurrentItem = false;
                    for (int i = 0; i < size; i++) {
                        d = items.get(i).getVoice();
                        if (d != null ) {
                            // Matches by voice id; rows without a voice are skipped, and if none
                            // matches the list position is left unchanged.
                            isContainCurrentItem = d.getId() != null && d.getId().equals(currentDetails.getId());
                            if (isContainCurrentItem) {
                                // Adds the header count because setSelection takes list positions,
                                // not adapter indices.
                                mListView.setSelection(i + mListView.getHeaderViewsCount());
                                break;
                            }
                        }
                    }
                    
                }
            }
        } catch (Exception e) {
            // Exceptions during the search are printed and ignored.
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    

    public void add(final DownLoadTaskInfo item) {
        // With no playlists yet, opens the create dialog seeded with this one voice; otherwise the
        // static voiceList is reset to hold just this voice before the picker opens.
        if (EchoOfflineManageFragment.num_playlist == 0) {
           ArrayList<MVoiceDetails> list = new ArrayList<MVoiceDetails>();
           list.add(item.getVoice());
           CreatePlaylistDialog.showCreateForVoices(getFragmentManager(),list);
        }else {
            if (EchoOfflineVoiceFragment.voiceList == null) {
                EchoOfflineVoiceFragment.voiceList = new ArrayList<>(); 
            }
            EchoOfflineVoiceFragment.voiceList.clear();
            EchoOfflineVoiceFragment.voiceList.add(item.getVoice());
            EchoPlaylistPickerActivity.open(getActivity());       
        }

    }

    public void like(final DownLoadTaskInfo item, final int isLike) {
        if (item.getVoice() == null) {
            return;
        }
        String sid = item.getVoice().getId();
        // Sends isLike for the voice id; local state changes only after the server succeeds, and
        // errors are ignored.
        new SoundApi(mVolleyTag).likeSound(new ResponseListener<BaseResponse<BaseResponse>>() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void deliverResponse(BaseResponse<BaseResponse> response) {
                // After success the voice's like flag is set from isLike and the collect table
                // follows it: an unliked voice is deleted by id, a liked one saved with the user
                // key prefix and the voice.
                item.getVoice().setIs_like(isLike);
                if (!item.getVoice().islike()) {
                    GdCollect collect = new GdCollect();
                    collect.setId(item.getVoice().getId());
                    CollectDBHelper.getInstance().delete(collect);
                } else {
                    GdCollect collect = new GdCollect();
                    collect.setId(item.getVoice().getId());
                    collect.setUid(EchoUtils.getUserKeyPrefix());
                    collect.setVoice(item.getVoice());
                    CollectDBHelper.getInstance().saveOrUpdate(collect);
                }
            }
        }, sid, isLike);
    }

    public void share(final DownLoadTaskInfo item) {
        // Logs the whole item as JSON before opening the share dialog.
        Logs.d(mVolleyTag, "info=" + JsonUtils.jsonFromObject(item));
        ShareManager.showVoiceShareDialog(getActivity(), item.getVoice(),null,0);
    }

    public void download(final DownLoadTaskInfo item) {
        // Dispatch by task state: values 3 and 2 notify the downloader's workers about this voice,
        // value 1 starts a download, and any other value starts one only if the item is not
        // already downloaded.
        if (item.getState() == 3 || item.getState() == 2) {
            OfflineDownloader.getInstance().notifyWorkers(item.getVoice());
        } else if (item.getState() == 1) {
            OfflineDownloader.getInstance().downloadVoice(this, item.getVoice(), null);
        } else {
            if (!item.isDownloaded()) {
                OfflineDownloader.getInstance().downloadVoice(this, item.getVoice(), null);
            }
        }
    }

    public void edit(DownLoadTaskInfo item) {
    }

    
    @Override
    public boolean doCanBack() {
        return mAdapter != null && mAdapter.isBatchMode();
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        // Calls mAdapter.onSeek when an adapter exists; without one the screen is finished.
        if (mAdapter != null) {
            mAdapter.onSeek();
        } else {
            finish();
        }
    }
    
    @Override
    public void addProgressBar() {
        // Shows the spinner only over an empty list so reloads keep existing rows visible;
        // mAdapter must already be set when this runs.
        if (mAdapter.getItems() == null || mAdapter.getItems().isEmpty()) {
            super.addProgressBar();
        }
    }
}
