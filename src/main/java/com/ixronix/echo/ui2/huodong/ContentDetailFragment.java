/*
 * Shows one event content item with its comments: a list header holds the content's text, image,
 * optional audio, author, and share, like and comment counters, while an XListView below pages
 * through comments. initView builds the header and adapter, then loadData fetches page one. Each
 * response carries both the content and a page of comments, and the three-argument setData routes
 * them to the header and the adapter. mLoadRequest lets only one load run at a time, and mPage
 * holds the next comment page. Likes are applied locally before the server replies and undone on
 * error, new comments are put at the top of the list locally, and the play icon follows PlayResult
 * events.
 */
package com.ixronix.echo.ui2.huodong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.data.model2.huodong.RespContent;
import com.ixronix.echo.data.model2.huodong.RespZan;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.CommentAdapter2;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.utils.SelectDialog;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.TextLimitWatcher;
import com.garvobex.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 热门活动内容
 */
public class ContentDetailFragment extends EchoBaseFragment {

    private EventApi mApiEvent;
    /**
     * Content id read from the "id" argument; every load, comment and like call depends on it.
     */
    private String mContentId;
    /**
     * Parent event from the EXTRA_DATA argument, used only for the first title before content
     * arrives.
     */
    private MEvent mEvent;
    /**
     * Content on screen; null until the first load delivers content, and the header click handlers
     * read it directly.
     */
    private MEventContent mData;
    /**
     * Non-null while a content/comment request is in flight; loadData returns early while it is
     * set.
     */
    private BaseRequest mLoadRequest;

    private XListView mListView;
    private CommentAdapter2 mAdapter;
    /**
     * Comment pages start at 1. mPage only advances when a page brings back comments.
     */
    private static final int START_PAGE = 1;
    private int mPage = START_PAGE;

    private EditText            mEtComment;
    private View                mVSend;

    /**
     * Kept GONE until setData has content to show.
     */
    private View header;
    private ImageView           mIvBackground;
    private ImageView           mIvPlay;
    private ImageView           mIvThumb;
    private TextView            mTvContent;
    private TextView            mTvContentBottom;
    private TextView            mTvSoundTime;
    private ImageView           mIvSound;
    private TextView            mTvName;
    private TextView            mTvShare;
    private TextView            mTvLike;
    private TextView            mTvComment;
    /**
     * In-flight like request; while it is non-null, zan ignores further taps.
     */
    private BaseRequest mLikeReq;
    /**
     * Comment length limit from MSystem.getReply(), enforced by the TextLimitWatcher bound in
     * initView.
     */
    static final       int      MAX_COMMENT_COUNT = MSystem.getReply();

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_huodong_content_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both arguments are optional; with no arguments mContentId and mEvent stay null.
            mContentId = getArguments().getString("id");
            mEvent = (MEvent) getArguments().getSerializable("EXTRA_DATA");
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (mEvent != null) {
            setTitle(mEvent.title);
        }
        mListView = (XListView) findViewById(R.id.listview);
        mEtComment = (EditText) findViewById(R.id.comment_et);
        mVSend = findViewById(R.id.send_btn);
        // Must run before the header click listeners below are set, because it assigns those
        // header views.
        addHeaderView();

        mAdapter = new CommentAdapter2(this);
        mListView.setAdapter(mAdapter);
        // Captured once, after the header is added, so list positions can be shifted to adapter
        // indexes.
        final int headerCount = mListView.getHeaderViewsCount();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Example: with one header, tapping list position 3 maps to adapter index 2. An
                // index at or past the adapter count, as from a footer tap, is dropped.
                int index = position - headerCount;
                if (mAdapter.getCount() <= index) {
                    return;
                }
                MComment item = mAdapter.getItemAt(index);
                if (item == null) {
                    return;
                }
                MAccount user = item.getUser();
                if (null == user) {
                    return;
                }

                // When the author id equals EchoUtils.getUserKeyPrefix(), the reply/delete dialog
                // opens; any other author is prefilled as an @mention.
                if (user.getId().equals(EchoUtils.getUserKeyPrefix())) {
                    showDeleteDialog(item);
                } else {
                    commentAt(user);
                }
            }
        });
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A pending load would make loadData return early, so it is released and cleared
                // before page one is requested again.
                if (mLoadRequest != null) {
                    mLoadRequest.release();
                    mLoadRequest = null;
                }
                loadData(START_PAGE);
            }

            @Override
            public void onLoadMore() {
                // Load-more is skipped, not queued, while any request is running.
                if (null == mLoadRequest) {
                    loadData(mPage);
                }
            }
        });
        TextLimitWatcher mLimitWatcher;
        ((TextView) findViewById(R.id.edit_count_tv)).setVisibility(View.VISIBLE);
        mLimitWatcher = new TextLimitWatcher(MAX_COMMENT_COUNT) {
            @Override
            public void onOverLimit(final int limit) {
                // nothing extra to do when the limit is exceeded
            }
        };
        mLimitWatcher.bindEditText(mEtComment);

        mIvThumb.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        mVSend.setOnClickListener(this);
        // The first load replaces the adapter contents and, once content arrives, shows the
        // header.
        loadData(START_PAGE);
    }

    private int getScreenWidth() {
        // Falls back to display metrics when ViewUtils reports zero or a negative width.
        int width = ViewUtils.getWidth();
        if (width <= 0) {
            DisplayMetrics dm;
            dm = getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        return width;
    }


    private void addHeaderView() {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_huodong_content_detail, null);
        // Hidden so an empty header isn't shown while the first load runs.
        header.setVisibility(View.GONE);
        mListView.addHeaderView(header);
        mIvBackground = (ImageView) header.findViewById(R.id.iv_background);
        mIvPlay = (ImageView) header.findViewById(R.id.play_iv);
        mIvThumb = (ImageView) header.findViewById(R.id.iv_thumb);
        mTvContent = (TextView) header.findViewById(R.id.tv_content);
        mTvContentBottom = (TextView) header.findViewById(R.id.tv_content1);
        mTvSoundTime = (TextView) header.findViewById(R.id.tv_sound_time);
        mIvSound = (ImageView) header.findViewById(R.id.iv_sound);
        mTvName = (TextView) header.findViewById(R.id.tv_name);
        mTvShare = (TextView) header.findViewById(R.id.tv_share);
        mTvLike = (TextView) header.findViewById(R.id.tv_like);
        mTvComment = (TextView) header.findViewById(R.id.tv_comment);
        setTopImageLayoutParam();
    }

    private void setTopImageLayoutParam() {
        View view = findViewById(R.id.image_bg_layout);
        int width = getScreenWidth();
        // Height equals width, giving a square image area; a 1080-pixel-wide screen gets a 1080 by
        // 1080 area.
        int height = width;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    private void setData(MEventContent data) {
        mData = data;
        // StringUtils.replaceEnter rewrites the text on the model itself, so later uses of
        // mData.content, such as the play name and share text, see the converted string.
        if (mData != null && mData.content != null) {
            mData.content = StringUtils.replaceEnter(mData.content);
        }
        setTitle(data.getTitle());
        // Binds the duration label to this content's sound; onDestroy undoes the binding.
        PlayHelper.bindTextView(mTvSoundTime, mData.getContentSound());
        if (header.getVisibility() != View.VISIBLE) {
            header.setVisibility(View.VISIBLE);
        }
        String content = data.content;
        // Picture posts show the text in mTvContent; other posts show it in mTvContentBottom.
        if (data.isEchoPic()) {
            int length = content == null ? 0 : content.length();
            if (length <= 0) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(content);
                // Texts longer than 30 characters get the white square background; 30 or fewer
                // keep whatever background the view already has.
                if (length > 30) {
                    mTvContent.setBackgroundResource(R.drawable.bg_huodong_text_white_square);
                }
            }
            mTvContentBottom.setVisibility(View.GONE);
            mTvContent.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
            mTvContent.setText(mData.content);

        } else {
            mTvContent.setVisibility(View.GONE);
            mTvContentBottom.setVisibility(View.VISIBLE);
            mTvContentBottom.setText(mData.content);
        }

        // The background image is only requested when pic is non-empty, under this fragment's
        // Volley tag.
        if (!StringUtils.isEmpty(data.pic)) {
            GifUtils.displayGif(mVolleyTag, data.getPicLarge(), mIvBackground);
        }
        MAccount user = data.user;
        if (user == null) {
            mIvThumb.setVisibility(View.GONE);
            mTvName.setVisibility(View.GONE);
        } else {
            mIvThumb.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(user.getAvatar_50(), mIvThumb, R.drawable.pic_default_small);
            mTvName.setText(user.getName());
        }

        // With no audio source the play button and duration are hidden. Otherwise the length field
        // is parsed as an integer and formatted by EchoUtils.formatDuration.
        if (StringUtils.isEmpty(mData.source)) {
            mIvPlay.setVisibility(View.GONE);
            mTvSoundTime.setVisibility(View.GONE);
        } else {
            mIvPlay.setOnClickListener(this);
            mTvSoundTime.setVisibility(View.VISIBLE);
            mTvSoundTime.setText(EchoUtils.formatDuration(StringUtils.parseInt(mData.length)));
        }

        // Sets the play/pause icon from the current player state.
        updatePlay();

        final MVoiceDetails voice = data.getSound();
        // The sound icon appears only when the content has a sound with a non-empty id; the
        // throttled listener limits repeated taps.
        if (voice != null && !TextUtils.isEmpty(voice.getId())) {
            mIvSound.setVisibility(View.VISIBLE);
            mIvSound.setOnClickListener(new ClickThrottleListener() {

                @Override
                public void onThrottledClick(final View v) {
                    EchoMusicDetailsActivity.open(getActivity(), voice);
                }
            });
        } else {
            mIvSound.setVisibility(View.GONE);
        }

        mTvShare.setText(data.getShareCount());
        updateLikeIcon();
        mTvComment.setText(data.getCommetCount());
    }

    /**
     * Reads count and liked flag from mData, so it must run after zan or a callback changes them.
     */
    private void updateLikeIcon() {
        mTvLike.setText(mData.getLikeCount());
        if (mData.isLike()) {
            setLeftIcon(mTvLike, R.drawable.ic_liked);
            mTvLike.setSelected(true);
        } else {
            mTvLike.setSelected(false);
            setLeftIcon(mTvLike, R.drawable.ic_like);
        }
    }

    private void updatePlay() {
        // Does nothing without a source or with an empty length; the icon then stays as it was.
        if (!StringUtils.isEmpty(mData.source)) {
            if (StringUtils.isEmpty(mData.length)) {
                return;
            }
            // Pause icon while this content's sound is the one playing, play icon otherwise.
            if (MusicManager.isPlayingVoice(mData.getContentSound())) {
                mIvPlay.setImageResource(R.drawable.ic__huodong_pause_gray);
            } else {
                mIvPlay.setImageResource(R.drawable.ic__huodong_play_gray);
            }
        }
    }

    private void setLeftIcon(final TextView tv, final int id) {
        tv.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    @Override
    public void onClick(final View v) {
        lockView(v, 500);
        // These handlers read mData, so they rely on a load having set it; the header stays hidden
        // until then.
        if (v == mIvPlay) {
            String source = mData.source;
            if (StringUtils.isEmpty(source)) {
                return;
            }
            // If this sound is playing, pause it. Otherwise build an MVoiceDetails from the
            // content's source, text and picture and play it at once. The icon switches right
            // away, and PlayResult events later resync it through updatePlay.
            if (MusicManager.isPlayingVoice(mData.getContentSound())) {
                MusicManager.pauseService();
                mIvPlay.setImageResource(R.drawable.ic__huodong_play_gray);
            } else {
                MVoiceDetails mv = new MVoiceDetails();
                mv.setSource(source);
                mv.setName(mData.content);
                mv.setPic(mData.getPic());
                MusicManager.playVoiceNow((SoundItem) mv);
                mIvPlay.setImageResource(R.drawable.ic__huodong_pause_gray);
            }
        } else if (v == mIvThumb || v == mTvName) {
            MAccount user = mData.user;
            if (user != null) {
                EchoUserinfoActivity.open(this, user);
            }
        } else if (v == mTvShare) {
            // Passes the content text as both title and description, tagged "echoEventContent"; a
            // SHARE_SUCCESS event later raises the share count.
            ShareManager.showDefaultShareDialog(getActivity(),
                    mData.content, mData.content, mData.share_url, mData.getPic(),
                    mData.id, "echoEventContent").setShareData(mData);
        } else if (v == mTvLike) {
            zan();
        } else if (v == mTvComment) {
            // Clears any pending @mention before opening the keyboard for a new comment.
            mEtComment.setText("");
            showJianpan(mEtComment);
        } else if (v == mVSend) {
            addComment();
        }
    }

    @Override
    public void onEventMainThread(final MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case SHARE_SUCCESS:
                // The share count is a string: it is parsed, incremented and stored back, so "12"
                // becomes "13".
                mData.share_count = "" + (StringUtils.parseInt(mData.share_count) + 1);
                mTvShare.setText(mData.getShareCount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(final PlayResult result) {
        super.onEventMainThread(result);
        // PlayResult events can arrive before content loads or while the play button is hidden;
        // the icon is left alone then.
        if (mData == null) {
            return;
        }
        final String source = mData.source;
        if (mIvPlay.getVisibility() == View.GONE) {
            return;
        }
        if (StringUtils.isEmpty(source)) {
            return;
        }
        updatePlay();
    }

    private EventApi getApi() {
        // Created once per fragment, carrying the Volley tag under which this fragment's requests
        // are made.
        if (mApiEvent == null) {
            mApiEvent = new EventApi(mVolleyTag);
        }
        return mApiEvent;
    }

    private void loadData(final int page) {
        // One load at a time; a caller that needs a reload must clear mLoadRequest first, as
        // onRefresh does.
        if (mLoadRequest != null) {
            return;
        }
        // The full progress bar is only for the very first load; refresh and load-more rely on the
        // list's own indicators.
        if (mData == null && page == START_PAGE) {
            addProgressBar();
        }

        // Each call asks for up to ten comments of this content and also returns the content
        // itself, so a refresh updates the header too.
        mLoadRequest = getApi().getEventContents(new ResponseListener() {
            @Override
            public void deliverResponse(final BaseResponse response) {
                handleContent((RespContent) response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                hideProgressBar();
                mLoadRequest = null;
                mListView.finishRefresh();
                mListView.finishLoadMore();
            }

            public void handleContent(RespContent resp) {
                // A response after destruction is ignored and mLoadRequest stays set.
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                mLoadRequest = null;
                if (null != resp) {
                    final RespContent.ContentResult result = resp.getResult();
                    // A response without a result changes nothing on screen.
                    if (null == result) {
                        return;
                    }
                    final MEventContent content = result.content;
                    final ArrayList<MComment> comments = result.comments;
                    setData(content, comments, page);
                }
            }
        }, mContentId, page, 10);
    }

    private void setData(final MEventContent content, final ArrayList<MComment> comments, final int page) {
        onLoad(mListView);
        // The header is only updated when content is present in the response.
        if (content != null) {
            setData(content);
        }
        // Page one replaces the list and later pages append. mPage moves to page + 1 only when
        // comments came back, so an empty page leaves the same page number for the next load-more.
        // Example: loading page 2 with results sets mPage to 3.
        if (!SettingsUtils.isCollectionEmpty(comments)) {
            if (page == START_PAGE) {
                mAdapter.replaceItems(comments);
            } else {
                mAdapter.appendItems(comments);
            }
            mPage = page + 1;
        }

    }

    private void onLoad(final XListView listView) {
        if (null == listView) {
            return;
        }
        // Stops both list indicators whichever started the load, then stores the time as "MM-dd
        // HH:mm" in preferences keyed by this class name and shows it as the refresh label.
        listView.enableFooter();
        listView.finishRefresh();
        listView.finishLoadMore();
        Date now = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String time = format.format(now);
        SettingsUtils.setStringPref(getActivity(), getClass().getName(), time);
        listView.setRefreshTime(time);
        if (mProgressBarShow) {
            hideProgressBar();
        }
    }

    private void zan() {
        // Taps during a pending like are dropped; the counter is also disabled until the request
        // ends.
        if (mLikeReq != null) {
            return;
        }
        mTvLike.setEnabled(false);
        int like = mData.getLike();
        final boolean wasLike = mData.isLike();
        final String oldLikeCount = mData.like_count;
        // Flag and count change before the server replies. Example: liked with count 5 becomes
        // unliked with 4; unliked with 5 becomes liked with 6.
        if (mData.isLike()) {
            like--;
            mData.setIsLike("0");
        } else {
            like++;
            mData.setIsLike("1");
        }
        mData.like_count = "" + like;
        updateLikeIcon();
        // Captured so the callbacks can tell if a refresh replaced mData before the reply came.
        final MEventContent event = mData;
        mLikeReq = getApi().likeEventContent(new ResponseListener() {
            @Override
            public void deliverResponse(final BaseResponse response) {
                handleZan((RespZan) response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                mLikeReq = null;
                // On error, the local toggle and count are undone as well.
                mTvLike.setEnabled(true);
                event.setIsLike(wasLike ? "1" : "0");
                event.like_count = oldLikeCount;
                // The icon is only redrawn when the restored object is still the one on screen.
                if (event == mData) {
                    updateLikeIcon();
                }
            }

            public void handleZan(final RespZan zan) {
                mLikeReq = null;
                mTvLike.setEnabled(true);
                // The server's like flag is stored only if the same content is still shown; the
                // count keeps its locally adjusted value.
                if (event != mData) {
                    return;
                }
                event.setIsLike(zan.getResult());
            }
        }, event.id);
    }

    private void addComment() {
        String content = mEtComment.getText().toString();
        // Empty text shows an error toast and sends nothing.
        if (StringUtils.isEmpty(content)) {
            toast(R.string.content_empty_error);
            return;
        }
        addProgressBar();
        hideJannpan(mEtComment);
        // Send stays disabled until resetSend runs on success or error, so the same comment can't
        // be posted twice.
        mVSend.setEnabled(false);
        getApi().getComments(new ResponseListener() {
            @Override
            public void deliverResponse(final BaseResponse response) {
                handleComment((RespComment) response);

            }

            public void handleComment(final RespComment resp) {
                resetSend();
                mEtComment.setText("");
                // The returned comment gets the current account as its user, is inserted at the
                // top of the adapter's items, and the whole list is set back with replaceItems.
                if (resp != null && resp.getResult() != null) {
                    List feedList = mAdapter.getItems();
                    // With no items yet, a new list is used.
                    if (null == feedList) {
                        feedList = new ArrayList<>();
                    }
                    resp.getResult().setUser(EchoUtils.getCurrentAccount());
                    feedList.add(0, resp.getResult());
                    mAdapter.replaceItems(feedList);
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                resetSend();
            }
        }, mContentId, content);
    }

    private void resetSend() {
        // After destruction the progress bar and send button are left as they are.
        if (isDestroy) {
            return;
        }
        hideProgressBar();
        mVSend.setEnabled(true);
    }

    private void showDeleteDialog(final MComment comment) {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Positions follow the feed_comment_action array: 0 replies with an @mention, 1
                // deletes, and other positions do nothing.
                if (position == 0) {  // reply comment
                    commentAt(comment.getUser());
                } else if (position == 1) {
                    deleteComment(comment);
                }
            }
        };

        SelectDialog dialog = SelectDialog.createFromResource(listener, R.array.feed_comment_action, 0);
        dialog.show(getFragmentManager(), mVolleyTag);
    }

    private void commentAt(MAccount account) {
        // Prefills "@name " and moves the cursor to the end, so typing continues after the
        // mention; any text already typed is replaced.
        mEtComment.setText("@" + account.getName() + " ");
        mEtComment.setSelection(mEtComment.length());
        showJianpan(mEtComment);
    }

    private void deleteComment(final MComment comment) {
        addProgressBar();
        // Sends the content id, the comment id and the value 3; on success the comment is removed
        // from the adapter locally, without a reload.
        getApi().removeBullet(new ResponseListener<BaseResponse>() {


            @Override
            public void deliverResponse(final BaseResponse response) {
                if (isDestroy()) {
                    return;
                }
                hideProgressBar();
                mAdapter.removeItem(comment);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                if (isDestroy()) {
                    return;
                }
                hideProgressBar();
            }
        }, mData.getId(), comment.getId(), 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the label binding that setData made with PlayHelper.bindTextView.
        PlayHelper.unbindViews(mTvSoundTime);
    }
}
