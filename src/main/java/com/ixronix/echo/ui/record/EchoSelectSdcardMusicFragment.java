/*
 * Lists music found on the device and sends a tapped song to a camp upload, a feed post or the
 * upload editor, using a server search for sounds of the same name. initListener starts a scan
 * whose result fills the list and is kept in mSdCardMusicList. Outside search mode a tap, unless
 * it becomes a camp upload, runs a paged name search. Hits turn on search mode: the list shows the
 * server results under a header and a continue-upload button, and hideTop restores the scanned
 * list. No hits on page 1, or a failed search after a tap, opens the upload editor.
 */
package com.ixronix.echo.ui.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SearchApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoices;
import com.ixronix.echo.music.LocalMusicScanner;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.LocalMusicAdapter;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.ui2.record.AddEchoFragment;
import com.ixronix.echo.ui2.ugc.localupload.UgcUploadEditFragment;
import com.ixronix.echo.ui2.ugc.mv.PublishRecordVideoActivity;
import com.garvobex.utils.task.TaskCallback;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Select music fragment
 * <p/>
 * select sdcard music
 */
public class EchoSelectSdcardMusicFragment extends EchoListFragment<BaseListAdapter> {

    /**
     * Result of the last device scan; hideTop puts it back into the adapter and saveCache stores
     * it. It is null until the first scan delivers.
     */
    private ArrayList<MVoiceDetails> mSdCardMusicList;  //sdcard music list
    /**
     * Passed to loadServerSameMusic as from: only FROM_ITEM_CLICK makes a failed search open the
     * upload editor, while refresh and load-more use FROM_SEARCH.
     */
    private static final int FROM_SEARCH = 0;
    private static final int FROM_ITEM_CLICK = 1;
    /**
     * True while the list shows server search results; showTop sets it and hideTop clears it. It
     * decides what a tap, refresh, load-more, the right button and back do.
     */
    private boolean          isSearch;
    private TextView mTopHeadDesTv;
    private View     mTopLine;
    private View     mHeadView;
    private boolean  hasSimilar;
    /**
     * Song whose name is being searched; refresh, load-more and the right button reuse it, and
     * hideTop clears it.
     */
    private MVoiceDetails mSelectVoice;
    private SearchApi     mApiSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiSearch = new SearchApi(mVolleyTag);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBar.getBarView().setBackgroundResource(R.drawable.transparent);
        mIbLeft.setImageResource(R.drawable.back_white);
        mTopBar.setTitleColor(R.color.white);
        mContentView.setBackgroundResource(R.drawable.bg_ugc);
        mListView.setBackgroundResource(R.drawable.transparent);
        // The header stays in the list throughout; hideTop and showTop only change the height of
        // its text and the visibility of its divider.
        mHeadView = (View) inflate(R.layout.select_sd_music_head, null);
        mTopHeadDesTv = (TextView) mHeadView.findViewById(R.id.top_tv);
        mTopLine = mHeadView.findViewById(R.id.line);
        setTitle(R.string.select_sd_music_title);
        mListView.addHeaderView(mHeadView);
        // Starts in local mode, with the header text collapsed and the right button hidden.
        hideTop();
        mAdapter = new LocalMusicAdapter(this);
        mListView.setAdapter(mAdapter);
        mIbRight.setVisibility(View.GONE);
        mPlayProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setDividerHeight(0);
        // The scan starts as soon as listeners are set; the progress bar added here is hidden when
        // the scan delivers or fails.
        addProgressBar();
        loadSdCardMusic();
    }

    /**
     * Leaves search mode: collapses the header text to height 0, resets paging, forgets the
     * searched song and puts the scanned list back into the adapter.
     */
    public void hideTop() {
        hideProgressBar();
        isSearch = false;
        mHeadView.findViewById(R.id.top_tv).getLayoutParams().height = 0;
        mTopLine.setVisibility(View.GONE);
        mDataPage.reset();
        mSelectVoice = null;
        if (null != mAdapter) {
            mAdapter.replaceItems(mSdCardMusicList);
        }
        hideRightButton();
    }

    /**
     * Enters search mode. similarCount picks the header text: 0 gives the plain prompt, and any
     * other count, e.g. 12, is formatted into the longer one. The four colour arguments render
     * every part in white.
     */
    private void showTop(int similarCount) {
        isSearch = true;
        // The height is 88 multiplied by AppConfig.getDensity(), replacing the 0 that hideTop set.
        mTopHeadDesTv.getLayoutParams().height = 88 * AppConfig.getDensity();
        Spanned s = StringUtils.getHtmlString(similarCount == 0 ? getString(R.string.have_song_can_click)
                                                      : getString(R.string.have_song_more_can_click, Integer.valueOf(similarCount)),
                                              getString(R.string.echo_replay),
                                              getString(R.string.or),
                                              getString(R.string.echo_continue_upload),
                                              "#ffffff",
                                              "#ffffff",
                                              "#ffffff",
                                              "#ffffff");
        mTopHeadDesTv.setText(s);
        mTopLine.setVisibility(View.VISIBLE);
        showRightButton();
    }

    public void showRightButton() {
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.echo_continue_upload);
        mBtnRight.setTextColor(Color.WHITE);
        mBtnRight.setPadding(0, 0, AppConfig.spacing, 0);
        mBtnRight.setOnClickListener(this);
    }

    public void hideRightButton() {
        mBtnRight.setVisibility(View.GONE);
    }

    /**
     * Ignores positions outside the adapter. The order of the checks matters: a camp upload wins
     * over both the feed post in search mode and a new search in local mode.
     */
    public void onItemClick(int position) {
        if (position < 0 || position >= mAdapter.getCount()) return;
        MVoiceDetails voiceDetail = (MVoiceDetails) mAdapter.getItemAt(position);
        if (toCampUpload(voiceDetail)) {
            return;
        } else if (isSearch) {
            toPostVoice(voiceDetail);
        } else {
            addProgressBar();
            loadServerSameMusic(voiceDetail, FROM_ITEM_CLICK);
        }
    }

    private void toPostVoice(MVoiceDetails voiceDetail) {
        PublishFeedActivity.open(getActivity(), voiceDetail, 2);
    }

    private void select(MVoiceDetails voiceDetail) {
        Intent data = new Intent();
        data.putExtra("KEY_VOICE_INFO_ECHO", voiceDetail);
        finish(data);
    }

    private BaseRequest request;

    /**
     * Searches the server for sounds named like voiceDetail, ten per page, at mDataPage.page. The
     * returned request is kept until one of the callbacks clears it, so refresh and load-more do
     * not start a second search.
     */
    private void loadServerSameMusic(final MVoiceDetails voiceDetail, final int from) {
        mSelectVoice = voiceDetail;
        request = mApiSearch.searchVoicesByName(new ResponseListener<RespVoices>() {
            @Override
            public void deliverResponse(RespVoices response) {
                handleVoices(response);
            }

            public void handleVoices(RespVoices response) {
                hideProgressBar();
                request = null;
                ArrayList<MVoiceDetails> voices = response.getResult().getData();
                // An empty result on page 1 means no sound of that name exists, so the local song
                // goes straight to the upload editor. On a later page an empty result changes
                // nothing.
                if (voices == null || voices.isEmpty()) {
                    if (mDataPage.page == 1) {
                        AddEchoFragment.setLocalVoice(mSelectVoice);
                        UgcUploadEditFragment.open(getActivity(), mSelectVoice);
                    }
                } else {
                    setData(mDataPage, mAdapter, mListView, voices);
                    try {
                        // total_count arrives as a string. A value that does not parse still
                        // enters search mode, but with the zero-count text.
                        int similarCount = Integer.parseInt(response.getResult().getTotal_count());
                        showTop(similarCount);
                        // Pull-to-load stops once the adapter holds every reported match, e.g. 25
                        // items for a total_count of 25.
                        if (mAdapter.getCount() == similarCount) {
                            mListView.setPullLoadEnable(false);
                        }
                    } catch (NumberFormatException e) {
                        showTop(0);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                request = null;
                // Undoes the page increment made by onLoadMore, so the next attempt asks for the
                // same page again; page 1 is left as is.
                if (mDataPage.page > 1) {
                    mDataPage.page--;
                }
                // Only a search started by a tap falls back to the upload editor; a failed refresh
                // or load-more leaves the list as it is.
                if (from == FROM_ITEM_CLICK) {
                    AddEchoFragment.setLocalVoice(mSelectVoice);
                    UgcUploadEditFragment.open(getActivity(), mSelectVoice);
                }
            }
        }, voiceDetail.name, mDataPage.page, 10);
    }

    /**
     * load all sdcard local music
     */
    private void loadSdCardMusic() {
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onError(int code, String msg) {
                hideProgressBar();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onProgress(int code, Object... t) {
                // Takes the scanned list from t[1], keeps it for hideTop and saveCache, and shows
                // it.
                mSdCardMusicList = (ArrayList<MVoiceDetails>) t[1];
                setData(mDataPage, mAdapter, mListView, mSdCardMusicList);
                hideProgressBar();
            }

            @Override
            public Object executeRequest(int code, Object... params) throws Exception {
                LocalMusicScanner localMusicScanner = new LocalMusicScanner();
                ArrayList<MVoiceDetails> allSdcardMusic = localMusicScanner.scanMusicFiles(getActivity()
                                                                                                   .getContentResolver());
                return allSdcardMusic;
            }
        };
        // The callback must be registered as primary first; sendPrimary(0) then runs it with code
        // 0.
        mConnectionUtils.setPrimary(callback);
        mConnectionUtils.sendPrimary(0);
    }

    @Override
    public void setData(MDataPage dataPage, BaseListAdapter adapter, XListView listView, List t) {
        super.setData(dataPage, adapter, listView, t);
        if (CollectionUtils.isEmpty(mAdapter.getItems())) {
            findViewById(R.id.no_music).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_music).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh in search mode with no request in flight reloads search page 1. Outside search
        // mode it rescans the device.
        if (isSearch) {
            if (request == null) {
                mDataPage.reset();
                loadServerSameMusic(mSelectVoice, FROM_SEARCH);
            }
        } else {
            loadSdCardMusic();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Paging applies only to search results and never while a request is in flight. The page
        // number rises before the call, and an error lowers it again.
        if (isSearch && request == null) {
            mDataPage.page++;
            loadServerSameMusic(mSelectVoice, FROM_SEARCH);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right button is visible only in search mode. It uploads the searched song, trying a
        // camp upload first just as onItemClick does.
        if (v == mBtnRight && isSearch) {
            if (toCampUpload(mSelectVoice)) {
                return;
            }
            AddEchoFragment.setLocalVoice(mSelectVoice);
            UgcUploadEditFragment.open(getActivity(), mSelectVoice);
        }
    }

    /**
     * Returns true after opening the camp recording publisher when the song, camp_id and songs_id
     * are all present; otherwise it returns false and does nothing.
     */
    private boolean toCampUpload(MVoiceDetails voiceDetail) {
        String campId = getCampId();
        String songsId = getSongId();
        if (voiceDetail == null || campId == null || songsId == null) {
            return false;
        }
        PublishRecordVideoActivity.open(this, voiceDetail, campId, songsId, null, 3);
        return true;
    }

    /**
     * Reads camp_id from the host activity's intent; the result is null when there is no intent or
     * no such extra. getSongId does the same for songs_id.
     */
    private String getCampId() {
        Intent i = getActivity().getIntent();
        if (i == null) {
            return null;
        } else {
            return i.getStringExtra("camp_id");
        }
    }

    private String getSongId() {
        Intent i = getActivity().getIntent();
        if (i == null) {
            return null;
        } else {
            return i.getStringExtra("songs_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(PlayResult result) {

    }

    /**
     * Returns isSearch. In search mode, doClickBlack runs hideTop and goes back to the scanned
     * list.
     */
    @Override
    public boolean doCanBack() {
        return isSearch;
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        hideTop();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // A successful add of a voice to an echo closes the picker; other events are ignored.
        switch (entity.getEventBusType()) {
            case ADD_VOICE_TO_ECHO_SUCCESS:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void saveCache() {
        // Caches only the scanned device list under getDataKey(), not the search results.
        manager.add(getDataKey(), mSdCardMusicList);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.select_sdcard_music_fragment;
    }
}
