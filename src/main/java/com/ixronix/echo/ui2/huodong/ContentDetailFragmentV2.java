/*
 * Shows one event content item in a list header (author, text, photo with blurred backdrop,
 * optional recorded sound, linked voice, and like, share and comment counts), with its comments as
 * the rows below. loadData fetches the content and one page of comments in a single request. The
 * three-argument setData fills the header and then either replaces or appends comments, moving
 * mPage forward. mLoadRequest and mLikeReq each allow only one request of their kind at a time.
 * Likes change the screen before the server answers and are rolled back if the request fails, and
 * a posted comment is inserted at the top of the list locally.
 */
package com.ixronix.echo.ui2.huodong;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.CommentAdapter2;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.utils.SelectDialog;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.TextLimitWatcher;
import com.garvobex.utils.bitmaputils.BlurHelper;
import com.garvobex.widget.XListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also listens to its own list's scroll, to hide the input while dragging and to show or hide the
 * top bar once scrolling stops.
 */
public class ContentDetailFragmentV2 extends EchoBaseFragment implements AbsListView.OnScrollListener {
    private static final int START_PAGE = 1;
    /**
     * Length limit for the comment input, applied through TextLimitWatcher in initView.
     */
    private static final int MAX_COMMENT_COUNT = ContentDetailFragment.MAX_COMMENT_COUNT;
    private XListView mListView;
    private String mContentId;
    private EditText mEtComment;
    private EventApi mApiEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "id" is the content to load; "EXTRA_DATA" is an optional MEvent, and while it is null
        // sharing falls back to the content's own text.
        if (getArguments() != null) {
            mContentId = getArguments().getString("id");
            mEvent = (MEvent) getArguments().getSerializable("EXTRA_DATA");
        }
    }

    private CommentAdapter2 mAdapter;

    private View mVSend;

    /**
     * Next page for load-more; it moves forward only when a non-empty page arrives.
     */
    private int mPage = START_PAGE;

    private ImageView mIvPhoto;

    private View mLPhoto;

    private ImageView mIvSound;

    private TextView mUserNameTv;

    private ImageView mAvatarIv;

    private View mVShadow;

    private TextView mTvLike;

    private TextView mTvComment;

    private TextView mTvShare;

    private ImageView mIvBackground;

    /**
     * Non-null while a content/comments request is in flight; loadData refuses to start another
     * until this is cleared.
     */
    private BaseRequest mLoadRequest;

    private View mLControl;

    private ImageView mIvRecordPlay;

    private TextView mTvContent;

    private TextView mTvRecordTime;

    private View header;

    /**
     * Builds the header that holds the whole content view; it stays GONE until the first content
     * arrives and setData makes it visible.
     */
    private void addHeaderView() {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_huodong_content_detail_v2, null);
        header.setVisibility(View.GONE);
        mAvatarIv = (ImageView) header.findViewById(R.id.huodong_content_detail_user_avatar_iv);
        mUserNameTv = (TextView) header.findViewById(R.id.huodong_content_detail_user_name_tv);
        mVShadow = header.findViewById(R.id.v_shadow);
        mListView.addHeaderView(header);
        mLControl = header.findViewById(R.id.l_control);

        header.findViewById(R.id.l_toolbar).setVisibility(View.VISIBLE);

        mLPhoto = header.findViewById(R.id.l_photo);

        // Keeps the existing padding on three sides and sets a 50dp bottom padding on the photo
        // container.
        mLPhoto.setPadding(mLPhoto.getPaddingLeft(), mLPhoto.getPaddingTop(), mLPhoto.getPaddingRight(),
                ViewUtils.dp2Px(50));

        mIvPhoto = (ImageView) header.findViewById(R.id.iv_photo);
        mIvBackground = (ImageView) header.findViewById(R.id.iv_background);
        mIvRecordPlay = (ImageView) header.findViewById(R.id.play_iv);
        mTvContent = (TextView) header.findViewById(R.id.tv_content);


        mTvRecordTime = (TextView) header.findViewById(R.id.tv_sound_time);

        mIvSound = (ImageView) header.findViewById(R.id.iv_sound);

        mTvShare = (TextView) header.findViewById(R.id.tv_share);

        mTvLike = (TextView) header.findViewById(R.id.tv_like);

        mTvComment = (TextView) header.findViewById(R.id.tv_comment);

        initLayout();
    }

    private void initLayout() {
        // Photo and control heights both come from this value; for example, with getWidth() at
        // 1080 px and density 3, dp2Px(34)=102 and dp2Px(10)=30, so the height is 1080-204-30=846
        // px.
        final int width = ViewUtils.getWidth() - ViewUtils.dp2Px(34) * 2 - ViewUtils.dp2Px(10);
        mIvPhoto.getLayoutParams().height = width;
        mLControl.getLayoutParams().height = width;

        // setLayerType and setRotation need API 11, hence the check against GINGERBREAD_MR1 (API
        // 10); the photo block is turned 357 degrees, i.e. 3 degrees back, on a hardware layer
        // drawn with an antialiased, filtered paint.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            mLPhoto.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            mLPhoto.setRotation(357.0F);
        }
    }

    private MEventContent mData;
    private MEvent mEvent;

    /**
     * Runs on every load that returns content, including refreshes, so it re-binds all header
     * views; content text is normalised with replaceEnter before being shown.
     */
    private void setData(final MEventContent mData) {
        this.mData = mData;
        if (this.mData.content != null) {
            this.mData.content = StringUtils.replaceEnter(this.mData.content);
        }

        PlayHelper.bindTextView(mTvRecordTime, this.mData.getContentSound());
        PlayHelper.bindImageView(mIvRecordPlay, this.mData.getContentSound(), R.drawable.ic__huodong_play_gray,
                R.drawable.ic__huodong_pause_gray);

        if (header.getVisibility() != View.VISIBLE) {
            header.setVisibility(View.VISIBLE);
        }
        MAccount user = mData.user;
        if (user != null) {
            ImageLoadUtils.loadImage(user.getAvatar_100(), mAvatarIv, R.drawable.pic_default_small);
            mUserNameTv.setText(user.getName());
        }

        mTvContent.setText(mData.content);

        String picSmall = this.mData.getPicSmall();

        // The small picture is fetched at 100x100 and blurred into the background; the callback
        // may arrive after the fragment is destroyed, and a failed blur is ignored, leaving the
        // background as it was.
        if (!TextUtils.isEmpty(picSmall)) {
            ImageSize imageSize = new ImageSize(100, 100);
            ImageLoader.getInstance().loadImage(picSmall, imageSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (isDestroy()) {
                        return;
                    }
                    try {
                        Bitmap blur = BlurHelper.blur(loadedImage);
                        mIvBackground.setImageBitmap(blur);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

        if (!StringUtils.isEmpty(mData.pic)) {
            GifUtils.displayGif(mVolleyTag, mData.getPicLarge(), mIvPhoto);
        }

        // Without a recording source the play button and duration are hidden; otherwise the
        // duration is parsed from the length string and formatted.
        if (StringUtils.isEmpty(this.mData.source)) {
            mIvRecordPlay.setVisibility(View.GONE);
            mTvRecordTime.setVisibility(View.GONE);
        } else {
            mIvRecordPlay.setOnClickListener(this);
            mTvRecordTime.setVisibility(View.VISIBLE);
            mTvRecordTime.setText(EchoUtils.formatDuration(StringUtils.parseInt(this.mData.length)));
        }
        updatePlay();
        // The linked-sound icon appears only for a sound with a non-empty id, and throttled clicks
        // open its details screen.
        final MVoiceDetails voice = mData.getSound();
        if (voice != null && !TextUtils.isEmpty(voice.getId())) {
            mIvSound.setVisibility(View.VISIBLE);
            mIvSound.setOnClickListener(new ClickThrottleListener() {

                @Override
                public void onThrottledClick(View v) {
                    EchoMusicDetailsActivity.open(getActivity(), voice);
                }
            });
        } else {
            mIvSound.setVisibility(View.GONE);
        }

        mTvShare.setText(mData.getShareCount());

        updateLikeIcon();

        mTvComment.setText(mData.getCommetCount());
    }

    private BaseRequest mLikeReq;

    /**
     * Reads mData, so it must only be called after content has been set.
     */
    private void updateLikeIcon() {
        mTvLike.setText(mData.getLikeCount());

        if (mData.isLike()) {
            setLeftIcon(mTvLike, R.drawable.ic_liked);
            mTvLike.setSelected(true);

        } else {
            mTvLike.setSelected(false);
            setLeftIcon(mTvLike, R.drawable.ic_like_white);
        }
    }

    /**
     * When a source exists but length is empty, the icon is left as it was; otherwise it shows
     * pause while MusicManager reports this content's sound as playing.
     */
    private void updatePlay() {
        if (StringUtils.isEmpty(mData.source)) {
            mIvRecordPlay.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(mData.length)) {
                return;
            }

            if (MusicManager.isPlayingVoice(mData.getContentSound())) {
                mIvRecordPlay.setImageResource(R.drawable.ic__huodong_pause_gray);

            } else {
                mIvRecordPlay.setImageResource(R.drawable.ic__huodong_play_gray);
            }
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_huodong_content_detail;
    }

    @Override
    public void initView() {
        super.initView();
        mIbLeft.setImageResource(R.drawable.back_white);

        findViewById(R.id.right_layout).setVisibility(View.GONE);

        mListView = ((XListView) findViewById(R.id.listview));
        mListView.setHeaderDividersEnabled(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW);
        mListView.setLayoutParams(layoutParams);
        mEtComment = ((EditText) findViewById(R.id.comment_et));
        mVSend = findViewById(R.id.send_btn);
        addHeaderView();

        mTopLayout.setBackgroundColor(0);// 设置头部背景透明

        hideTopLine();// 隐藏头部线

        mAdapter = new CommentAdapter2(this);

        mListView.setAdapter(mAdapter);

        // Counted after addHeaderView, so item positions can be turned into adapter indexes; for
        // example, with 2 headers, position 2 becomes comment 0.
        final int headerCount = mListView.getHeaderViewsCount();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final int index = position - headerCount;
                if (mAdapter.getCount() <= index)
                    return;
                final MComment comment = mAdapter.getItemAt(index);
                if (null == comment) {
                    return;
                }
                final MAccount user = comment.getUser();
                if (null == user) {
                    return;
                }
                // Tapping your own comment opens the reply/delete dialog; tapping anyone else's
                // starts a reply that mentions them.
                if (user.getId().equals(EchoUtils.getLoginUserId())) {
                    showDeleteDialog(comment);
                } else {
                    commentAt(user);
                }
            }
        });

        // Refresh drops any in-flight request so that page 1 can always start; load-more only
        // starts when nothing is in flight, and it asks for mPage.
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                if (mLoadRequest != null) {
                    mLoadRequest.release();
                    mLoadRequest = null;
                }
                loadData(START_PAGE);
            }

            @Override
            public void onLoadMore() {
                if (mLoadRequest == null) {
                    loadData(mPage);
                }
            }
        });

        new TextLimitWatcher(MAX_COMMENT_COUNT).bindEditText(mEtComment);

        mIvRecordPlay.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        mVSend.setOnClickListener(this);
        mListView.setOnScrollListener(this);


        // First load; the progress bar shows because mData is still null.
        loadData(START_PAGE);
    }

    private void setLeftIcon(TextView tv, int res) {
        tv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        lockView(v, 500);
        // Toggles this content's sound: pause if it is the one playing, otherwise start it at
        // once.
        if (v == mIvRecordPlay) {
            if (StringUtils.isEmpty(mData.source))
                return;


            if (MusicManager.isPlayingVoice(mData.getContentSound())) {
                MusicManager.pauseService();
            } else {
                MusicManager.playVoiceNow((SoundItem) mData.getContentSound());
            }
        } else if (v == mTvShare) {
            // The event's share text and the event itself are used when present; otherwise the
            // content's text and the content object are shared.
            if (mEvent != null && mEvent.share_text != null) {
                ShareManager.showDefaultShareDialog(getActivity(),
                        mEvent.share_text, mEvent.share_text,
                        mData.share_url, mData.pic, mData.id, "echoEventContent")
                        .setShareData((Serializable) mEvent);
            } else {
                ShareManager.showDefaultShareDialog(getActivity(),
                        mData.content, mData.content,
                        mData.share_url, mData.pic, mData.id, "echoEventContent")
                        .setShareData(mData);
            }
        } else if (v == mTvLike) {
            zan();
        } else if (v == mTvComment) {
            // Clears the input before calling showJianpan on it, so a leftover "@name" prefix is
            // dropped.
            mEtComment.setText("");
            showJianpan(mEtComment);
        } else if (v == mVSend) {
            addComment();
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity messageEvent) {
        switch (messageEvent.getEventBusType()) {
            case SHARE_SUCCESS:
                // The count is stored as a string, so it is parsed, incremented and written back;
                // for example, "12" becomes "13".
                mData.share_count = "" + (StringUtils.parseInt(mData.share_count) + 1);
                mTvShare.setText(mData.getShareCount());
                break;
        }
    }

    @Override
    public void onEventMainThread(PlayResult mPlayingVoice) {
        super.onEventMainThread(mPlayingVoice);
        // Play events can arrive before the first load, when mData is still null.
        if (mData == null)
            return;
        String source = mData.source;
        if (mIvRecordPlay.getVisibility() == View.GONE)
            return;
        if (StringUtils.isEmpty(source))
            return;
        updatePlay();
    }

    /**
     * Created on first use and tagged with mVolleyTag.
     */
    private EventApi getApi() {
        if (null == mApiEvent) {
            mApiEvent = new EventApi(mVolleyTag);
        }
        return mApiEvent;
    }

    private void loadData(final int page) {
        if (mLoadRequest != null) {
            return;
        }
        // The full-screen progress bar is shown only for the first page before any content exists;
        // later loads rely on the list's own indicators.
        if (null == mData && page == 1) {
            addProgressBar();
        }
        mLoadRequest = getApi().getEventContents(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                handleContent((RespContent) baseResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                mLoadRequest = null;
                mListView.finishRefresh();
                mListView.finishLoadMore();
            }

            public void handleContent(RespContent obj) {
                if (isDestroy)
                    return;
                hideProgressBar();
                mLoadRequest = null;
                // Note the guard is already cleared here, so a response without a result allows a
                // new load.
                if (null == obj || obj.getResult() == null) {
                    return;
                }
                RespContent.ContentResult re = obj.getResult();
                MEventContent content = re.content;
                ArrayList<MComment> list = re.comments;
                setData(content, list, page);
            }

        }, mContentId, page, 10);
    }

    /**
     * Ends the list indicators, refreshes the header when content is present, then replaces
     * comments for page 1 and appends them for later pages; an empty page leaves mPage as it is,
     * so for example page 2 coming back empty keeps mPage at 2.
     */
    private void setData(final MEventContent content, final ArrayList<MComment> list, final int page) {
        onLoad(mListView);
        if (content != null) {
            setData(content);
        }
        if (!SettingsUtils.isCollectionEmpty(list)) {
            if (page == 1) {
                mAdapter.replaceItems(list);
            } else {
                mAdapter.appendItems(list);
            }
            mPage = page + 1;
        }
    }

    private void onLoad(final XListView listView) {
        if (null == listView) {
            return;
        }
        listView.enableFooter();
        listView.finishRefresh();
        listView.finishLoadMore();

        // 设置下拉刷新文本
        Date date = new Date();
        // Refresh time is saved in preferences under this class name in "MM-dd HH:mm" form and
        // shown in the list header.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String time = formatter.format(date);
        SettingsUtils.setStringPref(getActivity(), getClass().getName(), time);
        listView.setRefreshTime(time);
        if (mProgressBarShow) {
            hideProgressBar();
        }
    }

    /**
     * Updates the screen at once: for example, 5 likes while not liked becomes 6 and liked. The
     * old state is kept so it can be restored, and the button stays disabled until the request
     * finishes.
     */
    private void zan() {
        if (null != mLikeReq) {
            return;
        }
        mTvLike.setEnabled(false);
        int like = mData.getLike();
        final boolean wasLike = mData.isLike();
        final String oldLikeCount = mData.like_count;

        if (mData.isLike()) {
            like--;
            mData.setIsLike("0");
        } else {
            like++;
            mData.setIsLike("1");
        }

        mData.like_count = "" + (like);

        updateLikeIcon();
        // The item is captured so that replies can tell whether a reload has replaced mData in the
        // meantime.
        final MEventContent eventContent = mData;
        mLikeReq = getApi().likeEventContent(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                handleZan((RespZan) baseResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLikeReq = null;
                mTvLike.setEnabled(true);
                // Rollback restores the saved flag and count; the icon is redrawn only if this
                // item is still the one shown.
                eventContent.setIsLike(wasLike ? "1" : "0");
                eventContent.like_count = oldLikeCount;
                if (eventContent == mData) {
                    updateLikeIcon();
                }
            }

            public void handleZan(RespZan obj) {
                mLikeReq = null;
                mTvLike.setEnabled(true);
                if (eventContent != mData)
                    return;
                // Only the liked flag is taken from the server; the count keeps the value computed
                // locally.
                eventContent.setIsLike(obj.getResult());
            }
        }, eventContent.id);
    }

    /**
     * Empty text only shows a toast; otherwise the keyboard is hidden and Send is disabled until
     * resetSend runs on either outcome.
     */
    private void addComment() {
        String des = mEtComment.getText().toString();
        if (StringUtils.isEmpty(des)) {
            toast(R.string.content_empty_error);
            return;
        }
        addProgressBar();
        hideJannpan(mEtComment);
        mVSend.setEnabled(false);
        getApi().getComments(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                handleComment((RespComment) baseResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                resetSend();
            }

            public void handleComment(RespComment obj) {

                resetSend();
                mEtComment.setText("");
                if (null == obj || obj.getResult() == null) {
                    return;
                }
                // The server's comment gets the logged-in user attached and goes to index 0, so
                // the newest comment shows first without reloading.
                List<MComment> list = mAdapter.getItems();
                if (null == list) {
                    list = new ArrayList<MComment>();
                }
                obj.getResult().setUser(EchoUtils.getLoginUser());
                list.add(0, obj.getResult());
                mAdapter.replaceItems(list);
            }

        }, mContentId, des);

    }

    private void resetSend() {
        // Skips view updates once the fragment is destroyed.
        if (isDestroy)
            return;
        hideProgressBar();
        mVSend.setEnabled(true);
    }

    private void showDeleteDialog(final MComment comment) {
        SelectDialog dialog = SelectDialog.createFromResource(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of feed_comment_action replies to the commenter and position 1
                // deletes the comment.
                if (position == 0) {
                    commentAt(comment.getUser());

                } else if (position == 1) {
                    deleteComment(comment);
                }
            }
        }, R.array.feed_comment_action, 0);
        dialog.show(getFragmentManager(), mVolleyTag);
    }

    private void commentAt(MAccount user) {
        // Pre-fills a mention and puts the cursor at the end; for example, name "ab" gives "@ab "
        // with the cursor at 4.
        mEtComment.setText("@" + user.getName() + " ");
        mEtComment.setSelection(mEtComment.length());
        showJianpan(mEtComment);
    }

    private void deleteComment(final MComment comment) {
        addProgressBar();
        // Sends the content id, the comment id and 3 to removeBullet; only on success is the
        // comment removed from the adapter.
        getApi().removeBullet(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                if (isDestroy()) return;
                hideProgressBar();
                mAdapter.removeItem(comment);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) return;
                hideProgressBar();
            }
        }, mData.getId(), comment.getId(), 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the duration view that setData bound through PlayHelper.
        PlayHelper.unbindViews(mTvRecordTime);
    }

    /**
     * Negative value, so the bar still shows when the first visible child has scrolled up to 10dp
     * above the top.
     */
    private static final int BAR_SHOW_OFFSET = -ViewUtils.dp2Px(10);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Dragging hides the comment keyboard; bar visibility is decided only once scrolling comes
        // to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            hideJannpan(mEtComment);
        }

        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        // For example, at density 2 the offset is -20 px: a top of -15 shows the bar, while -40
        // hides it.
        final boolean shouldShowToBar = mListView.getChildAt(0).getTop() >= (BAR_SHOW_OFFSET);

        if (shouldShowToBar) {
            showTopBar();
        } else {
            hideTopBar();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
