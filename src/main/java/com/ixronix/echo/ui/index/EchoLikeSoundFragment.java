/*
 * Shows one list of sound entries, chosen by the KEY_TYPE argument: liked sounds (all, music or
 * voice) fetched page by page from the server, the local play history, or the player's current
 * queue. refreshDate picks the kind, restyles the header and top bar, and routes loading either to
 * loadLikes over the network or to connFirst, which runs the primary task callback that reads
 * local storage or MusicManager and fills the adapter. Row actions go through ItemMenuDialog,
 * which calls back into connThrid for deletion and into like for toggling likes; both update the
 * adapter, local databases and MusicManager. Pending-request fields block overlapping loads, and
 * the static mOfflinePage drives a chained offline fetch.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MLikeSounds;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.db.CollectDBHelper;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LikeSoundAdapter;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.task.TaskCallback;
import com.garvobex.widget.XListView;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户喜欢的声音,喜欢的音乐,喜欢的声界
 */
public class EchoLikeSoundFragment extends EchoListFragment<LikeSoundAdapter> implements View.OnClickListener {
    /**
     * Bundle argument key read in refreshDate; its int value selects which list this fragment
     * shows, and the list stays at TYPE_LIKE when no arguments are attached.
     */
    public static final String KEY_TYPE = "EchoLikeSoundFragment_KEY_TYPE";

    /**
     * List kinds. Values below TYPE_HISTORY are liked-sound lists loaded from the server;
     * TYPE_HISTORY and above are built locally by the primary task, so comparisons such as
     * mListType >= TYPE_HISTORY depend on this ordering.
     */
    public static final int TYPE_LIKE = 0;
    public static final int TYPE_LIKE_MUSIC = 1;
    public static final int TYPE_LIKE_VOICE = 2;
    public static final int TYPE_HISTORY = 3;
    public static final int TYPE_CURRENT_PLAYLIST = 5;

    /**
     * Operation codes for connThrid, passed as the task's what value and switched on in both
     * executeRequest and onProgress.
     */
    public static final int CONN_TYPE_DELETE = 0;
    public static final int CONN_TYPE_LIKE = 1;
    public static final int CONN_TYPE_DOWNLOAD_ALL = 2;

    /**
     * Page size sent with each liked-sounds request.
     */
    private static final int LIMIT = 50;
    private static final int OFFLINE_LIMIT = 10;
    /**
     * Static, so the offline page counter is shared by every instance and outlives the fragment;
     * onRefresh resets it to 1 before starting a new offline fetch chain.
     */
    private static int mOfflinePage = 1;

    /**
     * User key prefix captured in onCreate and sent with each liked-sounds request.
     */
    private String  mUserId;
    private TextView mNumTv;
    private TextView mPlayAll;
    /**
     * MessageFormat pattern for the header count, set in setTitle; TYPE_HISTORY does not set it,
     * so it keeps whatever value it already had.
     */
    private String mSoundNumString;
    private int    mListType = TYPE_LIKE;
    /**
     * Time of the last connFirst call, used only to throttle the progress bar.
     */
    private long mLastRefreshTime = 0;
    /**
     * Last known playing voice; compared with each PlayResult to decide whether rows need
     * redrawing.
     */
    private MVoiceDetails mVoiceInfo;

    /**
     * Read once in initView, so setTopLayoutVisibility only takes effect when called before the
     * view is initialised.
     */
    private boolean         showTopLayout = true;
    private ViewGroup       mHeadView;
    private ItemMenuDialog  mItemMenu;
    /**
     * mOfflineListRequest and mRequest are non-null while their request is pending and make
     * overlapping calls return early.
     */
    private BaseRequest<RespVoiceList> mOfflineListRequest;
    private BaseRequest<RespLikeSound> mRequest;
    private BaseRequest mDeleteOfflineReq;
    /**
     * Created lazily by whichever network method runs first, always with mVolleyTag.
     */
    private SoundApi    mApiVoice;
    /**
     * Counts title taps; its parity chooses between scrolling to the top and to the playing item.
     */
    int clickTitleCount = 0;

    /**
     * No arguments are attached here; if none are set later, getArguments is null in refreshDate
     * and the list stays at TYPE_LIKE.
     */
    public static EchoLikeSoundFragment newInstance() {
        EchoLikeSoundFragment fragment = new EchoLikeSoundFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = EchoUtils.getUserKeyPrefix();
    }

    /**
     * The first event only caches the current details without a redraw; afterwards the adapter is
     * redrawn only when the playing id differs, e.g. cached id "a" and result id "b" triggers a
     * refresh and caches the new details, while repeated events for "a" do nothing.
     */
    @Override
    public void onEventMainThread(final PlayResult result) {
        super.onEventMainThread(result);
        if (mVoiceInfo == null) {
            mVoiceInfo = MusicManager.getInstance().getCurrentDetails();
        } else {
            boolean bool = mVoiceInfo.id != null && mVoiceInfo.id.equals(result.getId());
            if (!bool) {
                mVoiceInfo = MusicManager.getInstance().getCurrentDetails();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * Decides the list kind and reloads. A repeated call while already on TYPE_HISTORY with the
     * same argument only re-queries; otherwise the adapter is rebuilt, the top bar restyled, and
     * loading routed to the local task or the paged server request.
     */
    @Override
    public void refreshDate() {
        super.refreshDate();
        if (getArguments() != null) {
            int type = getArguments().getInt(KEY_TYPE, 0);
            if (type == mListType && mListType == TYPE_HISTORY) {
                // 如果当前type 和 活动的type 一样且为历史 那么执行拉取数据就可以了
                connFirst(mListType);
                return;
            }
            mListType = type;
        }
        setTitle();
        // A fresh adapter on each refresh drops all old rows, so every reload starts from an empty
        // list.
        mAdapter = new LikeSoundAdapter(this);
        mAdapter.findCheckable(mListType);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        // History is drawn on a transparent background with a white title and back icon and a
        // collapsed header; every other kind restores the normal background and header.
        if (mListType == TYPE_HISTORY) {
            mContentView.setBackgroundResource(R.drawable.transparent);
            mListView.setBackgroundResource(R.drawable.transparent);
            setTitleColorValue(getResources().getColor(R.color.white));
            mTopBar.getRootLayout().setBackgroundResource(R.drawable.transparent);
            mTopBar.getBackButton().setImageResource(R.drawable.back_white);
            mTopBar.getBackButton().setPadding(0, 0, 0, 0);
            hideTopLine();
            setHeadHide();
        } else {
            setHeadShow();
            mContentView.setBackgroundResource(R.drawable.background);
            mTopBar.getBackButton().setImageResource(R.drawable.back_gray);
            showTopLine();
        }
        startAnimation();
        // Example: TYPE_CURRENT_PLAYLIST (5) is not below TYPE_HISTORY (3), so it is read locally
        // through connFirst rather than from the server.
        if (mListType >= TYPE_HISTORY) {
            connFirst(mListType);
        } else {
            addProgressBar();
            loadLikes();
        }
    }

    /**
     * Restores header child heights: the first wraps its content and the second and third get
     * heights derived from AppConfig.screenHeight. Assumes the header layout has at least three
     * children.
     */
    private void setHeadShow() {
        mHeadView.getChildAt(0).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeadView.getChildAt(1).getLayoutParams().height = AppConfig.screenHeight * 5;
        mHeadView.getChildAt(2).getLayoutParams().height = AppConfig.screenHeight;
    }

    /**
     * Collapses the header by zeroing every child's height instead of removing the header view, so
     * getHeaderViewsCount stays the same and positions offset by it keep lining up.
     */
    private void setHeadHide() {
        int childCount = mHeadView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mHeadView.getChildAt(i).getLayoutParams().height = 0;
        }
    }

    /**
     * 从服务器删除已下载歌曲
     *
     * @param collect
     */
    void deleteOffline(GdCollect collect) {
        // A null entry is ignored; otherwise the entry's voice id goes to the server removal call.
        // connThrid calls this in its delete step after deleting the local record and the voice
        // cache.
        if (collect == null) {
            return;
        }
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }
        mDeleteOfflineReq = mApiVoice.removeOfflineSound(new ResponseListener<RespVoiceList>() {
            @Override
            public void deliverResponse(RespVoiceList response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, collect.getVoice().getId());
    }

    /**
     * Fetches one page of the server's offline list. While mOfflineListRequest is set, further
     * calls return at once; a successful page is handed to saveOfflineList, whose callbacks clear
     * the field and may start the next page.
     */
    private void loadOfflineFromServer() {
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }

        if (mOfflineListRequest != null) {
            return;
        }

        mOfflineListRequest = mApiVoice.getOfflineSounds(new ResponseListener<RespVoiceList>() {
            @Override
            public void deliverResponse(RespVoiceList response) {
                if (isDestroy) {
                    return;
                }
                saveOfflineList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared before the destroy check so a later call can start a new request after
                // an error.
                mOfflineListRequest = null;
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                onLoad(mListView);
            }
        }, mOfflinePage, OFFLINE_LIMIT);

    }

    /**
     * Runs the page through the secondary task: every voice in the page is saved or updated in
     * VoiceDBHelper, and voices without an offline record get a download task description built
     * for them. The callback's onProgress then decides whether to fetch another page.
     */
    private void saveOfflineList(final RespVoiceList list) {
        TaskCallback callback = new TaskCallback() {

            @Override
            public Object executeRequest(int what, Object... params) throws Exception {
                if (list != null && list.getResult() != null) {
                    for (MVoiceDetails voice : list.getResult().getData()) {
                        DownLoadTaskInfo doneInfo = OfflineDBHelper.getInstance().getItem(voice.getId());
                        String downUrl = voice.getUrl();
                        VoiceDBHelper.getInstance().saveOrUpdate(voice);
                        if (doneInfo == null) {
                            DownLoadTaskInfo taskInfo = new DownLoadTaskInfo();
                            taskInfo.setVoice(voice);
                            taskInfo.url = downUrl;
                            taskInfo.state = 5;
                            String fileName = voice.getCacheFile();
                            String fileTemp = voice.getTempFile();
                            taskInfo.fileName = fileName;
                            taskInfo.fileTemp = fileTemp;
                            // The file type is the text after the last dot of the cache file name,
                            // e.g. "a.mp3" gives "mp3"; with no dot, lastIndexOf returns -1 and
                            // the whole name is used.
                            int pIndex = fileName.lastIndexOf(".");
                            taskInfo.fileTyep = fileName.substring(pIndex + 1);
                            taskInfo.fileDownLoadSize = 0;
                            taskInfo.fileTotalSize = 0;
                            taskInfo.downLoadSpeed = 0;
                            taskInfo.setUid(EchoUtils.getUserKeyPrefix());
                        }
                    }


                }

                return null;
            }

            @Override
            public void onProgress(int what, Object... params) {
                // The chain continues while pages are non-empty: with OFFLINE_LIMIT 10, page 1
                // returning 10 voices and page 2 returning 3 both advance the counter, and an
                // empty page 3 ends the chain, hides the progress bar and records today's date.
                // Each step also reloads the visible list through connFirst.
                mOfflineListRequest = null;
                if (list != null && list.getResult() != null && list.getResult().getData() != null && !list.getResult().getData().isEmpty()) {
                    mOfflinePage++;
                    connFirst(mListType);
                    loadOfflineFromServer();
                } else {
                    hideProgressBar();
                    connFirst(mListType);
                    // This stored date string is what isLoadOfflineListToday compares against.
                    SettingsUtils.setStringPref(AppConfig.getApplication(), EchoUtils.OFFLIKE_LIST_KEY, DateUtils
                            .formatToday());
                }


            }

            @Override
            public void onError(int what, String msg) {
                // On failure the pending flag is cleared and the visible list is still reloaded
                // from local data.
                mOfflineListRequest = null;
                onLoad(mListView);
                connFirst(mListType);
            }
        };
        mConnectionUtils.setSecondary(callback);
        mConnectionUtils.sendSecondary(0);
    }


    /**
     * True only when the stored string equals today's formatted date, which saveOfflineList writes
     * when a fetch chain reaches its empty last page.
     */
    boolean isLoadOfflineListToday() {
        String loadTodayString = SettingsUtils.getString6(AppConfig.getApplication(), EchoUtils.OFFLIKE_LIST_KEY);

        return DateUtils.formatToday().equals(loadTodayString);
    }

    private void startAnimation() {
        switch (mListType) {
        }
    }

    /**
     * Skipped while mAdapter is null; otherwise the adapter's offline items are loaded on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.loadOfflineItems();
        }
    }

    /**
     * When hosted by EchoMusicPlayActivity, reaching the player is done by navigating back instead
     * of opening it again; other hosts use the base behaviour.
     */
    @Override
    public void toPlayer() {
        if (getActivity() instanceof EchoMusicPlayActivity) {
            // 在播放页中隐藏所有fragment,相当于返回
            getActivity().onBackPressed();
        } else {
            super.toPlayer();
        }
    }

    /**
     * Inflates the header holding the count text and play-all button and attaches it to the list.
     * mHeadView, mNumTv and mPlayAll must exist before refreshDate, setTitle and initListener use
     * them.
     */
    @Override
    public void initView() {
        super.initView();
        mHeadView = (ViewGroup) inflate(R.layout.item_like_sound_head, null);
        mListView.addHeaderView(mHeadView);

        showRightIbOrBtn(true);

        mNumTv = (TextView) mHeadView.findViewById(R.id.like_num);
        mPlayAll = (TextView) mHeadView.findViewById(R.id.playall);
        mListView.setFastScrollEnabled(false);
        if (!showTopLayout) {
            hideTopLayout();
        }
    }

    /**
     * Sets the title, header like icon and count pattern per kind. For TYPE_CURRENT_PLAYLIST the
     * generic title is replaced by the play source whenever MusicManager has a play mode. Unlisted
     * kinds change nothing.
     */
    private void setTitle() {
        switch (mListType) {
            case TYPE_LIKE:
                mHeadView.findViewById(R.id.like_icon).setVisibility(View.VISIBLE);
                setTitle(R.string.dialog_like_success_string);
                mSoundNumString = getString(R.string.profile_like___vocal);
                break;
            case TYPE_LIKE_MUSIC:
                mHeadView.findViewById(R.id.like_icon).setVisibility(View.VISIBLE);
                setTitle(R.string.title_like_music);
                mSoundNumString = getString(R.string.profile_like___vocal);
                break;
            case TYPE_LIKE_VOICE:
                mHeadView.findViewById(R.id.like_icon).setVisibility(View.VISIBLE);
                setTitle(R.string.title_like_voice);
                mSoundNumString = getString(R.string.profile_like___vocal);
                break;
            case TYPE_HISTORY:
                mHeadView.findViewById(R.id.like_icon).setVisibility(View.GONE);
                setTitle(R.string.title_history);
                break;
            case TYPE_CURRENT_PLAYLIST:
                mHeadView.findViewById(R.id.like_icon).setVisibility(View.GONE);
                setTitle(R.string.musicplay_fragment_play_list);
                if (MusicManager.playMode != null) {
                    setTitle(MusicManager.getPlayFrom());
                }
                mSoundNumString = getString(R.string.campaign_sounds_num__);
                break;
        }

    }

    /**
     * Wires the header button, pull-to-refresh and load-more, and installs the primary task
     * callback that builds local lists; it ends by calling refreshDate, so the first load starts
     * here.
     */
    @Override
    public void initListener() {
        super.initListener();
        mPlayAll.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh while the primary task is running is dropped, not queued.
                if (mConnectionUtils.getPrimaryHelper().isRunning()) {
                    return;
                }
                // Resetting the page makes the next liked-sounds response replace the rows,
                // because page 1 replaces and later pages append.
                mDataPage.reset();
                if (mListType < TYPE_HISTORY) {
                    loadLikes();
                } else {
                    if (mListType == TYPE_HISTORY) {
                        connFirst(mListType);
                    } else {
                        // Among the defined kinds only TYPE_CURRENT_PLAYLIST reaches here; it
                        // restarts the offline fetch chain from page 1.
                        mOfflinePage = 1;
                        loadOfflineFromServer();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Ignored while a liked-sounds request is pending. For local kinds only the page
                // counter moves, since no further request is made.
                if (mRequest != null) {
                    return;
                }
                mDataPage.page++;
                if (mListType < TYPE_HISTORY) {
                    loadLikes();
                }
            }
        });

        TaskCallback callback = new TaskCallback() {

            @Override
            public void onError(int what, String msg) {
                hideProgressBar();
                onLoad(mListView);
            }

            // Fills the adapter with the list read from params[1]. History shows a record total;
            // other kinds show the count pattern with the list size, or zero when the list is
            // null. After a list is shown, load-more is turned off because local lists come in one
            // piece.
            @Override
            public void onProgress(int what, Object... params) {
                if (isDestroy()) {
                    return;
                }
                try {


                    LikeSoundAdapter adapter = (LikeSoundAdapter) mAdapter;
                    if (adapter == null) {
                        return;
                    }
                    onLoad(mListView);
                    if (what == TYPE_HISTORY) {
                        if (params != null && params[1] instanceof List)
                            adapter.replaceItems((List<GdCollect>) params[1]);
                        mListView.setHasMoreData(false);
                        // The total is the adapter's row count after replacement.
                        mNumTv.setText(getString(R.string.total_xxx_broadrecord, adapter.getCount()));
                    } else {
                        List<GdCollect> list = (List<GdCollect>) params[1];
                        if (list == null) {
                            mNumTv.setText(MessageFormat.format(mSoundNumString, 0));
                        } else {
                            adapter.replaceItems(list);
                            mListView.setHasMoreData(false);
                            mNumTv.setText(MessageFormat.format(mSoundNumString,list.size()));
                        }
                    }
                    mListView.setVisibility(View.VISIBLE);
                    hideProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Builds the list for the requested kind: like kinds read the collect table and mark
            // every entry liked, history reads the pruned play history, and the current playlist
            // wraps each queued voice in a new entry tagged with the user key prefix.
            @Override
            public Object executeRequest(int what, Object... params) throws Exception {
                switch (what) {
                    case TYPE_LIKE:
                    case TYPE_LIKE_MUSIC:
                    case TYPE_LIKE_VOICE:
                        List<GdCollect> list = CollectDBHelper.getInstance().getList();
                        if (list != null && !list.isEmpty()) {
                            for (GdCollect collect : list) {
                                collect.getVoice().setIs_like(1);
                            }
                            return list;
                        }

                    case TYPE_HISTORY:
                        List<GdPlayHistory> history = getHistory();
                        Thread.sleep(700);
                        return history;
                    case TYPE_CURRENT_PLAYLIST:
                        ArrayList<MVoiceDetails> array = MusicManager.getInstance().getVoiceList();
                        ArrayList<GdCollect> collects = new ArrayList<>();
                        if (array != null) {
                            for (MVoiceDetails detail : array) {
                                // Queue rows are GdPlayHistory instances, so like and connThrid
                                // handle them the same way as history rows, e.g. unliking keeps
                                // them in the list.
                                GdPlayHistory collect = new GdPlayHistory();
                                collect.setVoice(detail);
                                collect.setId(detail.getId());
                                collect.setUid(EchoUtils.getUserKeyPrefix());
                                collects.add(collect);
                            }
                        }
                        return collects;
                }
                return null;
            }
        };
        // Only the callback is registered here; each load is started later by connFirst through
        // sendPrimary with the list kind as what.
        mConnectionUtils.setPrimary(callback);
        refreshDate();
    }

    /**
     * Wraps each voice in a new GdCollect carrying the current user key prefix, setting the passed
     * voice's like flag to 1 on the way; a null array throws.
     */
    private ArrayList<?> getCollect(ArrayList<MVoiceDetails> array) {
        ArrayList<GdCollect> collects = new ArrayList<>();
        for (MVoiceDetails detail : array) {
            GdCollect collect = new GdCollect();
            collect.setUid(EchoUtils.getUserKeyPrefix());
            detail.setIs_like(1);
            collect.setVoice(detail);
            collects.add(collect);

        }
        return collects;
    }

    /**
     * Shows a popup anchored on the row's create_time view. Choices are matched by their displayed
     * title text, so the comparisons rely on the menu using the same string resources. Playing
     * sets the whole adapter list as the playlist before starting the chosen voice.
     */
    private void showMenu(final GdCollect collect, View v) {

        PopupMenu pop = new PopupMenu(getActivity(), v.findViewById(R.id.create_time));
        MenuInflater inflater = pop.getMenuInflater();
        inflater.inflate(R.menu.like_menu, pop.getMenu());
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals(getString(R.string.alarm_notification_play))) {
                    MusicManager.getInstance().setPlayList(((LikeSoundAdapter) mAdapter).getVoiceList());
                    MusicManager.getInstance().playVoiceNow(collect.getVoice());
                } else if (item.getTitle().equals(getString(R.string.action_unmark_like))) {
                    deLike(collect);
                }
                return true;
            }
        });
        pop.show();

    }

    /**
     * 喜欢的列表
     */

    public void loadLikes() {

        // Requests one page of liked sounds for mDataPage.page with LIMIT items, filtered by a tag
        // and the user key prefix.
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }
        // The tag stays 0 for TYPE_LIKE and takes fixed values for the music and voice kinds.
        int tag = 0;
        switch (mListType) {

            case TYPE_LIKE_MUSIC:
                tag = 18;
                break;
            case TYPE_LIKE_VOICE:
                tag = 1617;
                break;
        }

        mRequest = mApiVoice.getPlayerLikesByTag(new ResponseListener<RespLikeSound>() {

            @Override
            public void deliverResponse(RespLikeSound response) {
                // onLoad and clearing mRequest happen before the destroy check, so load-more is
                // unblocked even when the fragment is gone.
                onLoad(mListView);
                mRequest = null;
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                if (response != null && response.getResult() != null) {
                    MLikeSounds result = response.getResult();
                    // When present, the server's page replaces mDataPage, so the next load-more
                    // builds on the page number the server returned.
                    if (result.getPage() != null) {
                        mDataPage = result.getPage();
                    }
                    // Rows are built only when both the page and the sound list exist; each voice
                    // is marked liked and wrapped in a GdCollect keyed by its id.
                    if (result.getPage() != null && result.getSounds() != null) {
                        ArrayList<GdCollect> collects = new ArrayList<GdCollect>();
                        for (MVoiceDetails details : result.getSounds()) {
                            details.setIs_like(1);
                            GdCollect collect = new GdCollect();
                            collect.setId(details.getId());
                            collect.setVoice(details);
                            collects.add(collect);

                        }

                        // Page 1 replaces and later pages append, e.g. pull-to-refresh resets to
                        // page 1 and clears old rows, while load-more on page 3 adds rows below.
                        if (mDataPage.page == 1) {
                            mAdapter.replaceItems(collects);
                        } else {
                            mAdapter.appendItems(collects);
                        }
                        // More data is assumed whenever a page had any sounds, so the end is only
                        // known once an empty page arrives.
                        if (result.getSounds() != null && !result.getSounds().isEmpty()) {
                            mListView.setHasMoreData(true);
                        } else {
                            mListView.setHasMoreData(false);
                        }

                    } else {
                        mListView.setHasMoreData(false);

                    }
                    // The header count is set only on the first page: from the server's total
                    // records when a page object came back, otherwise from the adapter's row
                    // count.
                    if (mDataPage.page == 1) {
                        if (result.getPage() != null) {
                            mNumTv.setText(MessageFormat.format(mSoundNumString,
                                    mDataPage.records));
                        } else {
                            mNumTv.setText(MessageFormat.format(mSoundNumString, mAdapter
                                    .getCount()));
                        }
                    }
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mRequest = null;
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                onLoad(mListView);

            }
        }, tag, mDataPage.page, LIMIT, mUserId);

    }


    /**
     * Starts the primary task for a list kind. The progress bar appears only if more than 10000 ms
     * passed since the previous call; e.g. calls at 0 s and 4 s show it once, though both send the
     * request. The timestamp is updated on every call.
     */
    public void connFirst(int type) {
        // 小于10秒不执行刷新界面动作
        if (System.currentTimeMillis() - mLastRefreshTime > 1000 * 10) {
            addProgressBar();
        }
        mLastRefreshTime = System.currentTimeMillis();
        mConnectionUtils.sendPrimary(type);
    }

    /**
     * Each title tap alternates: odd counts jump to the playing item, even counts scroll to the
     * top, so the first tap finds the playing row and the second returns to the header.
     */
    @Override
    public void onTitleClick(View v) {
        super.onTitleClick(v);
        clickTitleCount++;
        if (clickTitleCount % 2 == 0) {
            mListView.setSelection(0);
        } else {
            toCurrentPlayItem();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The row's GdCollect travels in the view's tag; lockView is applied for 500 ms before
            // the dialog opens, and any failure while showing it is only printed.
            case R.id.create_time:
                if (isDestroy)
                    return;
                lockView(v, 500);
                try {

                    mItemMenu = new ItemMenuDialog();
                    mItemMenu.setArguments(this, (GdCollect) v.getTag(), mListType);

                    mItemMenu.show(getFragmentManager().beginTransaction(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.playall:
                List<GdCollect> list = ((LikeSoundAdapter) mAdapter).getItems();
                if (list != null && !list.isEmpty()) {

                    // Picks a random start: Math.random() is in [0, 1), so with 5 items a value of
                    // 0.73 gives index 3, and the index never reaches the size.
                    int index = (int) (Math.random() * list.size());
                    MVoiceDetails d = list.get(index).getVoice();
                    if (((LikeSoundAdapter) mAdapter).getItems() != null
                            && !list.isEmpty()) {
                        // Play mode is switched only for TYPE_LIKE and the current playlist; other
                        // kinds keep whatever mode MusicManager already has.
                        if (mListType == TYPE_LIKE) {
                            MusicManager.setPlayMode(PlayMode.userLikeSounds);
                        } else if (mListType == TYPE_CURRENT_PLAYLIST) {
                            MusicManager.setPlayMode(MusicManager.playMode);
                        }
                        // The playlist is the adapter's full voice list, and the random voice is
                        // started within it.
                        MusicManager.getInstance().setPlayList(((LikeSoundAdapter) mAdapter).getVoiceList());
                        MusicManager.playWithType(d, 2);
                    }
                }
                break;
            case R.id.download_all:
                // The button stays disabled for 500 ms after the dialog opens, which damps
                // repeated taps stacking dialogs.
                v.setEnabled(false);
                new SweetAlertDialog(getActivity())
                        .setContentText(getString(R.string.download_all))
                        .setTitleText(getString(R.string.common_reminder))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                            }
                        })
                        .setCancelText(getString(R.string.profile_sheet_delete_cancel))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Confirming starts the tertiary task with CONN_TYPE_DOWNLOAD_ALL.
                                connThrid(CONN_TYPE_DOWNLOAD_ALL);

                            }
                        })
                        .setConfirmText(getString(R.string.common_ok))
                        .show();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                        v.removeCallbacks(this);
                    }
                }, 500);


                break;
            default:
                break;
        }

    }


    /**
     * Drops the dialog and liked-request references after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.d(tag + "_onDestroy.....");
        mItemMenu = null;
        mRequest = null;
    }

    /**
     * Passes a single placeholder object as params; the delete and like paths read their entry
     * from params[0], so they are started through the two-argument form with real values.
     */
    public void connThrid(int type) {
        connThrid(type, new Object());
    }

    /**
     * Runs a list operation on the tertiary task: executeRequest does the data work and onProgress
     * updates the adapter, header count and player. The entry is kept in the callback's collect
     * field between the two steps, so onProgress relies on executeRequest having run first. The
     * progress bar is shown until onProgress or onError.
     */
    public void connThrid(int what, final Object... params) {
        TaskCallback callback = new TaskCallback() {

            GdCollect collect;

            @Override
            public Object executeRequest(int what, Object... args) throws Exception {
                switch (what) {
                    // Delete expects a GdCollect in params[0]. For the current playlist nothing is
                    // removed from storage; for other kinds the local record, the voice cache and
                    // the server offline copy are removed.
                    case CONN_TYPE_DELETE:
                        collect = (GdCollect) params[0];
                        if (mListType == TYPE_CURRENT_PLAYLIST) {
                            return null;
                        }
                        collect.delete();
                        collect.getVoice().deleteCache();
                        deleteOffline(collect);
                        break;
                    // Like expects the entry in params[0] and an Integer like state in params[1],
                    // which is returned unchanged.
                    case CONN_TYPE_LIKE:
                        collect = (GdCollect) params[0];
                        return params[1];
                }
                return null;
            }

            @Override
            public void onProgress(int what, Object... args) {

                boolean remove = false;
                switch (what) {
                    case CONN_TYPE_DELETE:
                        // Only history and current-playlist rows are removed from the adapter
                        // here, and only such a removed row can reset playback below.
                        if (mListType == TYPE_HISTORY || mListType == TYPE_CURRENT_PLAYLIST) {
                            ((LikeSoundAdapter) mAdapter).removeItem(collect);
                            remove = true;
                        }
                        break;
                    case CONN_TYPE_LIKE:
                        // Stops when the like value or the entry is missing, printing an error.
                        if (params == null || params.length < 2 || collect == null) {
                            System.err.print(tag + "  参数错误");
                            return;
                        }
                        collect.getVoice().setIs_like((Integer) params[1]);
                        // Unliking a history row stores a fresh history record with the same
                        // voice; any other row is dropped from the list. The voice is saved
                        // afterwards in both cases.
                        if (!collect.getVoice().islike()) {
                            // 取消喜欢
                            if (collect instanceof GdPlayHistory) {
                                GdPlayHistory collectHistory = new GdPlayHistory();
                                collectHistory.setId(collect.getVoice().getId());
                                collectHistory.setVoice(collect.getVoice());
                                PlayHistoryDBHelper.getInstance()
                                        .saveOrUpdate(collectHistory);
                            } else {
                                ((LikeSoundAdapter) mAdapter).removeItem(collect);
                            }

                        } else {
                            // 重新喜欢
                            VoiceDBHelper.getInstance().saveOrUpdate(collect.getVoice());

                        }
                        VoiceDBHelper.getInstance().saveOrUpdate(collect.getVoice());
                        break;
                    case CONN_TYPE_DOWNLOAD_ALL:
                        break;
                    default:
                        break;
                }
                // Every operation except download-all redraws the list, removes the voice from the
                // player queue and recounts the header.
                if (what != CONN_TYPE_DOWNLOAD_ALL) {
                    ((LikeSoundAdapter) mAdapter).notifyDataSetChanged();
                    MusicManager.getInstance().removeVoice(collect.getVoice());
                    if (collect != null) {
                        if (remove) {
                            // When the removed row is the voice now playing, the playlist is
                            // cleared and play state reset so the player does not keep a deleted
                            // item.
                            if (MusicManager.isCurrentVoice(collect.getVoice())) {
                                MusicManager.getInstance().clearPlayList();
                                MusicManager.resetPlayState();
                            }
                        }
                    }

                    // The count is the adapter's remaining rows, e.g. 12 rows with one deleted
                    // shows 11.
                    if (mNumTv != null && mSoundNumString != null) {
                        mNumTv.setText(MessageFormat.format(mSoundNumString, ((LikeSoundAdapter) mAdapter)
                                .getCount()));

                    }
                }

                hideProgressBar();
            }


            @Override
            public void onError(int what, String msg) {
                hideProgressBar();
            }

        };
        addProgressBar();
        mConnectionUtils.setTertiary(callback);
        mConnectionUtils.sendTertiary(what, params);

    }

    /**
     * Loads play history for the current user key prefix and prunes entries without a voice,
     * calling delete on each and removing it from the returned list; returns null when the
     * database gives null.
     */
    public static List<GdPlayHistory> getHistory() {
        List<GdPlayHistory> list = PlayHistoryDBHelper.getHistory(EchoUtils.getUserKeyPrefix());
        if (list != null) {
            Iterator<GdPlayHistory> iterator = list.iterator();
            while (iterator.hasNext()) {
                GdPlayHistory item = iterator.next();
                if (item.getVoice() == null) {
                    item.delete();
                    iterator.remove();
                }
            }
        } else {
            return null;
        }

        return list;
    }

    /**
     * Scrolls to the row whose voice id equals the playing voice's id. The header count is added
     * because the header sits above row 0, e.g. a match at row 2 with one header selects position
     * 3. Failures are printed and ignored.
     */
    public void toCurrentPlayItem() {
        try {

            MVoiceDetails mVoiceDetails = MusicManager.getInstance().getCurrentDetails();
            if (mVoiceDetails != null) {
                List<GdCollect> collects = ((LikeSoundAdapter) mAdapter).getItems();
                if (collects != null) {
                    int size = collects.size();
                    for (int i = 0; i < size; i++) {
                        GdCollect collect = collects.get(i);
                        MVoiceDetails detail = collect.getVoice();
                        if (detail != null && detail.getId() != null
                                && detail.getId().equals(mVoiceDetails.getId())) {
                            mListView.setSelection(i + mListView.getHeaderViewsCount());
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the like state to the server and applies it locally only on success. Unliking removes
     * the row unless it is an offline task or history entry; liking such an entry also writes a
     * GdCollect record. The voice is then saved and MusicManager told the new state.
     */
    private void like(final GdCollect collect, final int isLike) {
        final String id = collect.getVoice().getId();
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }

        mApiVoice.likeSound(new ResponseListener<BaseResponse<BaseResponse>>() {

            @Override
            public void deliverResponse(BaseResponse<BaseResponse> response) {
                collect.getVoice().setIs_like(isLike);
                if (!collect.getVoice().islike()) {
                    if (!(collect instanceof DownLoadTaskInfo) && !(collect instanceof GdPlayHistory)) {
                        ((LikeSoundAdapter) mAdapter).removeItem(collect);
                    }
                } else {

                    VoiceDBHelper.getInstance().saveOrUpdate(collect.getVoice());
                    if (collect instanceof DownLoadTaskInfo || collect instanceof GdPlayHistory) {
                        GdCollect collectDB = new GdCollect();
                        collectDB.setUid(EchoUtils.getUserKeyPrefix());
                        collectDB.setVoice(collect.getVoice());
                        CollectDBHelper.getInstance().saveOrUpdate(collectDB);
                    }

                }
                VoiceDBHelper.getInstance().saveOrUpdate(collect.getVoice());
                MusicManager.updateLikeState(collect.getVoice());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, id, isLike);

    }

    /**
     * Must be called before initView, the only place showTopLayout is read.
     */
    public void setTopLayoutVisibility(boolean showTopLayout) {
        this.showTopLayout = showTopLayout;
    }

    void deLike(final GdCollect collect) {
    }


    /**
     * Bottom menu for one row. Callers set the host fragment, entry and list kind through the
     * three-argument setArguments before showing it; onCreateView then fills four item slots
     * according to the kind and hides the fifth.
     */
    public static class ItemMenuDialog extends BaseDialogFragment {
        private EchoLikeSoundFragment fragment;
        private GdCollect collect;
        private int listType;
        private TextView item1;
        private TextView item2;
        private TextView item3;
        private TextView item4;
        private TextView item5;
        private View     line1;

        /**
         * For like kinds the voice is marked liked, as every row there is a liked sound, so the
         * like slot offers unlike.
         */
        public void setArguments(EchoLikeSoundFragment fragment, GdCollect collect, int type) {
            if (collect.getVoice() != null && type < TYPE_HISTORY) {
                collect.getVoice().setIs_like(1);
            }
            this.fragment = fragment;
            this.collect = collect;
            this.listType = type;

        }

        boolean offlineCreated = false;

        /**
         * Like kinds get their own slot layout; history, the current playlist and any other kind
         * share the history layout.
         */
        private void applyMode() {
            switch (listType) {
                case TYPE_LIKE:
                case TYPE_LIKE_MUSIC:
                case TYPE_LIKE_VOICE:
                    setupLikeItems();
                    break;
                case TYPE_HISTORY:
                    setupHistoryItems();
                    break;
                case TYPE_CURRENT_PLAYLIST:
                    setupHistoryItems();
                    break;
                default:
                    setupHistoryItems();
                    break;

            }
        }



        /**
         * Like kinds hide slot 1 and its divider, then use slot 2 for offline state, 3 for share
         * and 4 for like. If the offline setup throws, slot 2 is hidden.
         */
        private void setupLikeItems() {
            item1.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            try {
                applyOfflineState(item2);
            } catch (Exception e) {
                e.printStackTrace();
                item2.setVisibility(View.GONE);
            }
            setShareItem(item3);
            setLikeItem(item4);
        }

        /**
         * Other kinds use slot 1 for offline state, 2 for share, 3 for like and 4 for delete.
         */
        private void setupHistoryItems() {
            applyOfflineState(item1);
            setShareItem(item2);
            setLikeItem(item3);
            setDeleteItem(item4);
        }


        /**
         * Picks the offline action from the download record's state: 2 or 3 offer pause, 1 offers
         * resume, 5 with its file present turns the slot into delete, and anything else, including
         * 5 with the file gone, offers a renewed download. A lookup failure leaves info null and
         * offers a first download.
         */
        private void applyOfflineState(TextView view) {
            DownLoadTaskInfo info = null;
            try {
                info = OfflineDBHelper.getInstance().getItem(collect.getVoice().getLocalId());
            } catch (Exception e) {
            }

            if (info != null) {
                if (3 == info.getState() || 2 == info.getState()) {
                    // 暂停
                    view.setText(R.string.pause_offline);
                    view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.item_offlike_pause), null, null, null);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 暂停
                            OfflineDownloader.getInstance().notifyWorkers(collect.getVoice());
                            dismissAllowingStateLoss();
                        }
                    });
                } else if (1 == info.getState()) {
                    // 继续离线
                    view.setText(R.string.offline_keep_on);
                    view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.item_offlike_offline_off), null,
                            null, null);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Restarts the download, closes the dialog and asks the host's adapter
                            // to load offline items.
                            OfflineDownloader.getInstance().downloadVoice(fragment, collect.getVoice(), null);
                            dismissAllowingStateLoss();
                            ((LikeSoundAdapter)fragment.getAdapter()).loadOfflineItems();
                        }
                    });
                } else if (5 == info.getState() && new File(
                        info.fileName).exists()) {
                    // 取消离线
                    setDeleteItem(view);
                    // In history this slot is item1 and slot 4 already deletes, so the duplicate
                    // delete slot and its divider are hidden.
                    if (listType == TYPE_HISTORY) {
                        item1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                    }

                } else {
                    view.setText(R.string.download_renew);
                    // The current playlist shows the plain offline title instead of the renew
                    // text.
                    if (listType == TYPE_CURRENT_PLAYLIST) {
                        view.setText(R.string.offline_title);
                    }
                    view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.item_offlike_offline_off), null,
                            null, null);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            OfflineDownloader.getInstance().downloadVoice(fragment, collect.getVoice(), null);

                            dismissAllowingStateLoss();
                            ((LikeSoundAdapter)fragment.getAdapter()).loadOfflineItems();
                        }
                    });
                }
            } else {
                view.setText(R.string.offline_title);
                view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.item_offlike_offline_off), null, null, null);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OfflineDownloader.getInstance().downloadVoice(fragment, collect.getVoice(), null);
                        dismissAllowingStateLoss();
                        ((LikeSoundAdapter)fragment.getAdapter()).loadOfflineItems();
                    }
                });
            }


        }


        /**
         * Turns a slot into delete, which hands the entry to the host's connThrid as params[0]
         * with CONN_TYPE_DELETE and closes the dialog.
         */
        private void setDeleteItem(TextView view) {
            view.setText(R.string.danmu_delete_btn);
            view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.item_offlike_delete), null,
                    null, null);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fragment.connThrid(CONN_TYPE_DELETE, collect);
                    dismissAllowingStateLoss();
                }
            });
        }


        /**
         * Hidden when there is no entry or voice. A liked voice gets an unlike action sending 0,
         * any other a like action sending 1; both call the host's like method and do nothing once
         * the host reference is cleared.
         */
        private void setLikeItem(TextView view) {
            if (collect == null || collect.getVoice() == null) {
                view.setVisibility(View.GONE);
                return;
            }
            if (collect.getVoice().islike()) {
                view.setText(R.string.action_unmark_like);
                view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.item_offlike_unlike), null,
                        null, null);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (fragment != null) {
                            fragment.like(collect, 0);
                            dismissAllowingStateLoss();
                        }
                    }
                });
            } else {
                view.setText(R.string.common_like);
                view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.item_offlike_like), null,
                        null, null);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (fragment != null) {
                            fragment.like(collect, 1);
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        }


        /**
         * Opens the share dialog for the entry's voice from the host's activity; does nothing once
         * the host reference is cleared.
         */
        private void setShareItem(TextView view) {
            view.setText(R.string.channel_detail_share);
            view.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.ic_share_gray), null, null,
                    null);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        ShareManager.showVoiceShareDialog(fragment.getActivity(),
                                collect.getVoice(), null, 0);
                        dismissAllowingStateLoss();
                    }
                }
            });
        }

        /**
         * Turns on full screen as a side effect each time it is asked, then reports true.
         */
        @Override
        protected boolean isFullScreenMode() {
            setFullScreen();
            return true;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View layout = inflater.inflate(R.layout.item_menu_layout, null);
            item1 = (TextView) layout.findViewById(R.id.item1);
            item2 = (TextView) layout.findViewById(R.id.item2);
            item3 = (TextView) layout.findViewById(R.id.item3);
            item4 = (TextView) layout.findViewById(R.id.item4);
            item5 = (TextView) layout.findViewById(R.id.item5);
            item5.setVisibility(View.GONE);
            line1 = layout.findViewById(R.id.line1);
            offlineCreated = true;
            applyMode();
            // Tapping the backdrop outside the slots closes the dialog unless it is already
            // destroyed.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed)
                        dismissAllowingStateLoss();
                }
            });

            return layout;
        }

        /**
         * Releases the host fragment reference; the like and share handlers check it for null
         * before calling into it.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            fragment = null;
        }
    }

}
