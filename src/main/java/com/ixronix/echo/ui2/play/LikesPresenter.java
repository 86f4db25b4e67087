/*
 * Loads the user's liked sounds from the server page by page, optionally filtered by the tag the
 * fragment holds, and keeps the total record count the server reports. onRefresh first copies the
 * fragment's tag id into the request manager, and loadData then sends it along with the current
 * page. Unliking sends the chosen sound ids as one comma-joined string. After each load, an empty
 * first page under a tag filter shows the no-data view; any other result shows the list.
 */
package com.ixronix.echo.ui2.play;

import android.text.TextUtils;

import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespBoughtSoundList;
import com.ixronix.echo.data.retrofit.ApiPlayer;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.music.playmode.LikedSoundsPlaylist;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.PlayQueue;

import java.util.List;

import rx.Observable;

/**
 * 我喜欢的音乐数据处理
 */
public class LikesPresenter extends ListPresenter<LikesFragment, List<DownLoadTaskInfo>> {

    /**
     * Total liked records from the last page response. LikesFragment lowers it after deletes.
     */
    private int mCount;
    private SoundApi mApi;
    private final String mVolleyTag = "EchoPlayActivity";

    /**
     * Created on first use and reused for each unlike request.
     */
    public SoundApi getApi() {
        if (null == mApi) {
            mApi = new SoundApi(mVolleyTag);
        }
        return mApi;
    }

    public ApiPlayer getApiPlayer() {
        return RetrofitApi.create2(ApiPlayer.class);
    }

    @Override
    public void onRefresh() {
        doWhenUseView(fragment -> {
            GdEchoTag tag = getView().getCurrentEchoTag();
            // No tag gives an empty id, which onSuccess later treats as unfiltered.
            final String tagId = tag == null ? "" : tag.getId();
            mRequestResponseManager.setTag(tagId);
            superOnRefresh();
        });
    }

    void superOnRefresh() {
        super.onRefresh();
    }

    @Override
    public Observable<List<DownLoadTaskInfo>> loadData() {
        return view().flatMap(fragment -> {
            // Sends the current page, the user id and the tag id stored by onRefresh.
            Observable<List<DownLoadTaskInfo>> ob = getApiPlayer()
                    .getLikes(0, mRequestResponseManager.getPage(), 10, AccountManager.getUserId(), (String) mRequestResponseManager.getTag())
                    .map(n -> {
                        // A response missing its result or sounds maps to null rather than an
                        // empty list. The record total is updated only when a page object is
                        // present.
                        if (n != null && n.getResult() != null && n.getResult().getSounds() != null) {
                            MDataPage page = n.getResult().getPage();
                            if (page != null) {
                                this.mCount = page.records;
                            }
                            List<MVoiceDetails> voiceDetails = n.getResult().getSounds();
                            List<DownLoadTaskInfo> datas = OfflinePresenter.voicesToDownloadInfos(voiceDetails);
                            return datas;
                        }
                        return null;
                    }).compose(RxUtils.observeIoToMain());
            if (mRequestResponseManager.getPage() > 1) {
                return ob;
            }
            return ob;
        });
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    public void unLikeList(List<MVoiceDetails> voices) {
        if (CollectionUtils.isEmpty(voices)) {
            return;
        }
        getApi().cancelLikeSound(null, getIds(voices));
    }

    public void unLikeList(List<MVoiceDetails> voices, ResponseListener<RespBoughtSoundList> responseListener) {
        if (CollectionUtils.isEmpty(voices)) {
            return;
        }
        getApi().cancelLikeSound(responseListener, getIds(voices));
    }

    /**
     * Null entries are skipped without leaving an empty slot, so ids 7, null and 9 give "7,9". An
     * empty list gives an empty string.
     */
    public static String getIds(List<MVoiceDetails> voices) {
        if (CollectionUtils.isEmpty(voices)) {
            return "";
        }
        int len = voices.size();
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < len; i++) {
            MVoiceDetails voiceDetails = voices.get(i);
            if (voiceDetails == null) {
                continue;
            }
            if (first) {
                sb.append(voiceDetails.getId());
                first = false;
            } else {
                sb.append(',').append(voiceDetails.getId());
            }
        }
        return sb.toString();
    }

    public void oneTouchPlay(SoundPlaylist playlist) {
        // The playlist is wrapped together with the page number reached so far.
        PlayQueue.getInstance().play(new LikedSoundsPlaylist(playlist, mRequestResponseManager.getPage()));
    }

    @Override
    protected void onSuccess(LikesFragment fragment, List data, Object tag, int page) {
        // Base handling runs first. The no-data view is only for an empty page 1 under a non-empty
        // tag id, so an empty unfiltered list still shows the list view.
        super.onSuccess(fragment, data, tag, page);
        if (CollectionUtils.isEmpty(data) && page == 1 && !TextUtils.isEmpty((CharSequence) tag)) {
            fragment.showNoDataView();
        } else {
            fragment.showList();
        }
    }
}
