/*
 * Shows a list of images, some of them with a playable video, in a full-screen swipeable pager. A
 * caller starts it through the static browse methods, which pack the list, start position and
 * option flags into an Intent. onCreate reads those extras first, then builds GalleryPagerAdapter,
 * which creates and recycles ItemHolder pages, each loading a bitmap and optionally driving a
 * TextureVideoPlayer. When the new style is on, the activity also keeps a top title bar and a
 * bottom provider bar in step with the selected page. A static PicRemovedListener, set by the
 * caller, receives delete and set-as-cover actions.
 */
package com.ixronix.android.image.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.image.sheet.DeleteBottomSheet;
import com.ixronix.android.image.sheet.GalleryBottomSheet;
import com.ixronix.android.image.zoom.ViewPagerFixed;
import com.ixronix.android.ui.activity.LibActivity;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.TextureVideoPlayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The extras keys below and the "EXTRA_INT"/"EXTRA_DATA" keys in getOpenIntent are the only
 * inputs; getExtras and initialize read them back in onCreate.
 */
public class GalleryActivity extends LibActivity {
    private static final String TAG = "gallery";
    public static final String  EXTRA_TAP_TO_FINISH = "EXTRA_TAP_TO_FINISH";
    // 是否可以保存
    public static final String EXTRA_CAN_SAVE = "EXTRA_CAN_SAVE";
    /** 是否显示新样式的顶部栏和底部栏 */
    public static final String EXTRA_CAN_SHOW_NEW_TOP_BOT = "EXTRA_CAN_SHOW_NEW_TOP_BOT";
    /** 是否以管理者身份浏览（可删除、设为封面） */
    public static final String EXTRA_CAN_BROWS_AS_MANAGER = "EXTRA_CAN_BROWS_AS_MANAGER";

    /**
     * Copied into GalleryPagerAdapter when it is constructed, so these flags must be set by
     * getExtras before initialize runs.
     */
    private boolean     mCanSave;
    private boolean     isCanManage;
    private boolean     isNewStyle;

    /**
     * Same list object that the adapter holds, so removing an entry in delCertain changes the
     * adapter's data too.
     */
    private ArrayList<ImageInfo> mImages;

    private GalleryPagerAdapter mAdapter;

    private CirclePageIndicator mIndicator;

    private ViewPagerFixed      mGallery;

    /**
     * Start page taken from the intent; after launch the pager's getCurrentItem is the live
     * position.
     */
    private int                 mCurrentPosition;


    /** 底部图片提供者 */
    private RelativeLayout mBotAvatarLayout;
    private RelativeLayout mBotProviderLayout;
    /** 顶部头部 */
    private RelativeLayout mTopLayout;
    private CircleImageView mIvProviderAvatar;
    private TextView mTvProviderName;
    private ImageView mIvBack;
    private ImageView mIvDel;
    private TextView mTvSetCover;
    private TextView mTopTitle;
    private FrameLayout mVideoLayout;

    /**
     * Read-only viewing: saving is off, and only the tap-to-finish and save flags are written, so
     * both new-style flags read as false.
     */
    public static void browse(final Activity activityContext, final ArrayList<ImageInfo> images, final int position) {
        open(activityContext, images, position, false, true);
    }

    /**
     * Same as browse but with saving on, so a long press on a page opens the save sheet.
     */
    public static void browseAndSave(final Activity activityContext, final ArrayList<ImageInfo> images,
                                     final int position) {
        open(activityContext, images, position, true, true);
    }

    /**
     * Unlike the five-argument overload, this one also writes the new-style and manager flags.
     */
    private static void open(Activity activityContext, final ArrayList<ImageInfo> images, final int position,
                             final boolean canSave, final boolean tapToFinish, final boolean showNewTopBot,final boolean canBrowseAsManager) {

        Intent intent = getOpenIntent(activityContext, images, position);
        intent.putExtra(EXTRA_CAN_BROWS_AS_MANAGER,canBrowseAsManager);
        intent.putExtra(EXTRA_CAN_SHOW_NEW_TOP_BOT,showNewTopBot);
        intent.putExtra(EXTRA_TAP_TO_FINISH, tapToFinish);
        intent.putExtra(EXTRA_CAN_SAVE, canSave);
        activityContext.startActivity(intent);
    }

    /**
     * The listener is stored in a static field so the new activity instance can reach it;
     * onDestroy clears it, so each launch needs its own call.
     */
    public static void browseAndSave(final Activity activityContext, final ArrayList<ImageInfo> images,
                                     final int position,boolean showNewTopBot,final boolean canBrowseAsManager,PicRemovedListener listener) {
        open(activityContext, images, position, true, true, showNewTopBot,canBrowseAsManager);
        setPicRemovedOnClickListener(listener);
    }

    private static void open(Activity activityContext, final ArrayList<ImageInfo> images, final int position,
                             final boolean canSave, final boolean tapToFinish) {

        Intent intent = getOpenIntent(activityContext, images, position);
        intent.putExtra(EXTRA_TAP_TO_FINISH, tapToFinish);
        intent.putExtra(EXTRA_CAN_SAVE, canSave);
        activityContext.startActivity(intent);
    }

    /**
     * The list goes into the Intent as a Serializable and comes back as a new ArrayList in
     * getExtras, so later removals don't touch the caller's list.
     */
    private static Intent getOpenIntent(Context activityContext, final ArrayList<ImageInfo> images, final int position) {
        Intent intent = new Intent(activityContext, GalleryActivity.class);
        intent.putExtra("EXTRA_INT", position);
        intent.putExtra("EXTRA_DATA", images);
        return intent;
    }

    /**
     * Fades the gallery in without animating the screen underneath.
     */
    @Override
    protected void setStartAnim() {
        // new In,null Out
        overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * Fades the gallery out without animating the screen it returns to.
     */
    @Override
    protected void setFinishAnim() {
        // null In,new Out
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * The order matters: views must exist before initialize uses them, and extras must be read
     * before initialize builds the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        findViews();
        getExtras(getIntent().getExtras());
        initialize(savedInstanceState);
    }

    /**
     * Hides the navigation bar again each time the window regains focus, for example after a
     * bottom sheet closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            ViewUtils.hideNavigationBar(this);
        }
    }

    /**
     * 设置图片被移除的监听
     */
    private static PicRemovedListener mPicRemovedOnClickListener;

    /**
     * Implemented by the caller: onPicRemoved gets the page index and local path before the entry
     * is removed, and onCoverSet gets the local path and path of the current page.
     */
    public interface PicRemovedListener {
        void onPicRemoved(int curPosition,String localPath);

        void onCoverSet(String cover_localPath,String cover_path);
    }

    /**
     * All ids belong to activity_photo_gallery; the views are used by both the pager and the
     * new-style bars.
     */
    protected void findViews() {
        mGallery = (ViewPagerFixed) findViewById(R.id.gallery);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mBotAvatarLayout = (RelativeLayout) findViewById(R.id.gallery_bot_provider);
        mBotProviderLayout = (RelativeLayout) findViewById(R.id.bot_provider_rl);
        mTopLayout = (RelativeLayout) findViewById(R.id.top);
        mIvProviderAvatar = (CircleImageView) findViewById(R.id.head);
        mIvBack = (ImageView) findViewById(R.id.top_left_imagebutton);
        mIvDel = (ImageView) findViewById(R.id.top_right_img_btn);
        mTvSetCover = (TextView) findViewById(R.id.gallery_photo_as_cover_tv);
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTvProviderName = (TextView) findViewById(R.id.name);
        mVideoLayout = (FrameLayout) findViewById(R.id.content_fl);
    }

    /**
     * Assumes the bundle built by getOpenIntent; a launch without extras would throw here. Missing
     * boolean keys read as false.
     */
    public void getExtras(Bundle extras) {
        mCanSave = extras.getBoolean(EXTRA_CAN_SAVE);
        isNewStyle = extras.getBoolean(EXTRA_CAN_SHOW_NEW_TOP_BOT);
        isCanManage = extras.getBoolean(EXTRA_CAN_BROWS_AS_MANAGER);

        if (extras.containsKey("EXTRA_DATA")) {
            mImages = (ArrayList<ImageInfo>) extras.getSerializable("EXTRA_DATA");
        }
    }

    /**
     * A missing image list ends the activity at once, and nothing else is set up.
     */
    protected void initialize(@Nullable Bundle savedInstanceState) {

        if (mImages == null) {
            finish();
            return;
        }
        mCurrentPosition = getIntent().getIntExtra("EXTRA_INT", 0);
        mAdapter = new GalleryPagerAdapter(this, mImages);
        mAdapter.setViewPager(mGallery);
        mGallery.setAdapter(mAdapter);
        // The indicator only appears for two or more images; it is bound before the first
        // setCurrentItem so it starts on the right dot.
        if (mImages.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mGallery);
        }
        mGallery.setCurrentItem(mCurrentPosition);
        // The first image decides for the whole list: when it is an instant-message item, the
        // indicator is hidden again.
        if (!mImages.get(0).isNotInstantMessage()) mIndicator.setVisibility(View.GONE);
        newStyleCope(mCurrentPosition);

    }

    /**
     * 新样式下初始化顶部栏、底部栏及管理操作
     */
    private void newStyleCope(int mCurrentPosition) {
        // In the old style the top and bottom bars keep their layout defaults and no page listener
        // is added.
        if (isNewStyle){
            commonCope(mCurrentPosition);
            canManageCope();

        }

    }

    /**
     * Manager mode shows delete and set-cover and pins the provider block to the left; otherwise
     * both controls are hidden, their listeners cleared and the rule removed.
     */
    private void canManageCope() {
        if (isCanManage){ //true,then show
            mIvDel.setVisibility(View.VISIBLE);
            mTvSetCover.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams)mBotAvatarLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            // Uses the pager's current item rather than mCurrentPosition, because the user may
            // have swiped since launch.
            mTvSetCover.setOnClickListener(v -> {
                mAdapter.hideBars(this);
                if (mPicRemovedOnClickListener != null){
                    ImageInfo imageInfo=mImages.get(mGallery.getCurrentItem());
                    mPicRemovedOnClickListener.onCoverSet(imageInfo.getLocalPath()+"",imageInfo.getPath());
                }
            });
            // The confirm sheet is created once and reused; its listener is set again on every
            // tap, replacing the previous one.
            mIvDel.setOnClickListener(v -> {
                mAdapter.hideBars(this);
                if (mCertainDelSheet == null){
                    mCertainDelSheet = new DeleteBottomSheet(getActivity());
                }
                mCertainDelSheet.show();
                // Only choice 0 deletes; every choice dismisses the sheet and slides the bars back
                // in.
                mCertainDelSheet.setListener(position -> {
                    switch (position){
                        case 0:
                            delCertain();
                            break;
                    }
                    mCertainDelSheet.dismiss();
                    mAdapter.showBars(this);
                });
            });
        }else { //false then gone

            mIvDel.setVisibility(View.GONE);
            mTvSetCover.setVisibility(View.GONE);
            mTvSetCover.setOnClickListener(null);
            mIvDel.setOnClickListener(null);
            ((RelativeLayout.LayoutParams)mBotAvatarLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
        }
    }

    /** 确认是否删除图片的弹框 */
    private DeleteBottomSheet mCertainDelSheet;

    /**
     * 初始化新样式的顶部栏和底部栏
     */
    private void commonCope(int mCurrentPosition) {
        // The new style uses the title text as its position display, so the dot indicator is
        // always hidden here.
        mIndicator.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.VISIBLE);
        // The provider bar is shown here if the first image has urls. setPageSelected then shows
        // or hides it for each page.
        if (CollectionUtils.isNotEmpty(mImages)){
            // Only the first image is checked at this point; setPageSelected below then decides
            // for the shown page.
            if (mImages.get(0).getUrls() != null){
                mBotProviderLayout.setVisibility(View.VISIBLE);
            }
        }

        mTopLayout.setBackgroundColor(Color.parseColor("#e5000000"));
        mIvBack.setOnClickListener(v -> finish());
        mTopTitle.setTextColor(Color.WHITE);
        setPageSelected(mCurrentPosition);
        // The listener keeps the title and provider bar current as the user swipes; it is only
        // added in the new style.
        mGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * ViewPager 页面切换时更新标题和图片提供者
     */
    private void setPageSelected(final int position) {
        // The position is shown 1-based: page index 0 of 5 images gives the arguments 1 and 5.
        mTopTitle.setText(getString(R.string.gallery_browse_current_pos, position+1,mImages.size()));
        setImgProvider(mImages.get(position));
    }

    /**
     * Deleting needs a listener: with none set, nothing is removed and the activity only finishes
     * if the list is already empty.
     */
    private void delCertain() {
        int position=mGallery.getCurrentItem();
        if (mPicRemovedOnClickListener != null && CollectionUtils.isNotEmpty(mImages)){
            mPicRemovedOnClickListener.onPicRemoved(position,mImages.get(position).getLocalPath() +"");
            // The adapter returns POSITION_NONE for every page, so notifyDataSetChanged rebuilds
            // all live pages from the shortened list.
            mImages.remove(mImages.get(position));
            mAdapter.notifyDataSetChanged();
            // Worked example: 3 images, deleting index 1 leaves 2, so position becomes 2 and the
            // title reads 2 of 2; deleting index 2 gives position 3, which is capped to 2.
            position++;
            int mPos= position >= mImages.size()?mImages.size():position;
            mTopTitle.setText(getString(R.string.gallery_browse_current_pos, mPos,mImages.size()));
        }
        // Removing the last image leaves nothing to show, so the gallery closes.
        if (CollectionUtils.isEmpty(mImages)) finish();
    }


    /**
     * The bar appears only in the new style when the image has provider urls with a non-empty uid;
     * in every other case it is hidden.
     */
    private void setImgProvider(final ImageInfo info) {
        if (info.getUrls() != null && isNewStyle) {

            ImageLoadUtils.loadImage(info.getUrls().getAvatar(), mIvProviderAvatar);
            if (StringUtils.isNotEmpty(info.getUrls().getUid())){
                String name;
                int color;
                // A uid equal to the image's cache key selects the "self" string and a green name;
                // any other uid gets the plain string in white.
                if (info.getUrls().getUid().equals(info.getCacheKey())){
                    color = 0xff6ed56c;
                    name = getString(R.string.gallery_pic_provider_self,info.getUrls().getName());
                }else {
                    color=Color.WHITE;
                    name = getString(R.string.gallery_pic_provider,info.getUrls().getName());
                }

                mTvProviderName.setTextColor(color);
                mTvProviderName.setText(name);
                mBotProviderLayout.setVisibility(View.VISIBLE);
            }else {
                mBotProviderLayout.setVisibility(View.GONE);
            }
        } else {
            mBotProviderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static so it can be set from the caller's side before or while the activity starts; it is
     * shared by every instance.
     */
    public static void setPicRemovedOnClickListener(PicRemovedListener picRemovedListener){
        mPicRemovedOnClickListener = picRemovedListener;
    }

    /**
     * Stops shared media playback whenever the gallery leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerProxy.getInstance().stop();
    }

    /**
     * The list is dropped before release; release then clears each attached page holder and
     * detaches the adapter from the pager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImages = null;
        if (mAdapter != null) mAdapter.release();
        mPicRemovedOnClickListener = null;
        ViewUtils.clearHolder(mContentView);
    }

    /**
     * One pager page: a scalable image view, a plain image view used for video covers, loading and
     * download bars, and a video player with seek controls. Instances are reused across pages
     * through the adapter's recycle list.
     */
    private static class ItemHolder implements Clearable {

        /**
         * playState is one of these four; scheduleProgressUpdate keeps polling only in PLAYING or
         * PREPARED.
         */
        private static final int STATE_IDLE     = 0;
        private static final int STATE_PLAYING  = 1;
        private static final int STATE_PREPARED = 2;
        private static final int STATE_PAUSED   = 3;
        private final TextureVideoPlayer videoPlayer;
        private       ImageInfo          currentImage;
        private       LocalMediaFile     currentVideo;
        /**
         * isPaused, separate from playState, decides whether play() resumes the player or starts
         * it from the beginning.
         */
        private       int                playState;
        private       boolean            isPaused     = false;
        View seekbarLayout, touchView;
        TextView currentTimeView;
        TextView durationView;
        SeekBar  seekBar;
        /**
         * Hides the "show original" button and downloads the full image from getPath with
         * progress.
         */
        private View.OnClickListener showOriginalClickListener = new DelayClickListener() {
            @Override
            public void click(View view) {
                view.setVisibility(View.GONE);
                loadOriginal();
            }
        };
        private ImageView            normalImageView;
        private SubsamplingScaleImageView scaleImageView;

        private ProgressBar loadingProgress;
        private ProgressBar   downloadProgress;
        private TextView      messageView;
        protected View     itemView;
        private   View    originalButton;
        private   ImageView playButton;
        GalleryActivity activity;

        /**
         * The view is tagged with its holder so destroyItem and release can find the holder from
         * the page view.
         */
        public ItemHolder(GalleryActivity activity) {
            itemView = inflateView(activity, R.layout.item_image_gallery);
            this.activity = activity;

            itemView.setTag(this);
            scaleImageView = findView(R.id.iv_image);
            normalImageView = findView(R.id.normal_iv);
            loadingProgress = findView(R.id.v_progress);
            downloadProgress = findView(R.id.progress);
            downloadProgress.setMax(100);
            messageView = findView(R.id.tv_message);
            originalButton = findView(R.id.v_show_original);
            originalButton.setOnClickListener(showOriginalClickListener);

            playButton = findView(R.id.play_iv);
            // The 100 ms delay runs the play/pause toggle after the click returns; the player's
            // current state at that moment picks the branch.
            playButton.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    playButton.postDelayed(() -> {
                        if (!videoPlayer.isPlaying()) {
                            play();
                        } else {
                            pause();
                            isPaused = true;
                        }
                    }, 100);
                }
            });
            seekbarLayout = findView(R.id.seekbar_layout);

            videoPlayer = new TextureVideoPlayer(

                    (PLVideoTextureView) findView(R.id.VideoView));

            currentTimeView = findView(R.id.current_time);
            durationView = findView(R.id.duration);
            seekBar = findView(R.id.seekbar);
            // Dragging pauses a running video; releasing seeks to the thumb position and then
            // plays, resuming if paused.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (videoPlayer.isPlaying()) {
                        pause();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    videoPlayer.seekTo(seekBar.getProgress());
                    play();
                }
            });
            initVideoPlayer();
            touchView = findView(R.id.touch_v);
        }

        /**
         * Unchecked cast: the caller's target type must match the view found for the id.
         */
        public <T extends View> T findView(@IdRes int resId) {
            return (T) itemView.findViewById(resId);
        }

        /**
         * Inflated with no parent, so the root's layout params are not applied until the adapter
         * adds it to the pager.
         */
        public static View inflateView(Context context, @LayoutRes int layoutId) {
            return LayoutInflater.from(context).inflate(layoutId, null);
        }

        /**
         * Sets up the player once per holder; the listeners stay attached when the holder is
         * recycled for another page.
         */
        private void initVideoPlayer() {
            AVOptions options;

            options = new AVOptions();
            // the unit of timeout is ms
            options.setInteger("timeout", 30 * 1000);
            options.setInteger("mediacodec", 0);

            videoPlayer.setOptions(options);
            videoPlayer.setAspectRatio(1);
            videoPlayer.setMuted(false);

            // End of playback resets the page to its idle look, with the cover image shown again.
            videoPlayer.setOnCompletionListener(new PlayerEvents.CompletionListener() {
                @Override
                public void onCompletion(PlayerEvents mp) {
                    onPlaybackCompleted();
                }
            });
            // Returns false for every event, so the player's own handling of the info event goes
            // on.
            videoPlayer.setOnInfoListener((player, what, extra) -> {
                switch (what) {
                    case 3:
                        // 视频开始渲染
                        loadingProgress.setVisibility(View.GONE);
                        normalImageView.setVisibility(View.GONE);
                        break;
                    case 10001:
                        // 视频旋转角度变化
                        if (extra == 90 || extra == 180 || extra == 270) {
                            // Worked values: 90 becomes 270, 180 stays 180, and 270 becomes 90.
                            // Any other angle, including 0, is passed through unchanged.
                            videoPlayer.getVideoView().setDisplayOrientation(360 - extra);
                        } else {
                            videoPlayer.getVideoView().setDisplayOrientation(extra);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            });
            // Once prepared, the seek bar is reset to zero with the real duration, and the polling
            // loop may keep running in this state.
            videoPlayer.setOnPreparedListener(new PlayerEvents.PreparedListener() {
                @Override
                public void onPrepared(PlayerEvents mp) {
                    playState = STATE_PREPARED;
                    updateProgress(0, videoPlayer.getDuration());
                }
            });
        }

        /**
         * Polls every 300 ms and reposts itself while a video is playing or prepared. The loop
         * stops once the activity is destroyed, or on the first tick after the state becomes idle
         * or paused.
         */
        private void scheduleProgressUpdate() {
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) return;
                    if (activity.isDestroy()) {
                        return;
                    }
                    if (playState == STATE_IDLE || playState == STATE_PAUSED) {
                        return;
                    }

                    // pause when this holder's image is no longer the current page
                    ImageInfo curImageInfo = activity.mImages.get(activity.mGallery.getCurrentItem());
                    // If the user swiped away, pause() sets STATE_PAUSED, so the loop does one
                    // more update and then stops on its next tick.
                    if (!curImageInfo.equals(currentImage)) {
                        pause();
                    }
                    updateProgress(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
                    scheduleProgressUpdate();
                }
            }, 300);
        }

        /**
         * The seek bar max and progress use the same units as the time labels, so a drag's
         * progress feeds seekTo directly.
         */
        private void updateProgress(int currentPosition, int duration) {
            formatTime(currentTimeView, currentPosition);
            formatTime(durationView, duration);
            seekBar.setMax(duration);
            seekBar.setProgress(currentPosition);
        }

        /**
         * The value is taken as whole seconds: 3725 gives 1 hour, 2 minutes, 5 seconds and shows
         * "01:02:05"; 125 has no hours and shows "02:05".
         */
        private void formatTime(TextView view, int value) {
            if (view == null) {
                return;
            }
            int h = value / 3600;
            int m = (value % 3600) / 60;
            int s = value % 60;
            String time;
            if (h != 0) {
                time = String.format("%02d:%02d:%02d", h, m, s);
            } else {
                time = String.format("%02d:%02d", m, s);
            }
            view.setText(time);
        }

        /**
         * Called when the page leaves the pager or the adapter is released: frees the scale view's
         * bitmap, resets loading and stops any video.
         */
        @Override
        public void clear() {
            scaleImageView.recycle();
            loadingProgress.setVisibility(View.GONE);
            loadingProgress.setProgress(0);
            if (videoPlayer != null) videoPlayer.stopPlayback();
        }

        /**
         * Binds the same image again, reloading the bitmap and resetting the video controls.
         */
        public void refresh() {
            bind(currentImage);
        }

        /**
         * Resets the paused flag first, so a recycled holder never resumes the previous page's
         * video.
         */
        public void bind(ImageInfo imageInfo) {
            this.currentImage = imageInfo;
            isPaused = false;
            if (imageInfo.isThumbnailReady()) {
                IMMessage message = (IMMessage) currentImage.getPayload();
                currentVideo = ChatUtils.getVideo(message);
                currentImage.setRotation(currentVideo.getState());
                currentImage.setOrientation(currentVideo.getPosition());
                currentImage.setDuration(currentVideo.getOffset());
            }
            // An image already in the loader's disk cache is shown from its full path, with no
            // "show original" button; otherwise the resolved path is loaded and the button offers
            // the full image.
            boolean isLocalImage = ImageLoadUtils.getCachedFile(imageInfo.getPath()) != null;
            String path;
            if (isLocalImage) {
                originalButton.setVisibility(View.GONE);
                path = imageInfo.getPath();
            } else {
                originalButton.setVisibility(View.VISIBLE);
                path = imageInfo.getResolvedPath();
            }

            normalImageView.setVisibility(View.GONE);

            loadImage(path, isLocalImage);

            // The seek controls are shown only for items with a ready video thumbnail, and the
            // video surface stays hidden until play() shows it.
            View controlLayout = findView(R.id.seekbar_layout);
            controlLayout.setVisibility(currentImage.isThumbnailReady() ? View.VISIBLE : View.GONE);
            View videoView = findView(R.id.VideoView);
            videoView.setVisibility(View.GONE);
            // The video source is set only when a thumbnail url is present; the player is not
            // started here.
            if (!TextUtils.isEmpty(currentImage.getThumbnailUrl())) {
                videoPlayer.setDataSource(currentImage.getThumbnailUrl());
            }
            if (imageInfo.isThumbnailReady()) {
                updateProgress(0, imageInfo.getRotation() / 1000);
            }
        }

        /**
         * Every load outcome clears the loading bar, and only a completed load shows a bitmap.
         */
        private void loadImage(String path, final boolean isLocalImage) {
            ImageLoadUtils.loadImage(path, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    showLoading();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    hideLoading();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showBitmap(imageUri, loadedImage, isLocalImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    hideLoading();
                }
            });
        }

        /**
         * Items with a thumbnail show the bitmap in the plain view; all others go to the
         * subsampling view, whose tag records the uri that a long-press save reads.
         */
        void showBitmap(String imageUri, Bitmap loadedImage, boolean isLocalImage) {
            hideLoading();
            if (currentImage.hasThumbnail()) {
                normalImageView.setVisibility(View.VISIBLE);
                normalImageView.setImageBitmap(loadedImage);
            } else {
                normalImageView.setVisibility(View.GONE);
                scaleImageView.setTag(R.id.data, imageUri);
                int width = loadedImage.getWidth();
                final int height = loadedImage.getHeight();
                // A page counts as long when its height is at least twice its width, for example
                // 500 by 1200.
                boolean isLongImage = height >= 2 * width;
                ImageSource fromBitmap = ImageSource.cachedBitmap(loadedImage);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the dimensions of the cached file, without decoding its pixels.
                options.inJustDecodeBounds = true;
                boolean isLargeImage = false;
                File file = ImageLoadUtils.getCachedFile(imageUri);
                // With no cached file the bitmap is shown as is, and the long-image zoom below is
                // skipped.
                if (file == null) {
                    scaleImageView.setImage(ImageSource.bitmap(loadedImage));
                    return;
                }
                String imageFile = file.getPath();
                BitmapFactory.decodeFile(imageFile, options);
                int originalHeight = options.outHeight;
                int originalWidth = options.outWidth;
                // When the file is at least as large as the loaded bitmap in either dimension, the
                // view tiles from the file and uses the bitmap as preview.
                if (originalHeight >= loadedImage.getHeight() || originalWidth >= loadedImage.getWidth()) {
                    isLargeImage = true;
                }

                if (isLargeImage) {
                    ImageSource decodeFromFile = ImageSource.uri(imageFile);
                    decodeFromFile.dimensions(originalWidth, originalHeight);
                    scaleImageView.setImage(decodeFromFile, fromBitmap);
                    // Later scaling then uses the file's width, not the bitmap's.
                    width = originalWidth;
                } else {
                    scaleImageView.setImage(fromBitmap);
                }
                if (isLongImage) {
                    // 按比例放大铺满屏
                    int screenWidth = ViewUtils.getWidth();
                    // Scales so the image width fills the screen: screen width 1080 and image
                    // width 540 give 2.0; equal widths keep 1.
                    float scale = 1;
                    if (screenWidth != width) {
                        scale = screenWidth * 1.0f / width;
                    }
                    // The max scale is raised when needed, so setScaleAndCenter can reach the
                    // fill-width scale.
                    if (scaleImageView.getMaxScale() < scale) {
                        scaleImageView.setMaxScale(scale);
                    }
                    // Centres on source point (0, 0) at the fill-width scale.
                    scaleImageView.setScaleAndCenter(scale, new PointF(0, 0));
                }
            }
        }

        /**
         * Loads from the full path, so a success is shown as a local image.
         */
        void loadOriginal() {
            ImageLoadUtils.loadImageWithProgress(currentImage.getPath(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    downloadProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    hideLoading();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showBitmap(imageUri, loadedImage, true);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    hideLoading();
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // The long multiply keeps current * 100 from overflowing int for large files:
                    // 512 of 2048 bytes gives 25, and a total of 0 gives 0.
                    int progress = total == 0 ? 0 : (int) (current * 100L / total);
                    downloadProgress.setProgress(progress);
                }
            });
        }

        void showLoading() {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        /**
         * The download bar is hidden only when it is shown, so both the normal and the full-image
         * loads can end here.
         */
        void hideLoading() {
            loadingProgress.setVisibility(View.GONE);
            if (downloadProgress.isShown()) downloadProgress.setVisibility(View.GONE);
        }

        void showMessage(CharSequence message) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        /**
         * A fresh start shows the loading bar until the render-start info event hides it; a resume
         * does not.
         */
        private void play() {
            if (isPaused) {
                videoPlayer.resume();
            } else {
                loadingProgress.setVisibility(View.VISIBLE);
                videoPlayer.start();
            }
            isPaused = false;
            playState = STATE_PLAYING;
            findView(R.id.VideoView).setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_pause_white);
            scheduleProgressUpdate();
        }

        /**
         * Sets the paused state that stops the progress loop and makes the next play() resume.
         */
        private void pause() {
            videoPlayer.pause();
            isPaused = true;
            playState = STATE_PAUSED;
            playButton.setImageResource(R.drawable.ic_play_white);
            loadingProgress.setVisibility(View.GONE);
        }

        /**
         * Stops the player only if it is playing or paused, then returns the page to its idle look
         * with progress at zero.
         */
        private void onPlaybackCompleted() {
            if (videoPlayer.isPlaying() || isPaused) {
                videoPlayer.stopPlayback();
            }
            playState = STATE_IDLE;
            playButton.setImageResource(R.drawable.ic_play_white);
            isPaused = false;
            normalImageView.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            findView(R.id.VideoView).setVisibility(View.GONE);
            updateProgress(0, currentImage.getRotation() / 1000);
        }

    }

    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    /**
     * Keeps page holders in a recycle list: destroyItem clears a holder and pushes it to the
     * front, and instantiateItem takes one from the end or creates one.
     */
    private static class GalleryPagerAdapter extends PagerAdapter {

        private GalleryActivity     activity;
        /**
         * Set to null by release; after that the adapter can't recycle pages.
         */
        private LinkedList<ItemHolder> recycledHolders;
        private ArrayList<ImageInfo>   images;
        ViewPager viewPager;
        private GalleryBottomSheet bottomSheet;

        private final boolean canSave;
        private final boolean isNewStyle;

        /**
         * 是否隐藏了顶部栏和底部栏
         */
        private boolean barsHidden = false;

        /**
         * Copies the save and style flags from the activity, so these must already be read from
         * the extras.
         */
        public GalleryPagerAdapter(GalleryActivity context, ArrayList<ImageInfo> images) {
            this.activity = context;
            recycledHolders = new LinkedList<>();
            this.images = images;
            canSave = activity.mCanSave;
            isNewStyle = activity.isNewStyle;
        }

        public void setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        public ImageInfo getItem(int position) {
            return images.get(position);
        }

        /**
         * Clears only the holders whose views are still attached to the pager, then drops the
         * recycle list and pager.
         */
        void release() {
            if (viewPager == null) return;
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewPager.getChildAt(i);
                if (view.getTag() != null && view.getTag() instanceof ItemHolder) {
                    ((ItemHolder) view.getTag()).clear();
                }
            }
            recycledHolders = null;
            viewPager = null;
        }

        /**
         * Null pages, from a failed instantiateItem, are skipped; untagged views are left in the
         * container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == null) return;

            View view = (View) object;
            if (view.getTag() != null) {
                ItemHolder holder = (ItemHolder) view.getTag();
                holder.clear();
                recycledHolders.addFirst(holder);
                container.removeView(view);
            }
        }

        /**
         * Any exception while binding is printed and null is returned, so the pager holds no view
         * for that page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                ItemHolder holder;
                // Takes from the end while destroyItem adds to the front, so the holder freed
                // longest ago is reused first.
                if (recycledHolders.size() > 0) {
                    holder = recycledHolders.removeLast();
                } else {
                    holder = new ItemHolder(activity);
                }
                final ImageInfo info = getItem(position);
                bindHolder(holder, info);

                // The view is tagged again because getTag of the view identifies the holder in
                // destroyItem and release.
                container.addView(holder.itemView, 0);
                holder.itemView.setTag(holder);
                return holder.itemView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Listeners are set again on every bind because holders are reused for pages with
         * different items.
         */
        private void bindHolder(final ItemHolder holder, final ImageInfo info) {
            if (canSave) {
                // The tag is cleared so a long press does nothing until showBitmap stores the
                // loaded uri for this page.
                holder.scaleImageView.setTag(R.id.data, null);
                holder.scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (v.getTag(R.id.data) == null) return false;
                        String imgUrl = (String) v.getTag(R.id.data);
                        showSaveDialog(imgUrl, info);
                        return true;
                    }
                });
            }
            // In the new style a tap toggles the bars; otherwise it closes the gallery.
            holder.scaleImageView.setOnClickListener(clickListener);

            // Pages with a thumbnail url get a touch layer: a tap toggles the seek controls and a
            // long press offers to save the url.
            if (info.getThumbnailUrl() != null) {
                holder.touchView.setTag(R.id.data, info.getThumbnailUrl());

                holder.touchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int visibility = holder.seekbarLayout.getVisibility() == View.VISIBLE ? View.GONE : View
                                .VISIBLE;
                        holder.seekbarLayout.setVisibility(visibility);
                    }
                });
                holder.touchView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (v.getTag(R.id.data) == null) return false;
                        String videoUrl = (String) v.getTag(R.id.data);
                        showSaveDialog(videoUrl, info);
                        return true;
                    }
                });

            }
            holder.bind(info);

        }

        /**
         * 控制底部栏和顶部栏的显示与隐藏
         */
        private void showBars(GalleryActivity activity) {
            activity.mBotProviderLayout.animate().translationY(0);
            activity.mTopLayout.animate().translationY(0);
        }
        /**
         * Slides the bottom bar down by its own height, and the top bar up by its height plus top
         * margin: height 120 and margin 24 give -144.
         */
        public void hideBars(GalleryActivity activity) {
            int marginTop = ((RelativeLayout.LayoutParams)activity.mTopLayout.getLayoutParams()).topMargin;
            activity.mBotProviderLayout.animate().translationY(activity.mBotProviderLayout.getHeight());
            activity.mTopLayout.animate().translationY(-activity.mTopLayout.getHeight() - marginTop);
        }

        /**
         * The sheet is created once per adapter; in the new style the bars slide away and
         * barsHidden is set so the next tap brings them back.
         */
        private void showSaveDialog(String imgUrl, ImageInfo info) {
            if (bottomSheet == null) {
                bottomSheet = new GalleryBottomSheet(activity, isNewStyle);
            }
            if (isNewStyle) {
                barsHidden = true;
                hideBars(activity);
            }
            bottomSheet.setImageUrl(imgUrl);
            bottomSheet.setMessage(info);
            bottomSheet.show();
        }

        /**
         * Every page is reported as changed, so notifyDataSetChanged destroys and re-creates all
         * live pages; delCertain relies on this.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * In the new style taps alternate between hiding and showing the bars, flipping barsHidden
         * each time.
         */
        private View.OnClickListener clickListener = new DelayClickListener() {
            @Override
            public void click(View v) {
                if (isNewStyle){
                    if (!barsHidden) {
                        hideBars(activity);
                    }else
                        showBars(activity);
                    // XOR with true flips the flag, so it stays in step with the bars that were
                    // just moved.
                    barsHidden ^= true;
                }else {

                    activity.finish();
                }
            }
        };
    }
}
