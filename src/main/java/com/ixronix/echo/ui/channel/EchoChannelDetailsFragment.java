/*
 * Shows one channel's details screen: a header with the channel picture, brand and counts, a
 * follow button, and three tabs (recommend, hot, new) that each keep their own list adapter,
 * paging state and scroll position. Which tab layout is selected decides what getAdapter, getPage,
 * getListOrder and getType return, so every load, refresh and playlist query works on the current
 * tab. loadChannelInfo asks ChannelApi for one page of the current tab, and setDataToAdapter
 * replaces or appends the sounds and refreshes the header from the channel that comes back.
 * attachData relies on the views found in initView, restores the cached hot and new lists and
 * starts the first load; saveCache writes all three lists back under keys that include the channel
 * id.
 */
package com.ixronix.echo.ui.channel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelInfo;
import com.ixronix.echo.data.model2.channel.MChannelInfoData;
import com.ixronix.echo.data.model2.channel.RespChannelInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.adapter.VoiceGridAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.widget.badgeview.BadgeView;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.Slidable;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class EchoChannelDetailsFragment extends EchoChannelSelectFragment implements GifUtils.ImageLoadCallback, SoundPlaylist{
    /**
     * These three values are sent to the server as the list order and also form part of each tab's
     * cache key.
     */
    public static final String HOT       = "hot";
    public static final String RECOMMEND = "recommend";
    public static final String NEW       = "news";
    /**
     * 160dp in pixels, used as the divisor when the top bar darkens on scroll.
     */
    private static final int    H         = ViewUtils.dp2Px(160.0F);
    private View mHotLayout;
    private View mNewLayout;
    private View mRecommendLayout;
    private View mHotTv;
    private View mNewTv;
    private View mRecommendTv;
    private TextView mHotNumTv;
    private BadgeView mNewNumTv;
    private TextView mRecommendNumTv;
    private View mRecommendLine;
    private View mHotLine;
    private View mNewLine;
    private TextView            mFollowIb;
    /**
     * Non-null while a channel info request is in flight; loadChannelInfo and onLoadMore start
     * nothing while it is set, so only one list request runs at a time.
     */
    private BaseRequest         mRequest;
    /**
     * Non-null while a follow or unfollow request is in flight, so repeated taps do not send a
     * second request.
     */
    private BaseRequest         mFollowRequest;
    /**
     * Paging state for each tab; the page counter is reset when the channel changes or on
     * pull-to-refresh.
     */
    protected MDataPage mDataPageHot       = new MDataPage().reset();
    protected MDataPage mDataPageNew       = new MDataPage().reset();
    protected MDataPage mDataPageRecommend = new MDataPage().reset();

    /**
     * One adapter per tab, all sharing mInfoView as their header, so switching tabs keeps the same
     * info block above the list.
     */
    VoiceGridAdapter mAdapterHot;
    VoiceGridAdapter mAdapterNew;
    VoiceGridAdapter mAdapterRecommend;
    private ImageView mShareIb;
    private TextView  mChannelDetailsTv;
    private TextView mSeeCountTv;
    private ImageView mChannelHeadIv;
    private ImageView mHeadGif;
    private View               mHeadView;
    private MChannel           mChannel;
    private LinearLayout       mBrandLl, mBrandIntroduceLl;
    private ImageView          mBrandLogoIv;
    private TextView           mBrandNameTv, mBrandIntroduce;
    private ChannelApi         mChannelApi;
    private View               mSuibiantingtingIb;
    private TextView mMusicCountTv;
    private TextView mShareCount;
    private TextView        mChannelNameTv;
    private View            mInfoView;
    private boolean         isReady;
    private ImageView       mChannelLink;
    private View            mChannelNamedRl;
    private ProgressBar     mProgressPlaying;
    /**
     * Last fade fraction applied to the top bar, kept to skip repeated identical background
     * updates.
     */
    private float           mLastPercent;
    /**
     * First visible position (X) and top pixel offset (Y) of each tab, saved when scrolling stops
     * and restored by toggleTab.
     */
    private int             mScrolledXHot;
    private int             mScrolledXNew;
    private int             mScrolledXRecommend;
    private int             mScrolledYHot;
    private int             mScrolledYNew;
    private int             mScrolledYRecommend;

    @Override
    protected void createView(LayoutInflater inflater) {
        // The content layout is inflated before the base createView runs; the header and info
        // views are inflated detached and attached to the list later in attachData.
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_channel_details, null);
        super.createView(inflater);
        mHeadView = inflate(R.layout.head_echo_channel_details, null);
        mInfoView = inflate(R.layout.item_channel_info, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logs.d(tag + "activity create" + savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logs.d(tag + " attach " + activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.d(tag + " oncreate " + savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The top bar is made transparent so it lies over the channel picture; onScroll later
        // darkens it.
        if (null != findViewById(R.id.top_line)) findViewById(R.id.top_line).setVisibility(View.GONE);
        mTopLayout.setBackgroundResource(R.drawable.transparent);
        // On KitKat and later the top bar is pushed below the status bar by a margin equal to the
        // status bar height; when that height reads as 0 the layout falls back to
        // fitsSystemWindows.
        if (SDKUtils.hasKitkat()) {
            final int statusBarHeight = ViewUtils.getStatusBarHeight(getResources());
            if (statusBarHeight > 0) {
                ((ViewGroup.MarginLayoutParams) mTopLayout.getLayoutParams()).topMargin = statusBarHeight;
            } else {
                mTopLayout.setFitsSystemWindows(true);
            }
        }
        applyWhiteIcons();
        mTopbarHeight = getResources().getDimensionPixelSize(R.dimen.bar_height_min);
        mIbLeft = (ImageView) mContentView.findViewById(R.id.top_left_imagebutton);
        mIbRight = (ImageView) mContentView.findViewById(R.id.top_right_imagebutton);
        mBtnRight = (Button) mContentView.findViewById(R.id.top_right_button);
        mPlayProgressbar = (ProgressBar) findViewById(R.id.topprogressbar);
        mSuibiantingtingIb = mInfoView.findViewById(R.id.suibiantingting_ib);
        mShareIb = (ImageView) mHeadView.findViewById(R.id.share_ib);
        mFollowIb = (TextView) mInfoView.findViewById(R.id.follow_ib);
        mProgressPlaying = (ProgressBar) mContentView.findViewById(R.id.progress);
        mChannelHeadIv = (ImageView) mHeadView.findViewById(R.id.echo_head_iv);
        mHeadGif = (ImageView) findViewById(mHeadView, R.id.echo_head_gif);
        mChannelDetailsTv = (TextView) mInfoView.findViewById(R.id.challen_details_sub_des);
        mShareCount = (TextView) mInfoView.findViewById(R.id.channel_details_share);
        mMusicCountTv = (TextView) mInfoView.findViewById(R.id.channel_details_sound);
        mSeeCountTv = (TextView) mInfoView.findViewById(R.id.channel_details_attention_num);
        mHotLayout = mInfoView.findViewById(R.id.hot_layout);
        mNewLayout = mInfoView.findViewById(R.id.new_layout);
        mRecommendLayout = mInfoView.findViewById(R.id.recomment_layout);
        mHotTv = findViewById(R.id.hot_btn);
        mNewTv = findViewById(R.id.new_btn);
        mRecommendTv = findViewById(R.id.recommend_btn);
        mHotNumTv = (TextView) findViewById(R.id.hot_num);
        mNewNumTv = (BadgeView) mInfoView.findViewById(R.id.new_num);
        mRecommendNumTv = (TextView) findViewById(R.id.recommend_num);
        mHotLine = findViewById(R.id.hot_line);
        mNewLine = findViewById(R.id.new_line);
        mRecommendLine = findViewById(R.id.recommend_line);
        mBrandLl = (LinearLayout) mInfoView.findViewById(R.id.ll_channel_brand);
        mBrandLogoIv = (ImageView) mInfoView.findViewById(R.id.channel_brand_iv);
        mBrandNameTv = (TextView) mInfoView.findViewById(R.id.channel_brand_txt);
        mBrandIntroduceLl = (LinearLayout) mInfoView.findViewById(R.id.channel_brand_introduce_ll);
        mBrandIntroduce = (TextView) mInfoView.findViewById(R.id.channel_brand_introduce);
        mChannelNameTv = (TextView) mHeadView.findViewById(R.id.channel_title_tv);
        mChannelLink = (ImageView) mInfoView.findViewById(R.id.iv_naming_link);
        mChannelNamedRl = mInfoView.findViewById(R.id.channel_name_rl);
        setChannel();
        // When no user is logged in, the play progress bar and the right button that opens the
        // player are hidden.
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            if (null != mPlayProgressbar) {
                mPlayProgressbar.setVisibility(View.GONE);
                mPlayProgressbar.setOnClickListener(this);
            }
            if (null != mIbRight) {
                mIbRight.setVisibility(View.GONE);
                mIbRight.setOnClickListener(this);
            }
        }
        // Recommend is the starting tab; it is hidden later if its first page comes back empty.
        toggleTab(mRecommendLayout);
        mListView.setFooterHintVisible(true);
    }

    public void setChannel() {
        // Reads the channel from the hosting activity's intent; if the intent has no extras, the
        // previous mChannel is kept.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mChannel = (MChannel) extras.getSerializable("INTENT_DATA_CHANNE");
        }
        if (null != mChannel) {
            mChannelNameTv.setText(mChannel.getName());
            if (null != mChannel.getNamed()) {
                mBrandLl.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(mChannel.getNamed().getLogo_url(), mBrandLogoIv, R.drawable.img_loading_placeholder_lan);
                SpannableString ss = new SpannableString(getString(R.string.xxx_sole_brand, mChannel.getNamed().getName()));
                // Colors the first getName().length() characters of the formatted brand text dark
                // gray.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_dark_gray)), 0, mChannel.getNamed().getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mBrandNameTv.setText(ss);
                // The brand introduction row is shown only when the ad description is non-empty.
                if (StringUtils.isEmpty(mChannel.getNamed().getAd_desc())) mBrandIntroduceLl.setVisibility(View.GONE);
                else {
                    mBrandIntroduceLl.setVisibility(View.VISIBLE);
                    mBrandIntroduce.setText(mChannel.getNamed().getAd_desc());
                }
            } else {
                mBrandLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        // Play results reach the base handler only for logged-in users, matching the play controls
        // hidden in initView.
        if (AccountManager.isLoggedIn(AppConfig.getApplication())) {
            super.onEventMainThread(result);
        }
    }

    @Override
    public void attachData() {
        // Header height keeps a 479:394 width-to-height ratio but never exceeds half the screen
        // height. Integer math multiplies before dividing: width 1080 gives 425520 / 479 = 888;
        // with a screen height of 1600 it is capped at 800.
        height = ViewUtils.getWidth() * 394 / 479;
        if (height > ViewUtils.getHeight() / 2) height = ViewUtils.getHeight() / 2;
        Logs.d(tag + " height______" + ViewUtils.getHeight() + " width_f____" + ViewUtils.getWidth() + " dip10______" + AppConfig.screenHeight);
        mChannelHeadIv.getLayoutParams().height = height;
        mListView.setHeaderViewDefault(mHeadView, height);
        mAdapterHot = new VoiceGridAdapter(this);
        mAdapterNew = new VoiceGridAdapter(this);
        mAdapterRecommend = new VoiceGridAdapter(this);
        mAdapterRecommend.setHeaderView(mInfoView);
        mAdapterHot.setHeaderView(mInfoView);
        mAdapterNew.setHeaderView(mInfoView);
        mListView.setAdapter(getAdapter());
        mListView.setDivider(null);
        mListView.setHasMoreData(true);

        final TypeToken<ArrayList<MVoiceDetails>> token = new TypeToken<ArrayList<MVoiceDetails>>() {
        };
        // Only the hot and new lists are read back from the cache here; the recommend list starts
        // empty and is filled by loadChannelInfo.
        List<MVoiceDetails> hot = manager.get(getHotKey(), token);
        mAdapterHot.replaceItems(hot);
        hot = manager.get(getNewKey(), token);
        mAdapterNew.replaceItems(hot);
        setInfo();
        loadChannelInfo();
        // Marks the views and adapters as ready; refreshDate does nothing until this is set.
        isReady = true;
    }

    /**
     * Header height in pixels, computed again and capped in attachData.
     */
    int     height           = ViewUtils.getWidth() * 394 / 479;
    private int     mScrolledX;
    /**
     * Cursor for the recommend tab: the commend time of the last recommended sound received, sent
     * with the next recommend request. Starts at the current time and is reset to it on
     * pull-to-refresh.
     */
    private long    mPreSoundCommendTime  = System.currentTimeMillis();

    @Override
	public void onDestroy() {
		super.onDestroy();
		Logs.d(tag + " ondestory");
        mPreSoundCommendTime = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
        Logs.d(tag + " onresume ");
        try {
            // Resumes image loading for the current tab's adapter and reloads the header GIF; any
            // exception, for example when no channel is set, is printed and swallowed.
            if (null != getAdapter()) getAdapter().resumeImageLoading();
            if (null != mHeadGif) {
                GifUtils.loadGifWithCallback(mChannel.getPic_500(), mHeadGif, this);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
        Logs.d(tag + " onpause ");
        try {
            // Pauses image loading while the screen is not visible; exceptions are ignored.
            if (null != getAdapter()) getAdapter().pauseImageLoading();
        } catch (Exception e) {
        }
	}

	@Override
	public void setDataByInstanceState(Bundle savedInstanceState) {
		super.setDataByInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @SuppressLint("NewApi")
    public void setInfo() {
        // Without a channel there is nothing to show, so the screen closes.
        if (null == mChannel) {
            finish();
            return;
        }
        if (null != mChannel.getNamed()) {
            mBrandLl.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mChannel.getNamed().getLogo_url(), mBrandLogoIv, R.drawable.img_loading_placeholder_lan);
            SpannableString ss = new SpannableString(getString(R.string.xxx_sole_brand, mChannel.getNamed().getName()));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_dark_gray)), 0, mChannel.getNamed().getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBrandNameTv.setText(ss);
            if (StringUtils.isEmpty(mChannel.getNamed().getAd_desc())) mBrandIntroduceLl.setVisibility(View.GONE);
            else {
                mBrandIntroduceLl.setVisibility(View.VISIBLE);
                mBrandIntroduce.setText(mChannel.getNamed().getAd_desc());
            }
        } else {
            mBrandLl.setVisibility(View.GONE);
        }
        mChannelNameTv.setText(mChannel.getName());
        // The header picture is reloaded only when its URL differs from the tag stored on the
        // view; the tag is then updated, so calling setInfo once per loaded page does not reload
        // the same image.
        if (mChannel.getPic_500() != null && !mChannel.getPic_500().equals(mHeadGif.getTag())) {
            ImageLoadUtils.loadImage(mChannel.getPic_500(), mHeadGif, R.drawable.image_defult);
        }
        mHeadGif.setTag(mChannel.getPic_500());
        // is_attention == 1 means the user follows the channel; any other value shows the
        // subscribe text.
        if (1 == mChannel.is_attention) {
            mFollowIb.setText(getString(R.string.subscribed));
        } else {
            mFollowIb.setText(getString(R.string.subscription));
        }
        mChannelDetailsTv.setText(mChannel.info);
        mSeeCountTv.setText(EchoUtils.formatCount(mChannel.follow_count));
        mShareCount.setText(EchoUtils.formatCount(mChannel.share_count));
        mMusicCountTv.setText(EchoUtils.formatCount(mChannel.sound_count));
        mChannelDetailsTv.getViewTreeObserver();
        showNewNum();
        setChannelNanmeLink();
    }

    @Override
    public void initListener() {
        super.initListener();
        mSuibiantingtingIb.setOnClickListener(this);
        mHotLayout.setOnClickListener(this);
        mNewLayout.setOnClickListener(this);
        mRecommendLayout.setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // State 0 is the idle state: once scrolling stops, the first visible position and
                // its top offset are stored for the selected tab, with the new tab as the fallback
                // branch.
                if (i == 0 && mListView != null) {
                    int firstVisibleItem = mListView.getFirstVisiblePosition();
                    View firstView = mListView.getChildAt(0);
                    int top = 0;
                    if (firstView != null) {
                        top = firstView.getTop();
                    }
                    mScrolledX = firstVisibleItem;
                    if (mRecommendLayout.isSelected()) {
                        mScrolledXRecommend = firstVisibleItem;
                        mScrolledYRecommend = top;
                    } else if (mHotLayout.isSelected()) {
                        mScrolledXHot = firstVisibleItem;
                        mScrolledYHot = top;
                    } else {
                        mScrolledXNew = firstVisibleItem;
                        mScrolledYNew = top;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fade only follows the first two rows; further down the bar keeps its last
                // color.
                if (firstVisibleItem > 1) return;
                // Fraction = |top| * 0.4 / H, capped at 0.4, then alpha = 255 * fraction. With H =
                // 480px and top = -240, fraction is 0.2 and alpha 51; at top = -600 it becomes
                // 0.5, is capped to 0.4 and gives alpha 102.
                final float percent = (Math.abs(view.getChildAt(0).getTop())) * 0.4f / H;
                final float p = percent > .4f ? .4f : percent;
                if (mLastPercent == p) return;
                mLastPercent = p;
                final int alpha = (int) (0xFF * p);
                final int color = Color.argb(alpha, 0, 0, 0);
                mTopLayout.setBackgroundColor(color);

            }
        });
        mShareIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.showChannelShareDialog(getActivity(), mChannel);
            }
        });
        if (mIbLeft != null) {
            mIbLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes through the activity's onBackPressed; if that throws or the
                    // fragment is detached, the fragment finishes itself.
                    hideJannpan(null);
                    if (null != getActivity()) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }
        setPullListener();
        mFollowIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the follow request succeeds or fails, and both
                // handlers enable it again.
                mFollowIb.setEnabled(false);
                follow();
            }
        });
    }

    @Override
    public void refreshDate() {
        super.refreshDate();
        if (!isReady) return;
        // Keeps the old channel to compare ids after re-reading the intent; when the id is
        // unchanged the lists are left as they are.
        MChannel temp = mChannel;
        setChannel();
        Logs.d("EchoChannelDetailsActivity", "temp=" + temp.getId());
        Logs.d("EchoChannelDetailsActivity", "mChannel=" + mChannel.getId());
        if (temp.getId().equals(mChannel.getId())) return;
        if (null == getActivity()) return;
        // A different channel clears all three adapters and paging states so no sounds from the
        // previous channel remain, then shows progress and loads again.
        if (null != mAdapterHot) mAdapterHot.replaceItems((List<MVoiceDetails>) null);
        if (null != mAdapterNew) mAdapterNew.replaceItems((List<MVoiceDetails>) null);
        if (null != mAdapterRecommend) mAdapterRecommend.replaceItems((List<MVoiceDetails>) null);
        if (null != mDataPageHot) mDataPageHot.reset();
        if (null != mDataPageNew) mDataPageNew.reset();
        if (null != mDataPageRecommend) mDataPageRecommend.reset();
        addProgressBar();
        loadChannelInfo();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the current tab at its first page; for recommend the cursor is
        // also moved to now so the newest recommendations come first.
        getPage().reset();
        if (mRecommendLayout.isSelected()) mPreSoundCommendTime = System.currentTimeMillis();
        loadChannelInfo();
    }

    @Override
    public void onLoadMore() {
        // The page number advances only when no request is running, so repeated load-more
        // callbacks during one request do not skip pages.
        if (null == mRequest) {
            getPage().page++;
            loadChannelInfo();
        }
    }

    private void follow() {
        if (null == mChannelApi) mChannelApi = new ChannelApi(mVolleyTag);
        if (null == mFollowRequest) {
            // The requested state is the opposite of the current one: 1 becomes 0, and any other
            // value becomes 1.
            int newAttention = mChannel.is_attention == 1 ? 0 : 1;
            mFollowRequest = mChannelApi.followChannel(new ResponseListener<BaseResponse<ArrayList>>() {
                @Override
                public void deliverResponse(BaseResponse<ArrayList> response) {
                    // The local state changes only after the server accepts; setInfo then rewrites
                    // the button text and the follower count from it.
                    mChannel.is_attention = newAttention;
                    mFollowIb.setEnabled(true);
                    hideProgressBar();
                    mFollowRequest = null;
                    if (isDestroy) return;
                    mFollowIb.setEnabled(true);
                    // followAdd and followCut adjust the channel's follower count, shown again by
                    // the setInfo call below.
                    if (mChannel.is_attention == 1) {
                        mChannel.followAdd();
                        mFollowIb.setText(getString(R.string.fans_follow));
                        SettingsUtils.showToast(getApplicationContext(), getString(R.string.guide_follow_success));
                    } else {
                        mChannel.followCut();
                        mFollowIb.setText(" + " + getString(R.string.follow));
                        SettingsUtils.showToast(getApplicationContext(), getString(R.string.guide_unfollow_success));
                    }
                    setInfo();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the button is enabled again and the follow state is left
                    // unchanged.
                    mFollowIb.setEnabled(true);
                    mFollowRequest = null;
                }
            }, mChannel.id, newAttention);
        }
    }

    private void loadChannelInfo() {
        if (null == mChannel) return;
        if (null == mChannelApi) mChannelApi = new ChannelApi(mVolleyTag);
        if (null == mRequest) {
            // The adapter and page are captured when the request starts, so the response fills the
            // tab that asked for it even if the user has switched tabs in the meantime.
            String order = getListOrder();
            final VoiceGridAdapter adapter = getAdapter();
            final MDataPage page = getPage();
            mRequest = mChannelApi.getChannelInfo(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    final RespChannelInfo info = (RespChannelInfo) response;
                    handleChannelInfo(info);
                }

                public void handleChannelInfo(RespChannelInfo result) {
                    // mRequest is cleared first, so a tab switch made inside this handler can
                    // start its own request.
                    mRequest = null;
                    if (isDestroy) return;
                    hideProgressBar();
                    if (null != result.getResult()) {
                        MChannelInfoData data = result.getResult();

                        // For a non-empty recommend page, the commend time of its last sound
                        // becomes the cursor for the next recommend request.
                        if (null != data.getData() && !CollectionUtils.isEmpty(data.getData().getSounds()) && page == mDataPageRecommend) {
                            List<MVoiceDetails> voiceDetails = data.getData().getSounds();
                            int size = voiceDetails.size() - 1;
                            MVoiceDetails voiceDetail = voiceDetails.get(size);
                            mPreSoundCommendTime = voiceDetail.getCommend_time();
                        } else if (page == mDataPageRecommend && page.page == 1) {
                            mRecommendLayout.setVisibility(View.GONE);
                            toggleTab(mHotLayout);
                        }
                        setDataToAdapter(adapter, data, page);
                    }
                    NewNumManager.getInstance().loadNewNum();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    mRequest = null;
                    hideProgressBar();
                }
            }, mChannel.id, getPage().page, order, mRecommendLayout.isSelected() ? mPreSoundCommendTime + "" : null);
        }

    }

    private void setDataToAdapter(VoiceGridAdapter adapter, MChannelInfoData data, MDataPage page) {
        hideProgressBar();
        onLoad(mListView);
        MChannelInfo info = data.getData();
        if (info != null) {
            if (info.getChannel() != null) {
                // The channel returned by the server replaces the one from the intent, keeping its
                // news field from the info object.
                mChannel = info.getChannel();
                mChannel.news = info.news;
            }
            if (info.getSounds() != null) {
                ArrayList<MVoiceDetails> items = info.getSounds();
                setInfo();
                GifUtils.loadGifWithCallback(mChannel.getPic_500(), mHeadGif, this);
                // Page 1 (or lower) replaces the list; later pages are appended, so page 3 adds
                // its sounds after those of pages 1 and 2.
                if (page.page <= 1) {
                    adapter.replaceItems(items);
                } else {
                    adapter.appendItems(items);
                }
                // An adapter that is still empty after the update is put into select mode.
                if (adapter.getCount() == 0) {
                    adapter.setSelectMode(true);
                }
                adapter.setChannel(mChannel);
            }
        }
    }

    @Override
    public VoiceGridAdapter getAdapter() {
        // Recommend wins if selected, then hot; new is the fallback, including when no tab is
        // selected. getPage and getListOrder follow the same order.
        if (mRecommendLayout.isSelected()) return mAdapterRecommend;
        return mHotLayout.isSelected() ? mAdapterHot : mAdapterNew;

    }

    protected MDataPage getPage() {
        if (mRecommendLayout.isSelected()) return mDataPageRecommend;
        return mHotLayout.isSelected() ? mDataPageHot : mDataPageNew;
    }

    private void setPullListener() {
        mListView.setXPullListener(new Slidable() {
            @Override
            public void openProgress(float percent) {
                // While the list is pulled, the value passed in is used directly as the header
                // image height in pixels, stretching the picture.
                mChannelHeadIv.getLayoutParams().height = (int) percent;
            }

            @Override
            public void open() {

            }

            @Override
            public void close() {

            }

            @Override
            public void closeProgress(float percent) {

            }
        });

        mListView.getmFooterView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        lockView(v, 500);
        switch (v.getId()) {
            case R.id.hot_layout:
                toggleTab(v);
                break;
            case R.id.new_layout:
                toggleTab(v);
                break;
            case R.id.recomment_layout:
                toggleTab(v);
                break;
            case R.id.suibiantingting_ib:
                // If the music player is already playing this channel, the play list is cleared;
                // otherwise playback of this channel starts.
                if (ChannelPlayManager.isSameListType(mChannel)) {
                    MusicManager.getInstance().clearPlayList();
                } else {
                    ChannelPlayManager.play(mChannel);
                }
                break;
            case R.id.top_right_imagebutton:
                EchoMusicPlayActivity.open(this, MusicManager.getInstance().getCurrentDetails());
                break;
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void toggleTab(View v) {
        // Each branch marks one tab selected, swaps in that tab's adapter and restores its saved
        // scroll position.
        if (v == mRecommendLayout) {
            mRecommendLayout.setSelected(true);
            mHotLayout.setSelected(false);
            mNewLayout.setSelected(false);
            mListView.setAdapter(getAdapter());
            mListView.setSelectionFromTop(mScrolledXRecommend, mScrolledYRecommend);
        } else if (v == mHotLayout) {
            mHotLayout.setSelected(true);
            mNewLayout.setSelected(false);
            mRecommendLayout.setSelected(false);
            // The hot and new tabs load more when they hold fewer than 5 items, for example when
            // the cache was empty.
            if (mAdapterHot.getCount() < 5)
                loadChannelInfo();
            mListView.setAdapter(getAdapter());
            mListView.setSelectionFromTop(mScrolledXHot, mScrolledYHot);
        } else {
            mHotLayout.setSelected(false);
            mNewLayout.setSelected(true);
            mRecommendLayout.setSelected(false);
            if (mAdapterNew.getCount() < 5)
                loadChannelInfo();
            mListView.setAdapter(getAdapter());
            // Opening the new tab hides its count badge.
            mNewNumTv.setVisibility(View.INVISIBLE);
            mListView.setSelectionFromTop(mScrolledXNew, mScrolledYNew);
        }
    }

    public void showNewNum() {
        int num = mChannel.getNew_num();
        // A count of zero hides the badge; any other value is shown.
        if (num == 0) mNewNumTv.hide();
        else mNewNumTv.setNum(num);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // If the header GIF fails to load, the view is cleared to a transparent drawable.
        mHeadGif.setImageResource(R.drawable.transparent);
    }

    @Override
    public void doClickBlack() {
        // Outside EchoMainActivity the fragment simply finishes; inside it, finishOrJumpMain
        // decides.
        if (!(getActivity() instanceof EchoMainActivity)) {
            finish();
            return;
        }
        finishOrJumpMain();
    }

    @Override
    public boolean doCanBack() {
        return true;
    }

    @Override
    public void saveCache() {
        // Each list is stored under getDataKey() + order + channel id; for channel id "42" the hot
        // list uses getDataKey() + "hot42" and the new list getDataKey() + "news42".
        if (null != mAdapterHot) manager.add(getHotKey(), mAdapterHot.getItems());
        if (null != mAdapterNew) manager.add(getNewKey(), mAdapterNew.getItems());
        if (null != mAdapterRecommend) manager.add(getRecommendKey(), mAdapterRecommend.getItems());
    }

    String getHotKey() {
        // With no channel the id part is empty, so the key is just getDataKey() plus the order.
        String id = null == mChannel ? "" : mChannel.id;
        return getDataKey() + HOT + id;
    }

    String getNewKey() {
        String id = null == mChannel ? "" : mChannel.id;
        return getDataKey() + NEW + id;
    }

    public String getListOrder() {
        // Returns the order value sent with getChannelInfo for the selected tab.
        return mRecommendLayout.isSelected() ? RECOMMEND : mHotLayout.isSelected() ? HOT : NEW;
    }

    String getRecommendKey() {
        String id = null == mChannel ? "" : mChannel.id;
        return getDataKey() + RECOMMEND + id;
    }

    private void setChannelNanmeLink() {
        if (null == mChannel.getNamed()) {
            mChannelLink.setVisibility(View.GONE);
        } else {
            mChannelLink.setVisibility(View.VISIBLE);
            try {
                // The link icon is an animated GIF from a raw resource set as the view background
                // at normal speed; a decoding failure is printed and the icon stays without it.
                GifDrawable gif = new GifDrawable(AppConfig.getApplication().getResources(), R.raw.icon_music_detail_naming_link);
                gif.setSpeed(1.0F);
                ViewUtils.setBackground(mChannelLink, gif);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            mChannelNamedRl.setOnClickListener(v -> {
                // The brand is checked again at click time because mChannel can be replaced after
                // this listener is set.
                if (isDestroy() || null == mChannel.getNamed()) return;
                EchoWebviewActivity.open(getActivity(), "", mChannel.getNamed().getRedirect_url());
            });
        }
    }
    @Override
    public List<MVoiceDetails> getSounds() {
            try {
                // Returns the sounds of the selected tab, or null if the adapter is not available.
                return getAdapter().getItems();
            } catch (Exception e) {
                return null;
            }
    }

    @Override
    public PlayMode getType() {
        // Maps the selected tab's order to the play mode, with recommend as the fallback when the
        // order is neither new nor hot.
        if (getListOrder().equals(NEW)) return PlayMode.channelNew;
        return getListOrder().equals(HOT) ? PlayMode.channelHot : PlayMode.channelRecommend;
    }
}
