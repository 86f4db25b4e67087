/*
 * Shows one album's player screen: a video player above a list whose headers hold the sitcom
 * chooser, album info, actors and a comment head, with bullet comments as rows and an input bar
 * for sending new ones. Loading is a chain: initAlbum fetches the album, initSitcomInfo picks a
 * sitcom from saved progress or lock state and fetches its details, and that reply feeds the
 * player, info header and initComment. mAlbumResult and mCurrentSitcomInfo hold the loaded state,
 * which the send, like and count callbacks change in place and rebind. Event-bus messages,
 * orientation changes and chooser clicks switch sitcoms, reload after a purchase or swap to the
 * landscape layout.
 */
package com.ixronix.echo.ui2.mv;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ICurrentPage;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MAlbumResult;
import com.ixronix.echo.data.model2.live.MSitcom;
import com.ixronix.echo.data.model2.live.MSitcomInfo;
import com.ixronix.echo.data.model2.live.RespAlbumResult;
import com.ixronix.echo.data.model2.live.RespSitcomInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;
import com.ixronix.echo.db.AlbumDBHelper;
import com.ixronix.echo.gdmodel.GdAlbumProgress;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.TextLimitWatcher;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

/**
 * Receives sitcom clicks from the chooser header, and count changes from the player holder, which
 * is given this fragment through setCountCallback.
 */
public class EchoAlbumFragment extends EchoListFragment<FooterAdapter> implements AlbumChooseSitcomHolder.OnSitcomClickListener, OnCountChangeListener {
    /**
     * Argument key read in createView; getArguments() is dereferenced there without a check, so
     * the fragment must be created with arguments holding the album id.
     */
    public static final String KEY_ALBUM_ID = "album_id";
    private String mAlbumId;
    private MvPlayHolder mVideoHolder;
    private TextView mSendDanmu;
    private EditText mEtText;
    private TextView mLoadTips;
    private View mBottomEtLayout;
    /**
     * Null until the first getSitcomInfo reply; sendBullet and the footer click do nothing while
     * it is null.
     */
    private MSitcomInfo mCurrentSitcomInfo;
    private LiveApi2 mApiLive;
    private FrameLayout mLoadContainer;
    private ProgressBar mLoadProgressBar;
    private AlbumChooseSitcomHolder mChooseSitcomViewHolder;
    /**
     * Kept so the like and comment counters can be changed on its MAlbum and rebound to the info
     * header without a refetch.
     */
    private MAlbumResult mAlbumResult;
    private AlbumInfoHolder mAlbumInfoViewHolder;
    private SoundApi mApiVoice2;
    /**
     * Kept so reload() can dismiss the lock dialog once a purchase event arrives.
     */
    private AlbumLockDialog mEchoAlbumLockDialog;
    private ActorListHolder mActorViewHolder;
    private SitcomCommentHeadHolder mCommentHeadViewHolder;
    private static final int MAX_COMMENT_COUNT = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        mContentView = (ViewGroup) inflate(R.layout.album_fragment, null);
        mAlbumId = getArguments().getString(KEY_ALBUM_ID);
    }

    @Override
    public void onEventMainThread(final MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            // A VIP refresh only marks the chooser's items as played; nothing is fetched again.
            case REFRESH_VIP_INFO:
                refreshSitcomInfoUI();
                break;
            // Both purchase events close any open lock dialog and fetch the album again, so the
            // chooser is rebound from a fresh reply.
            case ECHO_PAY_DIALOG_OLD_BUY_SUCCESS:
            case BUY_LIMIT_VIP_SUCCESS:
                reload();
                break;
            case NETWORK_CHANGE:
                String netType = NetworkUtils.getNetworkType();
                switch (netType) {
                    // Only the no-network type is handled; other network types leave the screen as
                    // it is.
                    case "NETWORKTYPE_INVALID":
                        mListView.setVisibility(View.GONE);
                        // tv_net_error_retry is the same view as mLoadTips, so this listener
                        // replaces the retry listener set by initAlbum's error path, and a tap
                        // here only restores visibility without fetching.
                        final View RetryView = findViewById(R.id.tv_net_error_retry);
                        final View bottomLayout = findViewById(R.id.bottom_et_rl);
                        RetryView.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        RetryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mListView.setVisibility(View.VISIBLE);
                                view.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                }
                break;
        }
    }

    private void reload() {
        if (mEchoAlbumLockDialog != null) {
            mEchoAlbumLockDialog.dismiss();
        }
        initAlbum();
    }

    private void refreshSitcomInfoUI() {
        //设置全部payvideo为可播放
        if (mChooseSitcomViewHolder == null) {
            return;
        }
        // Only VIP users get every item marked; for others the chooser is left as it is.
        if (VipOfflineManager.isVip()) {
            mChooseSitcomViewHolder.markAllPlayed();
        }
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        setTopBarUI();
        // Must run before initAlbum at the end of this method, which uses mApiLive.
        initApi();
        mSendDanmu = (TextView) findViewById(R.id.tv_send);
        mBottomEtLayout = findViewById(R.id.bottom_layout);
        mEtText = (EditText) findViewById(R.id.et_danmu);
        new TextLimitWatcher(MSystem.getBullet()).bindEditText(mEtText);
        mLoadContainer = (FrameLayout) findViewById(R.id.fl_container);
        mLoadTips = (TextView) findViewById(R.id.tv_net_error_retry);
        mLoadProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mChooseSitcomViewHolder = new AlbumChooseSitcomHolder();
        mChooseSitcomViewHolder.setSitcomClickListener(this);
        mAlbumInfoViewHolder = new AlbumInfoHolder();
        mAlbumInfoViewHolder.setActivity(getActivity());
        mActorViewHolder = new ActorListHolder();
        mActorViewHolder.setContext(this);
        mCommentHeadViewHolder = new SitcomCommentHeadHolder();
        // The headers are added in display order (chooser, album info, actors, comment head, each
        // separated by a divider) and all before setAdapter, which older Android versions require
        // for ListView headers.
        mListView.setDividerHeight(0);
        mListView.addHeaderView(mChooseSitcomViewHolder.getView());
        mListView.addHeaderView(createDivider().getView());
        mListView.addHeaderView(mAlbumInfoViewHolder.getView());
        mListView.addHeaderView(createDivider().getView());
        mListView.addHeaderView(mActorViewHolder.getView());
        mListView.addHeaderView(createDivider().getView());
        mListView.addHeaderView(mCommentHeadViewHolder.getView());
        // With pull refresh and load-more both off, the empty XListView listener below is never
        // asked for anything; only one page of comments is shown here.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        // The 6 matches the pageSize that initComment requests.
        mAdapter = new FooterAdapter(this, 6);
        // Needs mContentView from createView and mListView from the base class, since the player
        // view is inserted into one and the other is placed below it.
        addVideoHolder();
        mAdapter.setShowTitle(true);
        mAdapter.setExtraRow(true);
        mAdapter.setLoading(true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        // The list stays hidden behind the spinner until afterLoadData runs in a reply handler.
        beforeLoadData();
        initAlbum();
    }

    private void beforeLoadData() {
        mListView.setVisibility(View.GONE);
        mLoadContainer.setVisibility(View.VISIBLE);
        mLoadProgressBar.setVisibility(View.VISIBLE);
        mLoadTips.setVisibility(View.GONE);
    }

    /**
     * Mirror of beforeLoadData; it runs from both the album and the sitcom-info replies, and
     * running it twice changes nothing further.
     */
    private void afterLoadData() {
        mLoadProgressBar.setVisibility(View.GONE);
        mLoadTips.setVisibility(View.GONE);
        mLoadContainer.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    private AlbumDividerHolder createDivider() {
        return new AlbumDividerHolder();
    }

    /**
     * Chooses which sitcom to open and fetches its details. For example, with saved progress
     * naming a playable sitcom, the chooser scrolls to it; if that sitcom is missing or not
     * playable, the first sitcom whose isLock() is false is chosen instead; with no saved progress
     * the first sitcom is taken whatever its lock state.
     */
    private void initSitcomInfo(MAlbumResult albumResult) {
        String sitcomId = "";
        // The local lookup runs before the null check on albumResult, so it happens even when
        // nothing is bound.
        GdAlbumProgress gdAlbumProgress = readLocalSitcomId(mAlbumId);
        if (albumResult == null) {
            return;
        }
        MAlbum album = albumResult.getAlbum();
        mVideoHolder.setCornerMark(album.getAd_pic(), album.getAd_url());
        ArrayList<MSitcom> sitcomList = albumResult.getSitcom();
        // An album without sitcoms stops here, after the corner mark is set, leaving the player
        // and comments unbound.
        if (sitcomList == null || sitcomList.size() == 0)
            return;
        boolean needLockPosition = true;
        if (gdAlbumProgress != null) {
            sitcomId = gdAlbumProgress.getSitcomId();
            needLockPosition = false;
            // needLockPosition is set true on each pass and cleared only on an id match, so it
            // ends true when the saved id is absent from the list or its sitcom is not playable.
            for (MSitcom sitcom : sitcomList) {
                needLockPosition = true;
                if (sitcom.getId().equals(sitcomId)) {
                    needLockPosition = false;
                    if (sitcom.isPlay()) {
                        mChooseSitcomViewHolder.scrollToSitcomByKey(sitcomId);
                    } else {
                        needLockPosition = true;
                    }
                    break;
                }
            }
        } else {
            if (sitcomList.size() > 0) {
                MSitcom sitcom = sitcomList.get(0);
                sitcomId = sitcom.getId();
                mChooseSitcomViewHolder.scrollToSitcomByKey(sitcomId);
                needLockPosition = false;
            }
        }
        // If this fallback finds no unlocked sitcom, sitcomId still holds the saved id, and that
        // id is requested below.
        if (needLockPosition) {
            // fall back to the first unlocked sitcom
            for (int i = 0; i < sitcomList.size(); i++) {
                MSitcom sitcom = sitcomList.get(i);
                if (!sitcom.isLock()) {
                    mChooseSitcomViewHolder.scrollToSitcom(i);
                    sitcomId = sitcom.getId();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(sitcomId)) {
            return;
        }
        addProgressBar();
        // On error only the progress bar goes away; the list was already revealed by the album
        // reply.
        mApiLive.getSitcomInfo(new ResponseListener<RespSitcomInfo>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespSitcomInfo response) {
                handleSitcomInfo(response);

            }

            public void handleSitcomInfo(RespSitcomInfo response) {
                showNavigationBar();
                afterLoadData();
                mCurrentSitcomInfo = response.getResult();
                mVideoHolder.bindSitcomInfo(mCurrentSitcomInfo);
                mAlbumInfoViewHolder.setSitcomInfo(mCurrentSitcomInfo);
                mCommentHeadViewHolder.bindData(mCurrentSitcomInfo.getBullet_count());
                // Called only after mCurrentSitcomInfo is assigned, since initComment reads its
                // id.
                initComment();
                hideProgressBar();
            }
        }, sitcomId);
    }

    private void requestSitcomError(VolleyError error) {
        VolleyErrors.baseError(error).getCode();
    }

    /**
     * Reads the album-progress row that EchoAlbumWithSaveProgressFragment saves; the caller
     * handles a null result.
     */
    private GdAlbumProgress readLocalSitcomId(String albumId) {
        return AlbumDBHelper.getInstance().getItem(albumId);
    }

    private void initAlbum() {
        mApiLive.getAlbumById(new ResponseListener<RespAlbumResult>() {
            // On failure the spinner gives way to the retry tip, which loads the album again.
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadProgressBar.setVisibility(View.GONE);
                mLoadTips.setVisibility(View.VISIBLE);
                mLoadTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        beforeLoadData();
                        initAlbum();
                    }
                });
            }

            @Override
            public void deliverResponse(RespAlbumResult response) {
                handleAlbumResult(response);
            }

            public void handleAlbumResult(RespAlbumResult response) {
                // The chooser is bound before initSitcomInfo calls its scroll methods, and
                // afterLoadData runs last so the list is shown even when no sitcom gets fetched.
                mAlbumResult = response.getResult();
                mChooseSitcomViewHolder.bindData(mAlbumResult);
                initSitcomInfo(mAlbumResult);
                mAlbumInfoViewHolder.bindData(mAlbumResult);
                mActorViewHolder.bindData(mAlbumResult.getActor());
                afterLoadData();
            }
        }, mAlbumId);
    }

    /**
     * Inserts the player at child index 1 of the content view and adds a BELOW rule to the list's
     * existing layout params, which must be RelativeLayout.LayoutParams for the cast to succeed.
     */
    private void addVideoHolder() {
        mVideoHolder = new MvPlayHolder(this);
        mVideoHolder.setCountCallback(this);
        mContentView.addView(mVideoHolder.getView(), 1);
        RelativeLayout.LayoutParams itemLayoutParam = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        itemLayoutParam.addRule(RelativeLayout.BELOW, mVideoHolder.getView().getId());
        mVideoHolder.attachPlayerToActivity();
    }

    private void initApi() {
        // Both APIs issue their requests under the same mVolleyTag.
        mApiVoice2 = new SoundApi(mVolleyTag);
        mApiLive = new LiveApi2(mVolleyTag);
    }

    /**
     * Fetches the first page of bullet comments for the current sitcom; failures are dropped and
     * the rows already shown stay.
     */
    private void initComment() {
        int albumType = 1;
        int pageSize = 6;
        int type = 0;
        mApiVoice2.getBullets(new ResponseListener<RespComments>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                return;
            }

            @Override
            public void deliverResponse(RespComments response) {
                handleComments(response);
            }

            public void handleComments(RespComments response) {
                EchoBulletResult result = response.getResult();
                ArrayList<MComment> basicDatas = result.getData();
                // The comment-count header is not touched here; it is bound from the sitcom info.
                mAdapter.updateItems(basicDatas);
            }
        }, albumType, mCurrentSitcomInfo.getId(), 10, pageSize, type);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSendDanmu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_send:
                sendBullet();
                break;
            case R.id.footer_layout:
                if (mCurrentSitcomInfo == null) {
                    break;
                }
                EchoAlbumCommentActivity.open(getActivity(), mCurrentSitcomInfo);
                break;
        }
        // Runs after the switch for any clicked view whose tag is a CommentViewHolder, whatever
        // its id.
        if (view.getTag() instanceof CommentViewHolder) {
            showReplayUI((CommentViewHolder) view.getTag());
        }
    }

    /**
     * Needs a loaded sitcom; the text is sent exactly as typed, so a string of spaces passes the
     * empty check.
     */
    private void sendBullet() {
        if (mCurrentSitcomInfo == null) {
            return;
        }
        String text = mEtText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            toast(R.string.content_empty_error);
            return;
        }
        addProgressBar();
        mApiVoice2.addBullet(new ResponseListener<RespComment>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespComment response) {
                handleComment(response);
            }

            public void handleComment(RespComment response) {
                MComment result = response.getResult();
                // The returned comment is given the signed-in account as its user before being
                // shown at the top of the list.
                result.setUser(AccountManager.getCurrentAccount());
                mAdapter.addFirst(result);
                mEtText.setText("");
                // Bumps both the album and the sitcom bullet counters locally, with no refetch.
                commentCountAdd();
                hideProgressBar();
            }
        }, mCurrentSitcomInfo.getId(), text, 0, 0, 6, "0");
        // The keyboard is hidden as soon as the request is sent, not when the reply returns.
        hideJannpan(mEtText);
    }

    /**
     * Returns early before the album loads, and after onDestroy, which nulls the info holder.
     */
    public void likeCountAdd() {
        if (mAlbumInfoViewHolder == null || mAlbumResult == null || mAlbumResult.getAlbum() == null) {
            return;
        }
        int likeCount = mAlbumResult.getAlbum().getLike_count();
        mAlbumResult.getAlbum().setLike_count(likeCount + 1);
        mAlbumInfoViewHolder.bindData(mAlbumResult);
    }

    public void likeCountLost() {
        if (mAlbumInfoViewHolder == null || mAlbumResult == null || mAlbumResult.getAlbum() == null) {
            return;
        }
        int likeCount = mAlbumResult.getAlbum().getLike_count();
        // Decrements without a floor, so a count of 0 becomes -1.
        mAlbumResult.getAlbum().setLike_count(likeCount - 1);
        mAlbumInfoViewHolder.bindData(mAlbumResult);
    }

    /**
     * The two counters move independently: album 41 and sitcom 7 become 42 and 8, and if the
     * sitcom info is not loaded yet only the album count moves.
     */
    public void commentCountAdd() {
        if (mAlbumInfoViewHolder != null && mAlbumResult != null && mAlbumResult.getAlbum() != null) {
            int commentCount = mAlbumResult.getAlbum().getBullet_count();
            mAlbumResult.getAlbum().setBullet_count(commentCount + 1);
            mAlbumInfoViewHolder.bindData(mAlbumResult);
        }
        if (mCommentHeadViewHolder == null || mCurrentSitcomInfo == null) {
            return;
        }

        int count = mCurrentSitcomInfo.getBullet_count();
        mCurrentSitcomInfo.setBullet_count(count + 1);
        mCommentHeadViewHolder.bindData( mCurrentSitcomInfo.getBullet_count());
    }

    private void commentCountLost() {
        int commentCount = mAlbumResult.getAlbum().getBullet_count();
        mAlbumResult.getAlbum().setBullet_count(commentCount - 1);
        mAlbumInfoViewHolder.bindData(mAlbumResult);
    }

    private void showReplayUI(CommentViewHolder viewHolder) {

        if (viewHolder.getItem2() == null || viewHolder.getItem2().getUser() == null) {
            return;
        }
        // Prefills "@name " with a trailing space and moves the cursor to the end, so the reply is
        // typed after the mention.
        mEtText.setText("@" + viewHolder.getItem2().getUser().name + " ");
        mEtText.setSelection(mEtText.length());

        showJianpan(mEtText);
    }

    @Override
    public boolean doCanBack() {
        // Returns true only while the activity's requested orientation is landscape, false
        // otherwise.
        boolean canBackPreviousPage = (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return !canBackPreviousPage;
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        // After the base handling, the top-bar action toggles the player's full-screen state.
        mVideoHolder.toggleFullScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This branch tests the requested orientation but the other tests the current
        // configuration, so a change that matches neither leaves the layout untouched.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mTopLayout.setVisibility(View.GONE);
            // In landscape the list is detached from the content view, and the content height is
            // set to ViewUtils.getWidth().
            mContentView.removeView(mListView);
            mBottomEtLayout.setVisibility(View.GONE);
            mContentView.getLayoutParams().height = ViewUtils.getWidth();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // While in landscape, page logging uses EchoMvPlayFragment's name.
            EchoPageLogManager.getInstance().onPageResume(EchoMvPlayFragment.class.getSimpleName());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomEtLayout.setVisibility(View.VISIBLE);
            // Re-added only when detached, because adding a view that already has a parent throws.
            if (mListView.getParent() == null) {
                mContentView.addView(mListView);
            }
            mContentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Uses the page name from ICurrentPage when the activity provides one, otherwise the
            // activity's class name.
            if (getActivity() instanceof ICurrentPage) {
                EchoPageLogManager.getInstance().onPageResume(((ICurrentPage) getActivity()).currentPage());
            } else {
                EchoPageLogManager.getInstance().onPageResume(getActivity().getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player; nulling the info holder as well makes later like and comment
        // counters return early.
        if (mVideoHolder != null) {
            mVideoHolder.clear();
            mVideoHolder = null;
        }
        mAlbumInfoViewHolder = null;
    }

    @Override
    public void onClick(View view, MSitcom sitcom, int position) {
        // getPlay() of 0 opens the lock dialog and keeps it for reload(); 1 switches to the sitcom
        // only when getIsSelected() returns 11; other values do nothing.
        switch (sitcom.getPlay()) {
            case 0:
                mEchoAlbumLockDialog = AlbumLockDialog.showDialog(getFragmentManager(), sitcom);
                break;
            case 1:
                if (sitcom.getIsSelected() != 11) {
                    break;
                }
                addProgressBar();
                mApiLive.getSitcomInfo(new ResponseListener<RespSitcomInfo>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressBar();
                    }

                    @Override
                    public void deliverResponse(RespSitcomInfo response) {
                        handleSitcomInfo(response);
                    }

                    // Unlike the first load, this path leaves the loading views and system UI
                    // flags alone and only rebinds the comment head, comments, info header and
                    // player.
                    public void handleSitcomInfo(RespSitcomInfo response) {
                        hideProgressBar();
                        mCurrentSitcomInfo = response.getResult();
                        mCommentHeadViewHolder.bindData(mCurrentSitcomInfo.getBullet_count());
                        initComment();
                        mAlbumInfoViewHolder.setSitcomInfo(mCurrentSitcomInfo);
                        mVideoHolder.bindSitcomInfo(mCurrentSitcomInfo);
                    }
                }, sitcom.getId());
                break;
        }
    }

    private void setTopBarUI() {
    }

    @Override
    public void countAddOrLost(boolean isAdd, int type) {
        // Type 1 moves the comment count, and only upward; type 2 moves the like count both ways;
        // other types are ignored.
        switch (type) {
            case 1:
                if (isAdd) {
                    commentCountAdd();
                }
                break;
            case 2:
                if (isAdd) {
                    likeCountAdd();
                } else {
                    likeCountLost();
                }
                break;
        }
    }

    public void playNext() {
        if (mChooseSitcomViewHolder != null) {
            // Only resets the chooser's adapter; nothing else is loaded or played from here.
            mChooseSitcomViewHolder.resetSitcomAdapter();
        }
    }

    public void showNavigationBar() {
        try {
            // setSystemUiVisibility replaces the whole flag set, so only LAYOUT_STABLE remains;
            // any exception, such as when getActivity() returns null, is printed and swallowed.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Exception e) {

            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

}
