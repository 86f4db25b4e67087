/*
 * Composes and sends a feed post, either a plain post with text, an optional sound and pictures,
 * or a share of an object passed in the arguments under "EXTRA_DATA". initView checks login, binds
 * the views and calls initFeedType, which sets mFeedType or type/obj_id from the argument's class
 * and renders a preview card. Tapping publish reads the trimmed text and branches on those fields:
 * a plain post with pictures goes through PublishTask, which builds a local MFeed and queues it on
 * FeedUploadManager. The other paths call FeedApi through getApi, keeping at most one live request
 * in mPostRequest. Picked pictures live in the shared ImageCacheUtils.CURRENT_TASK list and are
 * mirrored into mImgs by selectImageComplete.
 */
package com.ixronix.echo.ui2.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.image.util.SelectEvent;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.game.MShare;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.FeedAdapter;
import com.ixronix.echo.ui.adapter.holder.ChannelHolder;
import com.ixronix.echo.ui.adapter.holder.TopicHolder;
import com.ixronix.echo.ui.adapter.holder.PicturesHolder;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.ShareRunOutDialog;
import com.ixronix.echo.ui.search.EchoPickSoundActivity;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.TextLimitWatcher;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布页面
 */
public class PublishFeedFragment extends EchoBaseFragment {

    /**
     * Values for mFeedType; initFeedType picks one from the argument's class, and the publish
     * click branches on it.
     */
    public static final int TYPE_NORMAL      = 0;
    public static final int TYPE_SHARE_MV    = 1;
    public static final int TYPE_SHARE_EVENT = 2;
    public static final int TYPE_SHARE_MUSIC_GAME     = 4;  //分享音乐游戏
    public static final int TYPE_SHARE_ALBUM = 6;

    private EditText mEtContent;

    private View mBtnSound, mBtnPicture, mBtnPublish, mBtnCancel;

    private ImageView    mIvSoundImage;
    private TextView     mSoundIntroTv, mSoundViewCount;
    private TextView     mTvSoundName;
    private PicturesHolder mImageGridHolder;
    private View         mVSoundDelete, mLSound;
    /**
     * True after cancel or back, false once publish is tapped; onDestroy reads it to decide
     * whether to post SHARE_CANCEL.
     */
    private boolean      mCancelShare;
    private int          mFeedType = TYPE_NORMAL;
    /**
     * mSoundId is filled by setSound, setGameUI and setEvent and cleared by the delete button;
     * composeFeed and PublishTask send it.
     */
    private String       mContent, mSoundId, mMvId;
    private String       mEventId;
    private String       mShareGameID;

    private FeedApi       mApiFeed;
    private BaseRequest   mPostRequest;
    /**
     * type and obj_id are set only for topic and channel arguments; a non-null obj_id selects the
     * shareFeed branch of the publish click and the SHARE_CANCEL check in onDestroy.
     */
    private String       type;
    private String       obj_id;

    /**
     * Read from "EXTRA_INT"; after composeFeed succeeds, 0, 1 and 3 finish the page, 2 opens the
     * friend feed, and any other value does neither.
     */
    private int          from      = 0;
    private TextView     mAddSoundTv;
    private String image_url_str;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Lets the inherited photo picker return several images and compress them.
        mPhotoUtils.setMultiSelect(true);
        mPhotoUtils.setCompress(true);
        mContentView = (ViewGroup) inflate(R.layout.fragment_feed_publish, null);
    }

    @Override
    public void initView() {
        super.initView();
        // When this returns true the page finishes and returns before any view is bound, so no
        // listener is set and initFeedType never runs.
        if (EchoMainActivity.checkLoginAndJump(getActivity())) {
            finish();
            return;
        }
        View topTitle = findViewById(R.id.top_title);
        mTopBar.setTitleView((TextView) topTitle);

        mImageGridHolder = new PicturesHolder(this, findViewById(R.id.image_grid_layout), true);
        // The grid width is the screen width minus 20dp of margins.
        mImageGridHolder.setContainerWidth(ViewUtils.getWidth() - ViewUtils.dp2Px(20.0F));
        // Starts with an empty grid until selectImageComplete binds real pictures.
        mImageGridHolder.bindData(null);

        mEtContent = (EditText) findViewById(R.id.et_content);
        mBtnSound = findViewById(R.id.btn_add_sound);
        mAddSoundTv = (TextView) findViewById(R.id.add_sound_tv);
        mBtnPicture = findViewById(R.id.btn_add_picture);
        mBtnPublish = findViewById(R.id.v_publish);
        mBtnCancel = findViewById(R.id.v_cancel);
        mLSound = findViewById(R.id.l_sound);
        mIvSoundImage = (ImageView) findViewById(R.id.iv_thumb);
        mTvSoundName = (TextView) findViewById(R.id.tv_sound_name);
        mSoundIntroTv = (TextView) findViewById(R.id.feed_sound_intro_tv);
        mSoundViewCount = (TextView) findViewById(R.id.feed_sound_view_count_tv);

        mVSoundDelete = findViewById(R.id.v_delete1);
        mLMv = findViewById(R.id.l_mv);
        mLMv.setVisibility(View.GONE);
        mMvName = (TextView) findViewById(R.id.tv_mv_name);
        mMvPic = (ImageView) findViewById(R.id.iv_mv_thumb);

        mBtnSound.setOnClickListener(mOnClickListener);
        mBtnPicture.setOnClickListener(mOnClickListener);
        mBtnPublish.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);
        mVSoundDelete.setOnClickListener(mOnClickListener);
        // Must come after every findViewById above, because initFeedType writes to mBtnSound,
        // mAddSoundTv, mVSoundDelete, mLMv and the sound card views.
        initFeedType();

        // The length limit comes from system settings; typing past it only shows a toast from
        // onOverLimit.
        final int limitContentLength = MSystem.getFeed();
        new TextLimitWatcher(limitContentLength) {
            @Override
            public void onOverLimit(final int count) {
                PublishFeedFragment.this.toast(PublishFeedFragment.this.getString(R.string.feed_publish_content_length_limit_));
            }
        }.bindEditText(mEtContent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested 200 ms later, and only if the field exists and lacks focus.
        if (null != mEtContent && !mEtContent.isFocused()) {
            mEtContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtContent.requestFocus();
                }
            }, 200);
        }
    }

    private void onErrorShare(final Object mLooperShareTask) {
        toast(R.string.share_failed);
    }

    private void onSuccessShare(final Object mLooperShareTask) {
    }

    /**
     * Sends a plain post if there is text, at least one picture or a sound; when all three are
     * empty nothing happens, with no progress or message.
     */
    private void publish() {
        boolean hasImage = mImgs != null && !mImgs.isEmpty();
        // Example: empty text, no images and sound id "12" make the inner test false, so the post
        // is sent.
        if (!(TextUtils.isEmpty(mContent) && !hasImage && TextUtils.isEmpty(mSoundId))) {
            showProgress(R.string.feed_publish);
            // Without pictures the feed is posted straight away; with pictures PublishTask gets
            // the current values and the mImgs list itself.
            if(!hasImage){
                uploadToServer();
            }else{
                PublishTask task = new PublishTask();
                task.setSoundId(mSoundId);
                task.setContent(mContent);
                task.setFeedType(getType());
                task.setImages(mImgs);
                task.execute();
            }
        }
    }

    private void shareAlbum() {
        uploadToServer();
    }

    private void shareMv() {
        uploadToServer();
    }

    private void shareEvent() {
        // Releases an earlier unfinished request so that only one post is pending.
        if (null != mPostRequest && !mPostRequest.isFinished())
            mPostRequest.release();
        hideKeyboard();

        showProgress(R.string.feed_publish);
        // Posts the event id with the trimmed text; on error only the progress is hidden, and both
        // callbacks do nothing once the page is destroyed.
        mPostRequest = getApi().postEventFeed(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) return;
                hideProgress();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                if (isDestroy()) return;
                hideProgress();
                SettingsUtils.showToast(getApplicationContext(), R.string.share_success);
                finish();
            }
        }, mEventId, mContent);
    }

    private void hideBottomLayout() {
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
    }

    /**
     * Each argument class sets the feed type or type/obj_id, hides or locks controls and fills its
     * preview; a missing or unknown argument leaves TYPE_NORMAL with the sound delete button
     * shown.
     */
    public void initFeedType() {
        if (getArguments() != null) {
            Serializable nParcelable = getArguments().getSerializable("EXTRA_DATA");
            if (nParcelable instanceof MMv) {
                mFeedType = TYPE_SHARE_MV;
                setMv((MMv) nParcelable);
                hideBottomLayout();
                setTitle(R.string.share_mv_to_feed_title);
            } else if (nParcelable instanceof MVoiceDetails) {
                // A sound passed in keeps TYPE_NORMAL but is fixed: the add-sound button is
                // disabled and grayed, and the delete button is hidden; getType returns 1 for this
                // case.
                mFeedType = TYPE_NORMAL;
                setSound((MVoiceDetails) nParcelable);
                mBtnSound.setEnabled(false);
                mBtnSound.setOnClickListener(null);
                mAddSoundTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_sound_gray, 0, 0, 0);
                mAddSoundTv.setTextColor(0xff999999);
                setTitle(R.string.share_sound_to_feed_title);
                mVSoundDelete.setVisibility(View.GONE);
            } else if (nParcelable instanceof MEvent) {
                mFeedType = TYPE_SHARE_EVENT;
                setTitle(R.string.share_event_to_feed_title);
                hideBottomLayout();
                MEvent event = (MEvent) nParcelable;
                mEventId = event.getId();
                setEvent((MEvent) nParcelable);
            } else if(nParcelable instanceof MShare){
                mFeedType = TYPE_SHARE_MUSIC_GAME;
                setTitle(R.string.share_music_game);
                MShare shareTask = (MShare) nParcelable;
                mShareGameID = shareTask.getShare_id();
                hideBottomLayout();
                setGameUI((MShare) nParcelable);

            }else if(nParcelable instanceof MTopic) {
                setTitle(R.string.share_topic);
                hideBottomLayout();
                MTopic topic = (MTopic) nParcelable;
                type = "18";
                obj_id = topic.getId();
                setTopic((MTopic) nParcelable);
            }else if(nParcelable instanceof MChannel){
                setTitle(R.string.share_to_feed);
                hideBottomLayout();
                MChannel channel = (MChannel) nParcelable;
                type = "23";
                obj_id = channel.getId();
                renderChannel(channel);
            } else {
                mVSoundDelete.setVisibility(View.VISIBLE);
            }
            // getInt gives 0 when "EXTRA_INT" is absent, so from stays at its default.
            from = getArguments().getInt("EXTRA_INT");
        } else {
            mVSoundDelete.setVisibility(View.VISIBLE);
        }
    }

    private View mLMv;

    private TextView mMvName;

    private ImageView mMvPic;

    /**
     * Reuses the sound card views for a shared game and stores the share's id in mSoundId.
     */
    private void setGameUI(final MShare mShare) {
        if (mShare == null) return;
        mLSound.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(mShare.getShare_pic(), mIvSoundImage, R.drawable.pic_sound_default);
        mTvSoundName.setText(mShare.getShare_title());
        String text = mShare.getShare_msg();
        if (TextUtils.isEmpty(text)) {
            mSoundIntroTv.setVisibility(View.GONE);
        } else {
            mSoundIntroTv.setVisibility(View.VISIBLE);
            mSoundIntroTv.setText(text);
        }
        mSoundId = mShare.getId();
    }

    /**
     * Fills the sound card and records the id; it is called with the argument and with each
     * FEED_PICK_SOUND event, so a newly picked sound replaces the old one, and each one is saved
     * through VoiceDBHelper.
     */
    private void setSound(final MVoiceDetails mVoiceDetails) {
        if (mVoiceDetails == null) return;
        mLSound.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(mVoiceDetails.getPic_100(), mIvSoundImage, R.drawable.pic_sound_default);
        mTvSoundName.setText(mVoiceDetails.getName());
        String text = mVoiceDetails.getInfo();
        if (TextUtils.isEmpty(text)) {
            mSoundIntroTv.setVisibility(View.GONE);
        } else {
            mSoundIntroTv.setVisibility(View.VISIBLE);
            mSoundIntroTv.setText(text);
        }
        mSoundId = mVoiceDetails.getId();
        VoiceDBHelper.getInstance().saveOrUpdate(mVoiceDetails);
    }

    /**
     * Shows the MV card and records mMvId, which composeFeed sends.
     */
    private void setMv(final MMv mv) {
        if (mv == null) return;
        mLMv.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(mv.getPic_200(), mMvPic, R.drawable.image_loading_default);
        mMvName.setText(mv.getName());
        mMvId = mv.getId();
    }

    /**
     * No null check here, unlike setSound; the event id also goes into mSoundId.
     */
    private void setEvent(final MEvent mEvent) {
        mLSound.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(mEvent.getPic(), mIvSoundImage, R.drawable.pic_sound_default);
        mTvSoundName.setText(mEvent.getTitle());
        String text = mEvent.preview_text;
        if (TextUtils.isEmpty(text)) {
            mSoundIntroTv.setVisibility(View.GONE);
        } else {
            mSoundIntroTv.setVisibility(View.VISIBLE);
            mSoundIntroTv.setText(text);
        }
        mSoundId = mEvent.getId();
    }

    /**
     * Shows the topic's formatted creation date with a read count; when created_at is empty both
     * lines are hidden, otherwise only the intro's visibility is set and the count's is left as it
     * was.
     */
    public void setTopic(final MTopic topic) {
        mLSound.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(topic.getImg_url(), mIvSoundImage, R.drawable.pic_sound_default);
        mTvSoundName.setText(topic.getName());
        mTvSoundName.setTextColor(getResource().getColor(R.color.text_color_gray));
        String created_at = topic.getCreated_at();

        int view_count = topic.getView_count();
        if (TextUtils.isEmpty(created_at)) {
            mSoundIntroTv.setVisibility(View.GONE);
            mSoundViewCount.setVisibility(View.GONE);
        } else {
            mSoundIntroTv.setVisibility(View.VISIBLE);
            mSoundIntroTv.setText(TopicHolder.formatDate(created_at));
            // Builds text such as " |  <count> <read label>", with the count formatted by
            // getCountString using the ten-thousand unit string.
            mSoundViewCount.setText(" |  " + StringUtils.getCountString(view_count, R.string.ten_thousand) + " " + getString(R.string.have_read_count));
        }
    }

    /**
     * 渲染频道
     */
    private void renderChannel(MChannel channel) {
        // Clears l_holder before adding, so repeated calls leave a single channel card.
        if (null == channel) {
            return;
        }
        FrameLayout lHolder = (FrameLayout) findViewById(R.id.l_holder);
        lHolder.setVisibility(View.VISIBLE);
        if (lHolder.getChildCount() > 0) {
            lHolder.removeAllViews();
        }
        Context context = getActivity();
        LayoutInflater mInflater = LayoutInflater.from(context);
        View convertView = mInflater.inflate(R.layout.layout_feed_channel, null);
        ChannelHolder holder = new ChannelHolder(this, convertView);
        holder.setData(channel);
        lHolder.addView(convertView);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_sound:
                    EchoPickSoundActivity.open(getActivity());
                    break;
                case R.id.btn_add_picture:
                    // Pictures are refused with a dialog when the account's can_send_feed_img is
                    // 0, or with a toast once the shared list holds MAX_IMAGE entries.
                    if (EchoUtils.getCurrentAccount().can_send_feed_img == 0) {
                        ShareRunOutDialog.show5(getFragmentManager(), 11);
                    } else if (ImageCacheUtils.CURRENT_TASK.size() >= ImageCacheUtils.MAX_IMAGE) {
                        toast(getString(R.string.more_add_image, ImageCacheUtils.MAX_IMAGE));
                    } else {
                        showSelectPic();
                    }
                    break;
                case R.id.v_publish:
                    mCancelShare = false;
                    // Trimmed once here, so every publish and share path sees the same text.
                    mContent = mEtContent.getText().toString().trim();
                    // The first matching branch wins: normal, MV, album, event, then any non-null
                    // obj_id, then music game.
                    if (mFeedType == TYPE_NORMAL) {
                        publish();
                    } else if (mFeedType == TYPE_SHARE_MV) {
                        shareMv();
                    } else if (mFeedType == TYPE_SHARE_ALBUM) {
                        shareAlbum();
                    } else if (mFeedType == TYPE_SHARE_EVENT) {
                        shareEvent();
                    } else if(obj_id != null) {
                        shareFeed();
                    } else if(mFeedType == TYPE_SHARE_MUSIC_GAME) {
                        shareMusicGame();
                    }
                    break;
                case R.id.v_delete1:
                    // Hides the sound card and drops the id, so the next post carries no sound;
                    // the feed type is left unchanged.
                    mLSound.setVisibility(View.GONE);
                    mSoundId = null;
                    break;
                case R.id.v_cancel:
                    mCancelShare = true;
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void shareMusicGame() {
    }


    /**
     * 将 type 与 obj_id 指定的对象分享到动态
     */
    private void shareFeed() {
        // Sends type, obj_id and the trimmed text, with an empty string as the last argument;
        // success shows a toast and finishes the page.
        if (null != mPostRequest && !mPostRequest.isFinished())
            mPostRequest.release();
        hideKeyboard();

        showProgress(R.string.feed_publish);
        mPostRequest = getApi().shareFeed(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) return;
                hideProgress();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                if (isDestroy()) return;
                hideProgress();
                SettingsUtils.showToast(getApplicationContext(), R.string.share_success);
                finish();
            }
        }, type, obj_id, mContent, "");
    }

    @Override
    public void setPhoto(final String photoPath) {
        super.setPhoto(photoPath);
        LocalMediaFile file = new LocalMediaFile();
        file.setKey(photoPath);
        ImageCacheUtils.CURRENT_TASK.add(file);
        selectImageComplete();
    }

    private FeedApi getApi() {
        // Created lazily with this page's volley tag, so its requests share that tag.
        return mApiFeed == null ? (mApiFeed = new FeedApi(mVolleyTag)) : mApiFeed;
    }

    /**
     * Shows no progress itself; publish shows it before calling. Success toasts, posts
     * FEED_REFRESH and acts on from.
     */
    private void uploadToServer() {
        if (null != mPostRequest && !mPostRequest.isFinished())
            mPostRequest.release();
        hideKeyboard();
        mPostRequest = getApi().composeFeed(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                SettingsUtils.showToast(getApplicationContext(), R.string.publish_fail);
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                hideProgress();
                SettingsUtils.showToast(getApplicationContext(), R.string.publish_success);
                new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_REFRESH).post();
                switch (from) {
                    case 0:
                    case 1:
                    case 3:
                        finish();
                        break;
                    case 2:
                        if (null != getActivity()) {
                            EchoFriend2Fragment.showFeed(getActivity());
                        }
                        break;
                }
            }
        }, mContent, "", mSoundId, mMvId, getType());
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity == null) return;
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.FEED_PICK_SOUND) {
            MVoiceDetails voiceDetails = (MVoiceDetails) entity.getTag();
            setSound(voiceDetails);
        }
    }

    /**
     * Display copy of the selected pictures, rebuilt from ImageCacheUtils.CURRENT_TASK by
     * selectImageComplete.
     */
    ArrayList<MFeed.FeedPicture> mImgs = new ArrayList<MFeed.FeedPicture>();


    /**
     * Completion and deletion both rebuild the grid from the shared list.
     */
    public void onEventMainThread(SelectEvent event) {
        switch (event.getAction()) {
            case SELECT_IMAGE_COMPLETE:
                selectImageComplete();
                break;
            case SELECT_IMAGE_DELETE:
                selectImageComplete();
                break;
        }
    }

    /**
     * Rebuilds mImgs in the order of CURRENT_TASK, using each entry's key when a file exists at
     * that path and its path otherwise. Each addImgs rebinds the grid, so three images cause three
     * binds; an empty list binds the cleared list once.
     */
    private void selectImageComplete() {
        mImgs.clear();
        List<LocalMediaFile> images = ImageCacheUtils.CURRENT_TASK;
        if (CollectionUtils.isEmpty(images)) {
            mImageGridHolder.bindData(mImgs);
        } else {
            int i = 0;
            for (LocalMediaFile key : images) {
                String path = key.getKey();
                File file = new File(path);
                if (file.exists()) {
                    addImgs(i++, path);
                } else {
                    path = key.getPath();
                    addImgs(i++, path);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Marks the exit as a cancel so that onDestroy can report a cancelled share.
        mCancelShare = true;
        return super.onBackPressed();
    }

    /**
     * Uses the same local path for the original, the 300 size and the large image, so the grid
     * shows the file on disk.
     */
    public void addImgs(int i, String path) {
        MFeed.FeedPicture feedPicture = new MFeed.FeedPicture();
        feedPicture.origin = path;
        feedPicture.img_300 = path;
        feedPicture.img_large = path;
        mImgs.add(i, feedPicture);
        mImageGridHolder.bindData(mImgs);
    }

    @Override
    public void onDestroy() {
        // Calls ImageCacheUtils.clear before the superclass teardown.
        mOnClickListener = null;
        ImageCacheUtils.clear();
        super.onDestroy();
        // SHARE_CANCEL is posted only for a cancelled share: for example, leaving a topic share by
        // back posts it, while cancelling a plain post does not.
        if (mCancelShare && (mFeedType != TYPE_NORMAL || obj_id != null)) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHARE_CANCEL);
        }
    }

    /**
     * Builds the MFeed off the main thread in doInBackground; onPostExecute, on the main thread,
     * queues the upload and leaves the page.
     */
    private class PublishTask extends AsyncTask<Void, Void, Void> {
        ArrayList<MFeed.FeedPicture> images = new ArrayList<>();
        private String soundId;
        private String content;
        private int feedType;
        private FeedAdapter.MFeedData feedData;

        public void setImages(final ArrayList<MFeed.FeedPicture> images) {
            this.images = images;
        }

        public void setSoundId(final String soundId) {
            this.soundId = soundId;
        }

        public void setContent(final String content) {
            this.content = content;
        }

        public void setFeedType(final int feedType) {
            this.feedType = feedType;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            feedData = buildFeedData();
            return null;
        }

        private FeedAdapter.MFeedData buildFeedData() {
            // Creates the feed_temp_imgs folder under the upload cache directory if it is missing;
            // the mkdirs result is not checked.
            String cachePath = FeedUploadManager.getUploadCacheDir() + "/feed_temp_imgs";
            if (!new File(cachePath).exists()) {
                File file = new File(cachePath);
                file.mkdirs();
            }
            FeedAdapter.MFeedData feedData = new FeedAdapter.MFeedData();
            MFeed feed = new MFeed();
            feed.setImage(images);
            feed.setPublisher(EchoUtils.getCurrentAccount());
            // The sound id is parsed to an int, and the feed type is set only when a sound is
            // present.
            if (StringUtils.areNotEmpty(soundId)) {
                feed.setSound_id(StringUtils.parseInt(soundId));
                feed.setType(feedType);
            }
            if (StringUtils.areNotEmpty(content)) {
                feed.setContent(content);
            }
            // The create time is the current time in milliseconds as a string.
            feed.setCreate_time("" + System.currentTimeMillis());
            feedData.setFeed(feed);
            return feedData;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);
            // Queues a picture upload task for the built feed, then posts
            // TYPE_ADD_PUBLISH_FEED_TASK with the same feedData before opening the friend feed.
            FeedUploadManager.getInstance().enqueue(FeedPicUploadTask.create(feedData));
            MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.TYPE_ADD_PUBLISH_FEED_TASK);
            entity.setTag(feedData);
            MEchoEventBusEntity.post(entity);
            EchoFriend2Fragment.showFeed(getActivity());
            finish();
        }
    }

    /**
     * Returns 1 when the argument is an MVoiceDetails and 0 otherwise; any exception, such as
     * missing arguments, also gives 0.
     */
    public int getType() {
        try {
            Serializable nParcelable = getArguments().getSerializable("EXTRA_DATA");
            return nParcelable instanceof MVoiceDetails ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }

    }
}
