/*
 * Shows a user's profile page: a header with a blurred or uploaded background, the avatar and an
 * optional record player for a background sound, a details part, a row of sounds both users like,
 * and a tabbed list whose tabs also appear as a floating bar. initView picks which user to show,
 * starts the user-info and same-like requests, and draws from whatever user data it already has.
 * Each response calls back into setUserInfo or setSameLikeData to redraw. The first setUserInfo
 * run builds the list and both tab views through initAvatarAndBg and initListView. Play-state
 * events from the event bus drive the disk and arm animations. The profile owner can change the
 * background image or sound through menus that end in network calls, and change2Abroad switches
 * the layout and menus for the overseas build.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.BaseListResult;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MStatistics;
import com.ixronix.echo.data.model2.account.MUserResult;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.account.RespSameLike;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.search.EchoPickSoundActivity;
import com.ixronix.echo.ui2.famous.FamousPersonGuideActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.LuckyUtils;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.OnDragListener;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.Slidable;
import com.garvobex.widget.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

import rx.Subscription;

import de.greenrobot.event.EventBus;

/**
 * Besides the list fragment base, this class is its own click listener and its own overseas-switch
 * listener, which takes an Integer action code. It also serves as the adapter's media action
 * listener and as the drag listener that initListView passes to the list through setScrollDelat.
 */
public class EchoUserinfoFragment extends EchoListFragment<UserInfoListAdapter>
        implements View.OnClickListener, LanguageManager.TypedAbroadListener<Integer>, UserInfoListAdapter.MediaActionListener, OnDragListener {
    public static final String TAG = "EchoUserinfoFragment";
    private FrameLayout mLayoutAvatar;
    private RoundAngleImageView mAvatarIv;
    private RoundAngleImageView mAvatarBg;
    private TextView mTvFollowOther;
    private TextView mTvFollowMe;
    private TextView mTvSign;
    private TextView mTvCity;
    private TextView mTvXingZuo;
    private TextView mTvSoundInfo;
    private ImageView mIvMore;
    private TextView mTvAdd;
    private ImageView mIvRecordDisk;
    private ImageView mIvRecordBar;
    private ImageView mIvRecordAxis;
    private RelativeLayout mHeadView;
    private RelativeLayout mPart2;
    private LinearLayout mLayoutSameLike;
    private LinearLayout mLayoutSameLikeContainer;
    private TextView mTvSameLike;
    private TextView mTvFamousDesp;
    private ImageView mBg;
    /**
     * Page caches, created in initView only when the resolved user has an id or when the fixed
     * fallback id is used.
     */
    public UserInfoListAdapter.UserInfoPages userInfoCaches;
    private ObjectAnimator animDisk;
    private ObjectAnimator animBar;
    /**
     * Stays true while the record disk is hidden, so initAvatarAndBg calls hideDisk only when it
     * is switching away from a disk that was shown.
     */
    private boolean mIsDiskHide = true;
    /**
     * Follows the last play-state event for the background sound; onClick reads it to choose
     * between play and pause.
     */
    private boolean isPlaying = false;
    /**
     * Stays true until the first start event builds the arm and disk animators. A stop event sets
     * it back, so the next start builds them again from the resting angles.
     */
    private boolean isFirstPlay = true;
    /**
     * Lets the global-layout listener set the arm's pivot and lifted angle only once.
     */
    private boolean isFirstLayout = true;
    /**
     * Tab view added to the list as its last header. It exists only after initListView has run.
     */
    public EchoUserInfoTabsView mTabView;
    /**
     * Floating copy of the tabs, laid out under the top bar and shown by the scroll listener.
     */
    public EchoUserInfoTabsView mLayoutTab2;
    private RelativeLayout mLayoutBg;
    /**
     * Action codes for change2Abroad: hide overseas-only parts, select the first tab, open the
     * background menu.
     */
    private static final int HIDE_LAYOUT = 1;
    private static final int INIT_TAB = 2;
    private static final int SHOW_DIALOG = 3;
    private LinearLayout famous_person_inner_ll;
    private AccountApi mApiAuth;
    private FamousApi mApiFamous;
    private UserApi2 mApiUser;
    private View mLayoutBottom;
    private ViewTreeObserver.OnGlobalLayoutListener mRecordBarLayoutListener;
    private BaseRequest<RespSameLike> mSameLikeRequest;
    private Subscription mSubscription;
    private MAccount mUser;
    private BaseRequest mUserInfoReq;
    private MUserResult mUserResult;
    /**
     * Header background height in pixels, either HEIGHT_SOUND_HEAD_BG or HEIGHT_HEAD_BG.
     * setBgHeight applies it, and the list also takes it as its base header height.
     */
    private int sBgHeight;
    /**
     * Starts as an empty object, so setUserInfo can read counts before the user-info response
     * arrives. It is replaced by the response, or by the stored statistics after a change event on
     * one's own profile.
     */
    private MStatistics mStatistics = new MStatistics();
    /**
     * Fades the top bar in as the header scrolls off. It shows the floating tab bar once the
     * in-list tabs reach the top.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            float top;
            // With the header row first on screen, the header is fully visible and the bar stays
            // transparent.
            if (firstVisibleItem == 0) {
                mTopBar.getTopBarLayout().setBackgroundColor(0);
                top = 0.0F;
            } else if (firstVisibleItem == 1) {
                View childAt = mListView.getChildAt(0);
                if (childAt != null) {
                    // For example, a header child 300 px tall whose top is at -150 gives an alpha
                    // of 150 / 300 * 255 = 127, so the bar is about half opaque. The tab check
                    // below also uses top.
                    int height = childAt.getHeight();
                    top = childAt.getTop();
                    // fade the top bar in while the header scrolls away
                    int argb = Color.argb((int) (Math.abs(top) / height * 255), 102, 102, 102);
                    mTopBar.getTopBarLayout().setBackgroundColor(argb);
                } else {
                    top = 0.0F;
                }
            } else {
                top = 0.0F;
            }
            if (mTabView != null) {
                // The floating tabs stay hidden while the first visible row is below index 4 and
                // the in-list tabs sit at least 48 dp from the list top. Otherwise they show, and
                // the top bar turns fully opaque behind them.
                int tabTopLimit = ViewUtils.dp2Px(48.0F);
                Logs.e(tag + " onscroll:" + mTabView.getTop() + "|" + tabTopLimit + "top:" + top);
                if (firstVisibleItem < 4 && (mTabView.getTop() >= tabTopLimit || !(top <= 0.0F))) {
                    mLayoutTab2.setVisibility(View.INVISIBLE);
                } else {
                    mLayoutTab2.setVisibility(View.VISIBLE);
                    mTopBar.getTopBarLayout().setBackgroundColor(Color.argb(255, 102, 102, 102));
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };
    /**
     * Header heights scale with screen width at a 640-wide ratio. A 1080 px screen gives 1080 *
     * 430 / 640 = 725 px for the tall header and 556 px for the short one. Both are computed once,
     * when the fragment instance is created.
     */
    final int HEIGHT_SOUND_HEAD_BG = (int) (ViewUtils.getWidth() * 430.0F / 640.0F);
    final int HEIGHT_HEAD_BG = (int) (ViewUtils.getWidth() * 330.0F / 640.0F);

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Inflates the page and its three header parts without parents. initListView later hands
        // mHeadView to setHeaderViewDefault and adds mPart2 and mLayoutSameLike as list headers.
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_memberindex, null);
        mHeadView = (RelativeLayout) inflater.inflate(R.layout.echo_memberindex_head, null);
        mPart2 = (RelativeLayout) inflater.inflate(R.layout.echo_memberindex_part2, null);
        mLayoutSameLike = (LinearLayout) inflater.inflate(R.layout.same_like_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        if (getResources() != null) {
            mContentView.setBackgroundColor(getResources().getColor(R.color.feed_background_color));
        }
        // Chooses the user in this order: a serialized account under "ABCEDEDE", then an id string
        // under "id" wrapped in a new account, then the signed-in user from EchoUtils.
        mUser = (MAccount) getArguments().getSerializable("ABCEDEDE");
        if (mUser == null) {
            String userId = getArguments().getString("id");
            if (!TextUtils.isEmpty(userId)) {
                mUser = new MAccount();
                mUser.setId(userId);
            } else {
                mUser = EchoUtils.getUser();
            }
        }
        if (mUser != null) {
            if (mUser.getId() != null) {
                userInfoCaches = new UserInfoListAdapter.UserInfoPages();
            }
        } else {
            mUser = new MAccount();
            mUser.setId("2000000");
            userInfoCaches = new UserInfoListAdapter.UserInfoPages();
        }
        hideTopLine();
        // The transparent top bar with white icons sits over the header image; the scroll listener
        // later makes it opaque.
        mTopBar.getTopBarLayout().setBackgroundResource(R.drawable.transparent);
        applyWhiteIcons();
        mTopBar.getLeftLayout().setPadding(0, 0, 0, 0);
        showRightIbOrBtn(true);
        mTopBar.getRightTextView().setVisibility(View.GONE);
        mListView = (XListView) mContentView.findViewById(R.id.listview);
        mLayoutBg = (RelativeLayout) mHeadView.findViewById(R.id.layout_bg);
        mBg = (ImageView) mHeadView.findViewById(R.id.image);
        mAvatarIv = (RoundAngleImageView) mHeadView.findViewById(R.id.iv_avatar);
        mAvatarBg = (RoundAngleImageView) mHeadView.findViewById(R.id.iv_avatar_bg);
        mTvXingZuo = (TextView) mPart2.findViewById(R.id.xingzuo);
        mTvCity = (TextView) mPart2.findViewById(R.id.city);
        mTvFollowMe = (TextView) mPart2.findViewById(R.id.follow_me);
        mTvFollowOther = (TextView) mPart2.findViewById(R.id.follow_other);
        mTvFamousDesp = (TextView) mPart2.findViewById(R.id.fanous_person_des_tv);
        mTvSoundInfo = (TextView) mHeadView.findViewById(R.id.tv_sound_info);
        mTvAdd = (TextView) mContentView.findViewById(R.id.tv_add);
        mTvSign = (TextView) mPart2.findViewById(R.id.sign_tv);
        mIvMore = (ImageView) mPart2.findViewById(R.id.iv_more);
        mLayoutBottom = mContentView.findViewById(R.id.layout_bottom);
        mIvRecordDisk = (ImageView) mHeadView.findViewById(R.id.iv_record_disk);
        mIvRecordBar = (ImageView) mHeadView.findViewById(R.id.iv_record_bar);
        mIvRecordAxis = (ImageView) mHeadView.findViewById(R.id.iv_record_axis);
        mLayoutAvatar = (FrameLayout) mHeadView.findViewById(R.id.layout_avatar);
        mTvSameLike = (TextView) mLayoutSameLike.findViewById(R.id.tv_same_like);
        mLayoutSameLikeContainer = (LinearLayout) mLayoutSameLike.findViewById(R.id.layout_same_like_container);
        famous_person_inner_ll = (LinearLayout) mPart2.findViewById(R.id.famous_pserson_inner_ll);
        mBg.setOnClickListener(this);
        mLayoutAvatar.setOnClickListener(this);
        mLayoutSameLikeContainer.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        // The follow and chat bar starts hidden; setUserInfo shows it only on other users'
        // profiles.
        mLayoutBottom.setVisibility(View.GONE);
        // Both requests are asynchronous. setUserInfo then draws from the current mUser, which on
        // first entry may hold only an id. It runs again when the user-info response arrives.
        loadUserInfo();
        getSameLike();
        setUserInfo();
        // Runs after setUserInfo, so the tab views built by initListView exist when hideLayout
        // touches them.
        change2Abroad(HIDE_LAYOUT);
    }

    /**
     * Requests the sounds that the viewer and this user both like, and hands the list to
     * setSameLikeData. It skips the request when there is no user or when viewing one's own
     * profile, and hides the row in those cases.
     */
    private void getSameLike() {
        if (mUser == null) {
            hideSameLayout();
            return;
        }
        String myId = EchoUtils.getUserId();
        String id = mUser.id;
        if (myId != null && myId.equals(id)) {
            hideSameLayout();
            return;
        }
        if (mApiUser == null) {
            mApiUser = new UserApi2(mVolleyTag);
        }
        // Keeps the request handle. Both callbacks clear it once they run.
        mSameLikeRequest = mApiUser.getSameLikeByUserB(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onSameLikeLoaded((RespSameLike) response);
            }

            public void onSameLikeLoaded(RespSameLike like) {
                // A response that arrives after the fragment is destroyed is dropped before any
                // view is touched.
                if (isDestroy) {
                    return;
                }
                if (mSameLikeRequest != null) {
                    mSameLikeRequest = null;
                }
                setSameLikeData((BaseListResult) like.getResult());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mSameLikeRequest != null) {
                    mSameLikeRequest = null;
                }
                // On failure the row is also removed from the list headers, then hidden through
                // setSameLikeData(null).
                if (mListView.getHeaderViewsCount() > 0) {
                    mListView.removeHeaderView(mLayoutSameLike);
                }
                setSameLikeData(null);
            }
        }, mUser.getId());
    }

    /**
     * Fills the shared-likes row with a caption and as many square thumbnails as fit on one line.
     * A null or empty result hides the row.
     */
    private void setSameLikeData(BaseListResult<MVoiceDetails> result) {
        if (result != null && !CollectionUtils.isEmpty((Collection) result.getData())) {
            showSameLayout();
            String name;
            if (mUser != null && mUser.getName() != null) {
                name = mUser.getName();
            } else {
                name = "";
            }
            // The caption gets the user name, or an empty name when there is none, and the total
            // count from the result, which can exceed the number of thumbnails shown.
            String text = getString(R.string.common_like_sound_with_xxx, name, "" + result.getCount());
            SpannableString spannable = new SpannableString(text);
            int color = getResources().getColor(R.color.black);
            // Colors the user name black, assuming the formatted caption places the name at
            // character index 2. An empty name gives an empty span.
            spannable.setSpan(new ForegroundColorSpan(color), 2, name.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvSameLike.setText(spannable);
            ArrayList<MVoiceDetails> data = result.getData();
            int spacing = AppConfig.SPACING;
            int availableWidth = ViewUtils.getWidth() - spacing;
            // Each column takes six spacings, five for the image and one for the gap. With a 720
            // px screen and a spacing of 20, the available width is 700. That gives 700 / 120 = 5
            // columns and an item size of 700 / 5 - 20 = 120, so the row uses 5 * 120 + 4 * 20 =
            // 680 px.
            int columns = availableWidth / (spacing * 5 + spacing);
            int itemSize = availableWidth / columns - spacing;
            // Shows one row at most, and fewer thumbnails when fewer sounds came back.
            int count = Math.min(columns, data.size());
            // Clears the thumbnails from an earlier response, so a second response does not append
            // another set.
            mLayoutSameLikeContainer.removeAllViews();
            for (int index = 0; index < count; index++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                // Only items after the first get a left gap, which gives the 4 gaps in the example
                // above.
                if (index > 0) {
                    params.leftMargin = spacing;
                }
                FragmentActivity activity = getActivity();
                RoundAngleImageView view = new RoundAngleImageView(activity);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The corner radius is a fifth of the spacing, so a spacing of 20 gives 4 px.
                int radius = spacing / 5;
                view.setRoundHeight(radius);
                view.setRoundWidth(radius);
                mLayoutSameLikeContainer.addView(view, params);
                ImageLoadUtils.loadImage(data.get(index).getPic_100(), view, R.drawable.pic_default_small);
            }
            return;
        }
        hideSameLayout();
    }

    private void showSameLayout() {
        mLayoutSameLike.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the row, this removes all of its child views.
     */
    private void hideSameLayout() {
        mLayoutSameLike.setVisibility(View.GONE);
        mLayoutSameLike.removeAllViews();
    }

    /**
     * Fetches the profile and statistics for mUser.id. Any request still in flight is cancelled
     * first, so only the newest response updates the page. A progress bar shows until the response
     * or the error arrives.
     */
    void loadUserInfo() {
        if (mApiUser == null) {
            mApiUser = new UserApi2(mVolleyTag);
        }
        if (mUserInfoReq != null) {
            mUserInfoReq.cancel();
        }
        addProgressBar();
        mUserInfoReq = mApiUser.getUserInfo(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onUserLoaded((RespUser) response);
            }

            public void onUserLoaded(RespUser user) {
                if (isDestroy) {
                    return;
                }
                // Clears the handle, so a later call does not cancel a request that has already
                // finished.
                mUserInfoReq = null;
                hideProgressBar();
                if (user != null && user.getResult() != null) {
                    // Replaces the user with the full server copy and pushes statistics and user
                    // into both tab views before redrawing. The tab views exist by now because
                    // initView ran setUserInfo synchronously.
                    mUserResult = user.getResult();
                    mUser = mUserResult.getUser();
                    mStatistics = mUserResult.getStatistics();
                    mTabView.setStatistics(mStatistics);
                    mLayoutTab2.setStatistics(mStatistics);
                    mTabView.setUser(mUser);
                    mLayoutTab2.setUser(mUser);
                    // On one's own profile the fresh account also becomes the current account.
                    if (isMyself()) {
                        AccountManager.setCurrentAccount(mUser);
                    }
                    setUserInfo();
                    // Stores the user locally after every successful load.
                    UserDbHelper.getInstance().saveOrUpdate(mUser);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) {
                    return;
                }
                hideProgressBar();
            }
        }, mUser.id);
    }

    /**
     * Redraws everything from mUser and mStatistics and does nothing after destroy. It is called
     * after every update, and the list setup inside it runs only on the first call.
     */
    protected void setUserInfo() {
        if (isDestroy) {
            return;
        }
        if (mUser != null) {
            initBasicUserInfo();
            initAvatarAndBg();
            // Counts are shortened by StringUtils.getCountByKByM before they go into the format
            // strings.
            mTvFollowMe.setText(getString(R.string.followed_num,
                    StringUtils.getCountByKByM(mStatistics.getFollowers_count())));
            mTvFollowOther.setText(getString(R.string.follow_num,
                    StringUtils.getCountByKByM(mStatistics.getFollowing_count())));
            // A famous status of 103 shows the famous-person badge and hides the VIP badge. Any
            // other status shows the VIP badge.
            if (mUser.getFamous_status() == 103) {
                mContentView.findViewById(R.id.vip_ll).setVisibility(View.GONE);
                famous_person_inner_ll.setVisibility(View.VISIBLE);
                setFamousPersonInfo(famous_person_inner_ll,
                        (ImageView) mContentView.findViewById(R.id.famous_person_icon),
                        (TextView) mContentView.findViewById(R.id.famous_person_type_1),
                        (TextView) mContentView.findViewById(R.id.famous_person_type_2), mTvFamousDesp);
            } else {
                famous_person_inner_ll.setVisibility(View.GONE);
                AccountViewHelper.setVipBadge(mUser, (LinearLayout) mContentView.findViewById(R.id.vip_ll),
                        (ImageView) mContentView.findViewById(R.id.vip_class_icon),
                        (TextView) mContentView.findViewById(R.id.vip_class_tvp));
                // Here the description line is hidden only when the job title is empty. Otherwise
                // its visibility stays as it was.
                if (mUser.getJob_title() == null || mUser.getJob_title().equals("")) {
                    mTvFamousDesp.setVisibility(View.GONE);
                }
            }
            // On one's own profile the background is tappable, which opens the background menu,
            // and there is no follow or chat bar. On other profiles the bar shows.
            if (isMyself()) {
                mBg.setClickable(true);
                mLayoutBottom.setVisibility(View.GONE);
            } else {
                mBg.setClickable(false);
                mLayoutBottom.setVisibility(View.VISIBLE);
                if (!LanguageManager.isOverseasApp()) {
                    // The domestic build adds 40 dp of bottom padding without clipping, so the
                    // last rows can scroll up above the bar.
                    setListViewPadding();
                }
                // An is_follow of 1 means the user is already followed. The button then offers
                // unfollow, centered and without an icon. Any other value offers follow,
                // left-aligned with the ic_add_green icon.
                if (mUser.getIs_follow() == 1) {
                    mTvAdd.setText(R.string.guide_unfollow);
                    mTvAdd.setGravity(Gravity.CENTER);
                    mTvAdd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mTvAdd.setText(R.string.profile_follow);
                    mTvAdd.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    mTvAdd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_green, 0, 0, 0);
                }
            }
            // Only an all-digit creation time is parsed. It holds seconds, so for example
            // 1500000000 becomes 1500000000000 ms before dateTransfer formats it. The text goes
            // into the in-list tab view only.
            if (!TextUtils.isEmpty(mUser.getCreate_time()) && TextUtils.isDigitsOnly(mUser.getCreate_time())) {
                // create time is given in seconds
                Spanned htmlString = StringUtils.getHtmlString(dateTransfer(Long.parseLong(mUser.getCreate_time())
                        * 1000L), getString(R.string.join), "echo", "#00AE05", AppConstants.DEFAULT_TEXT_COLOR, "#00AE05");
                mTabView.joinTimeTv.setText(htmlString);
            }
            // The video tab is hidden in both tab bars when the user has no videos.
            if (mStatistics.getUser_video_count() == 0) {
                mTabView.videoTab.setVisibility(View.GONE);
                mLayoutTab2.videoTab.setVisibility(View.GONE);
            }
            change2Abroad(HIDE_LAYOUT);
        }
    }

    private void setListViewPadding() {
        // The 40 dp bottom padding combined with setClipToPadding(false) lets rows draw into the
        // padded area while scrolling.
        mListView.setPadding(0, 0, 0, ViewUtils.dp2Px(40.0F));
        mListView.setClipToPadding(false);
    }

    /**
     * Compares the viewed user's id with the signed-in user's id. It returns false when either one
     * is null.
     */
    private boolean isMyself() {
        String myId = EchoUtils.getUserId();
        return mUser != null && myId != null && myId.equals(mUser.getId());
    }

    /**
     * Fills the famous badge for enterprise users and for famous users; the two branches differ
     * only in the default icon and the default color. A server color, when present, tints both the
     * rounded background (radius 13 dp) and the description text. A user who is neither leaves the
     * views untouched.
     */
    private void setFamousPersonInfo(ViewGroup container, ImageView iconView, TextView typeView, TextView subTypeView,
            TextView descView) {
        if (mUser.isEnterprice()) {
            if (!TextUtils.isEmpty(mUser.getFamous_icon2())) {
                ImageLoadUtils.loadImage(mUser.getFamous_icon2(), iconView, null);
            } else {
                iconView.setImageResource(R.drawable.famous_enterprice_icon_white);
            }
            // Color.parseColor throws IllegalArgumentException on a malformed color string, so the
            // server value must be a valid color such as "#00AE05".
            if (!TextUtils.isEmpty(mUser.getFamous_type_bg_color())) {
                container.setBackgroundDrawable(DrawableUtils.createRoundedBackground(AppConfig.getDensity() * 13,
                        mUser.getFamous_type_bg_color()));
                descView.setTextColor(Color.parseColor(mUser.getFamous_type_bg_color()));
            } else {
                container.setBackgroundDrawable(DrawableUtils.createRoundedBackground(AppConfig.getDensity() * 13,
                        AppConstants.ENTERPRISE_COLOR));
                descView.setTextColor(Color.parseColor(AppConstants.ENTERPRISE_COLOR));
            }
            // Null titles leave the previous text in place instead of clearing it.
            if (mUser.getFamous_type_title() != null) {
                typeView.setText(mUser.getFamous_type_title());
                typeView.setTextColor(getResources().getColor(R.color.white));
            }
            if (mUser.getFamous_sub_type_title() != null) {
                subTypeView.setText(mUser.getFamous_sub_type_title());
            }
            // The job title line shows only when it is non-empty, and hides otherwise.
            if (mUser.getJob_title() != null && !mUser.getJob_title().equals("")) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(mUser.getJob_title());
            } else {
                descView.setVisibility(View.GONE);
            }
        } else if (mUser.isFamous()) {
            if (!TextUtils.isEmpty(mUser.getFamous_icon2())) {
                ImageLoadUtils.loadImage(mUser.getFamous_icon2(), iconView, null);
            } else {
                iconView.setImageResource(R.drawable.famous_person_icon_white);
            }
            if (!TextUtils.isEmpty(mUser.getFamous_type_bg_color())) {
                container.setBackgroundDrawable(DrawableUtils.createRoundedBackground(AppConfig.getDensity() * 13,
                        mUser.getFamous_type_bg_color()));
                descView.setTextColor(Color.parseColor(mUser.getFamous_type_bg_color()));
            } else {
                container.setBackgroundDrawable(DrawableUtils.createRoundedBackground(AppConfig.getDensity() * 13,
                        getResources().getColor(R.color.vip_name_green)));
                descView.setTextColor(getResources().getColor(R.color.vip_name_green));
            }
            if (mUser.getFamous_type_title() != null) {
                typeView.setText(mUser.getFamous_type_title());
                typeView.setTextColor(getResources().getColor(R.color.white));
            }
            if (mUser.getFamous_sub_type_title() != null) {
                subTypeView.setText(mUser.getFamous_sub_type_title());
            }
            if (mUser.getJob_title() != null && !mUser.getJob_title().equals("")) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(mUser.getJob_title());
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches between the record-player header, when there is a background sound, and the plain
     * header. It then sets the header height, builds the list on the first call, loads the
     * background picture and prepares the arm's pivot.
     */
    private void initAvatarAndBg() {
        ImageLoadUtils.loadImage(mUser.getAvatar_100(), mAvatarIv, R.drawable.pic_default_200_200);
        MVoiceDetails background_sound = mUser.getBackground_sound();
        // A deleted background sound still shows on one's own profile; on other profiles a deleted
        // sound gives the plain header.
        if (background_sound != null && (!background_sound.isStatusDelete() || isMyself())) {
            hasBgSound = true;
            sBgHeight = HEIGHT_SOUND_HEAD_BG;
            mVoice = background_sound;
            String author = AccountViewHelper.getAuthorLabel(mVoice, true);
            // The author is added to the caption only when the sound is not deleted and the author
            // label is non-empty.
            if (!mVoice.isStatusDelete() && !TextUtils.isEmpty(author)) {
                mTvSoundInfo.setText(getString(R.string.cover_name_author_title, mVoice.getName(), author));
            } else {
                mTvSoundInfo.setText(getString(R.string.cover_name, mVoice.getName()));
            }
            mLayoutAvatar.setClickable(true);
            showDisk();
            mIsDiskHide = false;
        } else {
            // Without a sound, the tall header is still used when there is a background image.
            if (!TextUtils.isEmpty(mUser.getBackground())) {
                sBgHeight = HEIGHT_SOUND_HEAD_BG;
            } else {
                sBgHeight = HEIGHT_HEAD_BG;
            }
            hasBgSound = false;
            mIvRecordDisk.setVisibility(View.INVISIBLE);
            mIvRecordBar.setVisibility(View.INVISIBLE);
            mIvRecordAxis.setVisibility(View.INVISIBLE);
            mTvSoundInfo.setVisibility(View.INVISIBLE);
            mLayoutAvatar.setClickable(false);
            // hideDisk also reverses the arm animation and resets scales, so it runs only when a
            // disk was shown before.
            if (!mIsDiskHide) {
                hideDisk();
            }
            mIsDiskHide = true;
        }
        // Lifts the avatar by 14 dp.
        com.nineoldandroids.view.ViewHelper.setTranslationY(mLayoutAvatar, ViewUtils.dp2Px(-14.0F));
        setBgHeight();
        // Must follow setBgHeight, so the list's first header build gets the height chosen above.
        initListView();
        // The background follows this order: no avatar gives a blurred default picture, an
        // uploaded background gives that image, and otherwise the avatar is blurred. restoreBg
        // repeats the same choice.
        if (TextUtils.isEmpty(mUser.getAvatar_100())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_200_200);
            GaussianBlurUtil.getInstance().add(mBg, bitmap, GaussianBlurUtil.AVATAR);
        } else if (!TextUtils.isEmpty(mUser.getBackground())) {
            hasBgImg = true;
            ImageLoadUtils.loadImage(mUser.getBackground(), mBg, R.drawable.pic_default_200_200);
        } else {
            hasBgImg = false;
            GaussianBlurUtil.getInstance().add(mBg, mUser.getAvatar_100());
        }
        // Removes the listener from the previous call, so repeated redraws do not stack listeners.
        if (mRecordBarLayoutListener != null) {
            ViewUtils.removeOnGlobalLayoutListener(mIvRecordBar, mRecordBarLayoutListener);
        }
        mRecordBarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Posted, so the arm has its measured width and height when the pivot is set.
                mIvRecordBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFirstLayout) {
                            // pivot the tone arm around its bottom right corner and lift it off the disk
                            com.nineoldandroids.view.ViewHelper.setPivotX((View) mIvRecordBar, (float) mIvRecordBar.getWidth());
                            com.nineoldandroids.view.ViewHelper.setPivotY(mIvRecordBar, mIvRecordBar.getHeight());
                            com.nineoldandroids.view.ViewHelper.setRotation(mIvRecordBar, -25.0F);
                            isFirstLayout = false;
                        } else {
                            // Any later layout pass removes the listener, so the pivot and lifted
                            // angle are set once.
                            ViewUtils.removeOnGlobalLayoutListener(mIvRecordBar, mRecordBarLayoutListener);
                        }
                    }
                });
            }
        };
        mIvRecordBar.getViewTreeObserver().addOnGlobalLayoutListener(mRecordBarLayoutListener);
    }

    /**
     * Runs once per fragment, guarded by the adapter. It adds the header, the details part, the
     * shared-likes row and the in-list tabs to the list, then places a floating tab view under the
     * top bar.
     */
    private void initListView() {
        if (mAdapter != null) {
            return;
        }
        mAdapter = new UserInfoListAdapter(this, mUser.getId());
        mAdapter.setMediaActionListener(this);
        mListView.setDividerHeight(0);
        mListView.setClipChildren(false);
        // The header keeps the sBgHeight from this first call; later height changes go through
        // setBgHeight.
        mListView.setHeaderViewDefault(mHeadView, sBgHeight);
        mListView.addHeaderView(mPart2);
        mListView.addHeaderView(mLayoutSameLike);
        // Both tab views share the adapter, data page, list and request tag, and differ only in
        // the final flag, which is true for the floating copy.
        mTabView = new EchoUserInfoTabsView(getActivity(), mAdapter, mDataPage, mListView, mVolleyTag, this, mUser,
                mStatistics, false);
        mListView.addHeaderView(mTabView);
        mListView.setScrollDelat(this);
        mListView.setAdapter(mAdapter);
        // floating copy of the tabs, shown once the list tabs scroll under the top bar
        mLayoutTab2 = new EchoUserInfoTabsView(getActivity(), mAdapter, mDataPage, mListView, mVolleyTag, this, mUser,
                mStatistics, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.top_layout);
        mLayoutTab2.setLayoutParams(params);
        mContentView.addView(mLayoutTab2);
        mLayoutTab2.setVisibility(View.INVISIBLE);
        // Selects the first tab now that both tab views exist.
        change2Abroad(INIT_TAB);
        // The scroll listener is attached after a 1000 ms delay on the fragment handler. Until
        // then the top bar stays transparent and the floating tabs stay hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setOnScrollListener(mOnScrollListener);
            }
        }, 1000L);
    }

    /**
     * Writes the title, intro, city, gender icon and constellation from mUser. It first copies the
     * gender from the statistics into mUser.
     */
    private void initBasicUserInfo() {
        if (mStatistics != null) {
            mUser.setGender(mStatistics.getGender());
            // Any value other than the man gender value gets the female icon.
            if (EchoRegisterInfoFragment.Gender.man.value == mStatistics.getGender()) {
                mTvXingZuo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.male), null,
                        null, null);
            } else {
                mTvXingZuo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.female), null,
                        null, null);
            }
        }
        // The account is stored as current only once a server result exists, so a bare id or
        // argument account does not overwrite it.
        if (isMyself() && mUserResult != null) {
            AccountManager.setCurrentAccount(mUser);
        }
        setTitle(mUser.getName());
        if (TextUtils.isEmpty(mUser.getIntro())) {
            mTvSign.setVisibility(View.GONE);
        } else {
            mTvSign.setVisibility(View.VISIBLE);
            mTvSign.setText(mUser.getIntro());
        }
        // The literal text "null" counts as no city.
        if (!TextUtils.isEmpty(mUser.getCity()) && !"null".equals(mUser.getCity())) {
            mTvCity.setVisibility(View.VISIBLE);
            mTvCity.setText(mUser.getCity());
        } else {
            mTvCity.setText(R.string.profile_not_fill);
        }
        // The constellation is an index into R.array.constellation, so "3" picks the fourth entry.
        // A value of "-1", non-digit text, or any value from 12 upward shows the not-filled text.
        if (!TextUtils.isEmpty(mUser.getConstellation()) && !"-1".equals(mUser.getConstellation())
                && TextUtils.isDigitsOnly(mUser.getConstellation())) {
            mTvXingZuo.setVisibility(View.VISIBLE);
            String[] constellations = getResources().getStringArray(R.array.constellation);
            int index = -1;
            if (TextUtils.isDigitsOnly(mUser.getConstellation())) {
                index = Integer.parseInt(mUser.getConstellation());
            }
            if (index >= 0 && index < 12) {
                mTvXingZuo.setText(constellations[index]);
            } else {
                mTvXingZuo.setText(R.string.profile_not_fill);
            }
        } else {
            mTvXingZuo.setText(R.string.profile_not_fill);
        }
    }

    /**
     * A lighter redraw used after a change event on one's own profile. It redraws the basic info
     * and avatar, and redraws the blurred background only when no uploaded background image is
     * showing.
     */
    private void resetUserInfo() {
        if (isDestroy) {
            return;
        }
        if (mUser != null) {
            initBasicUserInfo();
            ImageLoadUtils.loadImage(mUser.getAvatar_100(), mAvatarIv, R.drawable.pic_default_200_200);
            if (!hasBgImg) {
                GaussianBlurUtil.getInstance().add(mBg, mUser.getAvatar_100());
            }
        }
    }

    @Override
    public void attachData() {
    }

    @Override
    public void initListener() {
        super.initListener();
        famous_person_inner_ll.setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        // Starts the top bar fully transparent; with an alpha of 0 the color channels make no
        // difference.
        mTopBar.getTopBarLayout().setBackgroundColor(Color.argb(0, 99, 213, 108));
        mPart2.findViewById(R.id.follow_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follower list opens with true and the following list with false, both for
                // the viewed user.
                EchoFansActivity.open(getActivity(), mUser.getId(), true);
            }
        });

        mPart2.findViewById(R.id.follow_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EchoFansActivity.open(getActivity(), mUser.getId(), false);
            }
        });
        // The fragment receives the list's load-more and refresh callbacks.
        mListView.setXListViewListener(this);

        // While the header is pulled down, both background views take the pulled height, so the
        // picture stretches with the pull.
        mListView.setXPullListener(new Slidable() {

            @Override
            public void openProgress(float value) {
                if (mLayoutBg.getLayoutParams() != null) {
                    mLayoutBg.getLayoutParams().height = (int) value;
                }
                if (mBg.getLayoutParams() != null) {
                    mBg.getLayoutParams().height = (int) value;
                }
            }

            @Override
            public void open() {

            }

            @Override
            public void closeProgress(float value) {

            }

            @Override
            public void close() {
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Paging goes through the in-list tab view, whichever tab is selected.
        mTabView.loadNextPage();
    }

    /**
     * Walks the thumbnails from last to first and clears each one through
     * DrawableUtils.clearImageView.
     */
    private void clearSameLikeView() {
        if (mLayoutSameLikeContainer != null) {
            int childCount = mLayoutSameLikeContainer.getChildCount();
            for (int i = childCount; i > 0; i--) {
               View childView =  mLayoutSameLikeContainer.getChildAt(i - 1);
                DrawableUtils.clearImageView(childView);
            }
        }
    }

    /**
     * Sends the opposite of the current follow state: an is_follow of 1 sends 0, and any other
     * value sends 1. onClick disables the button before calling, and both callbacks enable it
     * again. The parameter hides the field of the same name, and onClick passes that same object.
     */
    private void follow2(final MAccount mUser) {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        int followValue;
        if (mUser.getIs_follow() == 1) {
            followValue = 0;
        } else {
            followValue = 1;
        }
        mApiAuth.followUser(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mTvAdd.setEnabled(true);
                SettingsUtils.showToast(getApplicationContext(), error.getMessage());
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                mTvAdd.setEnabled(true);
                // XOR flips the local state from 1 to 0 or from 0 to 1 without reloading the user.
                // The page then redraws and the account is posted on the event bus.
                mUser.setIs_follow(mUser.getIs_follow() ^ 1);
                setUserInfo();
                EventBus.getDefault().post(mUser);
                if (mUser.getIs_follow() == 1) {
                    toast(R.string.guide_follow_success);
                } else {
                    toast(R.string.guide_unfollow_success);
                }
            }
        }, followValue, mUser.getId());

    }

    public String dateTransfer(long l) {
        // Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone and locale.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        return sd.format(l);
    }

    /**
     * Event-bus handler delivered on the main thread. It handles four event kinds: profile or coin
     * changes, feed deletion, a picked background sound, and play-state changes.
     */
    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(MEchoEventBusEntity busEntity) {
        if (busEntity == null) {
            return;
        }
        if (busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED
                || busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_USER_COINS) {
            // Only one's own profile reloads from the stored current user and statistics.
            if (isMyself()) {
                mUser = EchoUtils.getUser();
                mStatistics = EchoUtils.getStatistics();
                resetUserInfo();
            }
        } else if (busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.FEED_DELETE) {
            // A deletion matters only while the feed tab is showing. If the list becomes empty,
            // the next page is requested.
            if (mTabView.selectedTab == mTabView.feedTab) {
                mAdapter.removeFeed(busEntity.getTag());

                if (mAdapter.getCount() == 0) {
                    onLoadMore();
                }
            }
        } else if (busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.FEED_PICK_SOUND) {
            MVoiceDetails mVoiceDetails = (MVoiceDetails) busEntity.getTag();
            if (null == mVoiceDetails) {
                return;
            }
            // Takes the picked sound locally and sends its id to the server at once.
            mVoice = mVoiceDetails;
            updateBgSound(mVoice.getId());
            mTvSoundInfo.setText(getString(R.string.cover_name_author_title, mVoice.getName(),
                    AccountViewHelper.getAuthorLabel(mVoice, true)));
            // An avatar scale of 0.5 means showDisk has already run, and then only the running
            // animations stop. Otherwise the tall record-player header is switched on.
            if (com.nineoldandroids.view.ViewHelper.getScaleX(mAvatarIv) != 0.5f) {
                hasBgSound = true;
                if (!TextUtils.isEmpty(mUser.getBackground())) {
                    sBgHeight = HEIGHT_SOUND_HEAD_BG;
                }else{
                    sBgHeight = HEIGHT_SOUND_HEAD_BG;
                }
                setBgHeight();
                showDisk();
            } else {
                if (null != animDisk && animDisk.isRunning()) {
                    animDisk.cancel();
                }
                if(null != animBar){
                    animBar.reverse();
                }
            }
            mLayoutAvatar.setClickable(true);
            // The new sound is not playing yet, so the next avatar tap starts it.
            isPlaying = false;
        } else if(busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS){
            if(busEntity.getTag() instanceof MVoiceDetails){
                // Play-state events are ignored unless they concern the current background sound.
                if(mVoice == null){
                    return;
                }
                if(!((MVoiceDetails)busEntity.getTag()).getId().equals(mVoice.getId())){
                    return;
                }
                if(busEntity.get(R.string.play_state) == MusicManager.PlayState.STATE_START){
                    Logs.e("debugLog", "start");
                    // The first start builds the sequence: the arm swings from -25 to 0 degrees in
                    // 400 ms, then the disk turns from 0 to 359 degrees every 2000 ms, repeating
                    // without end. A repeat count of -1 is infinite, and mode 1 restarts each
                    // cycle.
                    if(isFirstPlay){
                        com.nineoldandroids.animation.AnimatorSet anim = new com.nineoldandroids.animation.AnimatorSet();
                        animBar = ObjectAnimator.ofFloat(mIvRecordBar, "rotation", -25.0F, 0.0F);
                        animBar.setDuration(400L);
                        animBar.setInterpolator(new LinearInterpolator());
                        animDisk = ObjectAnimator.ofFloat(mIvRecordDisk, "rotation", 0.0F, 359.0F);
                        animDisk.setDuration(2000L);
                        animDisk.setRepeatCount(-1);
                        animDisk.setRepeatMode(1);
                        animDisk.setInterpolator(new LinearInterpolator());
                        anim.playSequentially(animBar,animDisk);
                        anim.start();
                        isFirstPlay = false;
                    }else{
                        // Later starts resume the disk from its current angle, for example 120 to
                        // 479 degrees, and replay the arm swing at the same time.
                        float current = com.nineoldandroids.view.ViewHelper.getRotation(mIvRecordDisk);
                        animDisk.setFloatValues(current, current + 359.0F);
                        animDisk.start();
                        animBar.start();
                    }
                    isPlaying = true;
                }else if(busEntity.get(R.string.play_state) == MusicManager.PlayState.STATE_PAUSE){
                    Logs.e("debugLog", "pause");
                    // Pause stops the disk where it is and swings the arm back. It also shows the
                    // top-right control again.
                    if (animDisk != null) {
                        animDisk.cancel();
                    }
                    if (animBar != null) {
                        animBar.reverse();
                    }
                    isPlaying = false;
                    showRightIbOrBtn(true);
                }else if(busEntity.get(R.string.play_state) == MusicManager.PlayState.STATE_STOP){
                    Logs.e("debugLog", "stop");
                    // Stop returns the disk to 0 and the arm to -25 degrees, and sets isFirstPlay
                    // so the next start rebuilds the animators. Nothing happens if no animator was
                    // built yet.
                    if(animDisk != null) {
                        animDisk.cancel();
                        com.nineoldandroids.view.ViewHelper.setRotation(mIvRecordDisk, 0.0F);
                        com.nineoldandroids.view.ViewHelper.setRotation(mIvRecordBar, -25.0F);
                        isPlaying = false;
                        isFirstPlay = true;
                    }
                }else if(busEntity.get(R.string.play_state) == MusicManager.PlayState.STATE_FINISH){
                    Logs.e("debugLog", "finish");
                    // Finish acts like pause but leaves the top-right control alone.
                    if (animDisk != null) {
                        animDisk.cancel();
                    }
                    if (animBar != null) {
                        animBar.reverse();
                    }
                    isPlaying = false;
                }
            }
        }
    }

    /**
     * Applies sBgHeight to both background views and passes the same value to the list as its base
     * header height.
     */
    private void setBgHeight(){
        if (mLayoutBg.getLayoutParams() != null) {
            mLayoutBg.getLayoutParams().height = sBgHeight;
        }
        if (mBg.getLayoutParams() != null) {
            mBg.getLayoutParams().height = sBgHeight;
        }
        mListView.setBaseHeight(sBgHeight);
    }

    /**
     * hasBgImg is true while an uploaded background image shows, and hasBgSound is true while the
     * record-player header shows. Both background menus build their items from these two flags.
     */
    boolean hasBgImg = false;
    boolean hasBgSound = false;

    /**
     * Saves the chosen sound id as the user's background sound. Success shows a toast, and failure
     * only prints the error.
     */
    private void updateBgSound(String soundId) {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        mApiAuth.updateBackgroundSound(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                onBgSoundUpdated((RespAccount2) response);
            }

            public void onBgSoundUpdated(RespAccount2 respAccount2) {
                Toast.makeText(getApplicationContext(), R.string.profile_edit_succeed, Toast.LENGTH_SHORT).show();
            }
        }, soundId);
    }

    @Override
    public void setPhoto(String path) {
        super.setPhoto(path);
        path = ImageChooser.compressImage(path);
        File file = new File(path);
        if (file.exists()) {
            ImageLoadUtils.loadImage(path, mBg, 0);
            updateToQiniu(Uri.parse(path));
        }
    }

    /**
     * URL of the last uploaded background. The upload callback sets it and updateBgImg sends it.
     */
    private String mBgUrl;

    /**
     * A two-step upload. It fetches an upload token from FamousApi, passing 3, then uploads the
     * image with the key and token from that response. On success it builds the background URL
     * from the returned key and saves it through updateBgImg.
     */
    private void updateToQiniu(final Uri uri) {
        if (mApiFamous == null) {
            mApiFamous = new FamousApi(mVolleyTag);
        }

        mApiFamous.getUploadToken(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logs.e("debugLog", "get Token error"+error);
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
            }

            public void handleUploadToken(RespUploadToken token) {
                try {
                    com.qiniu.auth.JSONObjectRet uploadCallback = new com.qiniu.auth.JSONObjectRet() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            String key = object.optString("key", "");
                            mBgUrl = "http://uploads.example/" + key;
                            updateBgImg();
                        }

                        @Override
                        public void onFailure(com.qiniu.utils.QiniuException error) {
                            Logs.e("debugLog", "uploadToQiniu error\uff1a" + error);
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
                        }
                    };
                    // Upload results come back through uploadCallback; only its success path goes
                    // on to save the URL.
                    com.qiniu.io.IO.putImage(uri, AppConfig.getContext(), uploadCallback, token.getResult().getData().getKey(), token.getResult().getData().getToken());
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    if (!isDestroy) {
                        restoreBg();
                        SettingsUtils.showToast(getApplicationContext(), e.getMessage());
                    }
                }
            }

            @Override
            public void deliverResponse(BaseResponse respone) {
                handleUploadToken((RespUploadToken) respone);
            }
        }, 3);
    }

    /**
     * Saves mBgUrl as the user's background. On failure it restores the previous background and
     * shows the error; on success it shows a toast.
     */
    private void updateBgImg() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }

        mApiAuth.updateBackground(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy) {
                    return;
                }
                restoreBg();
                SettingsUtils.showToast(getApplicationContext(), error.getMessage());
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                onBgImageUpdated((RespAccount2) response);
            }

            public void onBgImageUpdated(RespAccount2 respAccount2) {
                Toast.makeText(getApplicationContext(), R.string.profile_edit_succeed, Toast.LENGTH_SHORT).show();
            }
        }, mBgUrl);

    }

    /**
     * Redraws the background from mUser with the same three-way choice as initAvatarAndBg,
     * replacing the picture shown locally before the upload.
     */
    private void restoreBg() {
        if (TextUtils.isEmpty(mUser.getAvatar_100())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_200_200);
            GaussianBlurUtil.getInstance().add(mBg, bitmap, GaussianBlurUtil.AVATAR);
        } else if (!TextUtils.isEmpty(mUser.getBackground())) {
            ImageLoadUtils.loadImage(mUser.getBackground(), mBg, R.drawable.pic_default_200_200);
        } else {
            GaussianBlurUtil.getInstance().add(mBg, mUser.getAvatar_100());
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first passes its view and 300 to lockView.
        lockView(view, 300);
        switch (view.getId()) {
            // Opens the background menu for the current build. The background is clickable only on
            // one's own profile.
            case R.id.image:
                change2Abroad(SHOW_DIALOG);
                break;
            case R.id.layout_avatar:
                // On one's own profile a deleted sound is not played; its name is shown as a toast
                // instead.
                if(isMyself() && mVoice.isStatusDelete()){
                    toast(mVoice.getName());
                    return;
                }
                // Toggles playback from isPlaying, which the play-state events keep up to date.
                if(isPlaying == false){
                    MusicManager.playVoiceNow((SoundItem)mVoice);
                }else{
                    MusicManager.pauseService();
                }
                break;
            case R.id.layout_same_like_container:
                Intent intent = new Intent(getActivity(), EchoUserInfoSameLikeActivity.class);
                // Passes the user id as an int parsed by StringUtils.parseInt.
                intent.putExtra("EXTRA_USER_ID", StringUtils.parseInt(mUser.getId()));
                startActivity(intent);
                break;
            case R.id.tv_add:
                // The button stays disabled until one of follow2's callbacks enables it again.
                mTvAdd.setEnabled(false);
                follow2(mUser);
                break;
            case R.id.tv_chat:
                LuckyUtils.openChat(mUser);
                break;
            case R.id.iv_more:
                onClickMore();
                break;
            case R.id.famous_pserson_inner_ll:
                // Uses the signed-in user's request status, not the viewed user's. The values "0"
                // and "2" open the famous-person guide; any other value does nothing.
                MAccount user = EchoUtils.getUser();
                if (null != user) {
                    switch (user.getFamous_request_status()) {
                        case "0":
                            startActivity(new Intent(getActivity(), FamousPersonGuideActivity.class));
                            break;
                        case "1":
                            break;
                        case "2":
                            startActivity(new Intent(getActivity(), FamousPersonGuideActivity.class));
                            break;
                        case "3":
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled results are ignored. Code 81 is the one
        // onClickMore uses when opening the profile editor, and it refreshes the user. Code 80
        // needs extras holding KEY_VOICE_INFO_ECHO, which the adapter refreshes.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 81:
                    AccountManager.refreshUser();
                    break;
                case 80: {
                    if (null == data || data.getExtras() == null) {
                        return;
                    }
                    MVoiceDetails voiceInfo = (MVoiceDetails) data.getExtras().getSerializable("KEY_VOICE_INFO_ECHO");
                    mAdapter.refreshVoice(voiceInfo);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // After the base teardown, this clears the images on the avatar, the record parts and the
        // background, detaches the arm's layout listener, releases both tab views and clears the
        // shared-likes thumbnails.
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mAvatarIv != null) {
            mAvatarIv.setImageBitmap(null);
        }
        if (mIvRecordDisk != null) {
            mIvRecordDisk.setImageDrawable(null);
        }
        if (mIvRecordBar != null) {
            mIvRecordBar.setImageDrawable(null);
        }
        if (mIvRecordAxis != null) {
            mIvRecordAxis.setImageDrawable(null);
        }

        if (mBg != null) {
            mBg.setImageDrawable(null);
        }
        ViewUtils.removeOnGlobalLayoutListener(mIvRecordBar, mRecordBarLayoutListener);
        mRecordBarLayoutListener = null;
        if (mTabView != null) {
            mTabView.release();
            mTabView = null;
        }
        if (mLayoutTab2 != null) {
            mLayoutTab2.release();
            mLayoutTab2 = null;
        }
        clearSameLikeView();
    }

    /**
     * Builds a two-item menu whose order depends on ownership. Other users' profiles get share
     * then report, and one's own profile gets edit profile then share; click positions follow that
     * order.
     */
    private void onClickMore() {
        ArrayList<String> menuList = new ArrayList<>();
        SelectMenuDialog dialog;
        if (!isMyself()) {
            menuList.add(getString(R.string.channel_detail_share));
            menuList.add(getString(R.string.profile_report));
            dialog = SelectMenuDialog.newInstance(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            share();
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), EchoUserInfoReportActivity.class);
                            intent.putExtra("EXTRA_DATA", mUser);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            }, menuList);
        } else {
            menuList.add(getString(R.string.profile_editor_title));
            menuList.add(getString(R.string.channel_detail_share));
            dialog = SelectMenuDialog.newInstance(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // 编辑资料
                            Intent intent = new Intent(getActivity(), EchoEditProfileActivity.class);
                            intent.putExtra("ABCEDEDE", mUser);
                            // Request code 81 makes onActivityResult refresh the user once editing
                            // returns OK.
                            startActivityForResult(intent, 81);
                            break;
                        case 1:
                            share();
                            break;
                        default:
                            break;
                    }
                }
            }, menuList);
        }
        dialog.show(getFragmentManager(), "dialog1");

    }

    private void share() {
        // The title is the app's user label, a dash and the name. The link is the profile base URL
        // from the system settings followed by the user id.
        String title = getString(R.string.echo_user) + "-" + mUser.getName();
        String url = MSystem.getSystemSetting().getH5_base_url().getUser_profile() + mUser.getId();
        ShareManager.showDefaultShareDialog(getActivity(), title, title, url, mUser.getAvatar_100(),
                mUser.getId(), "echoUser").setShareUser(mUser);
    }

    /**
     * The items depend on state. With a sound there are three: image, change music and remove
     * music. Without one there are two, so position 2 can be chosen only when a sound is set.
     */
    private void onClickBg() {
        ArrayList<String> menuList = new ArrayList<>();
        if (hasBgImg) {
            menuList.add(getString(R.string.profile_backgroud_pic));
        } else {
            menuList.add(getString(R.string.profile_add_background_pic));
        }
        if (hasBgSound) {
            menuList.add(getString(R.string.profile_backgroud_music));
            menuList.add(getString(R.string.profile_remove_backgroun_music));
        } else {
            menuList.add(getString(R.string.profile_add_background_music));
        }
        SelectMenuDialog dialog = SelectMenuDialog.newInstance(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        showSelectPic();
                        break;
                    case 1:
                        EchoPickSoundActivity.open(EchoUserinfoFragment.this.getActivity());
                        break;
                    case 2:
                        removeBgSound();
                        break;
                    default:
                        break;
                }
            }
        }, menuList);
        dialog.show(getFragmentManager(), "dialog0");
    }

    /**
     * The current background sound. It is set from the user in initAvatarAndBg or by a pick event,
     * and cleared when removed.
     */
    private MVoiceDetails mVoice;

    /**
     * Pauses the sound if it is playing, then sets the background sound to "0". On success it
     * drops the record-player header and picks the height by whether a background image remains.
     */
    private void removeBgSound() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }

        if(mVoice!=null && MusicManager.isPlayingVoice(mVoice)){
            MusicManager.pauseService();
        }

        mApiAuth.updateBackgroundSound(new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                onBgSoundRemoved((RespAccount2) response);
            }

            public void onBgSoundRemoved(RespAccount2 respAccount2) {
                mVoice = null;
                hasBgSound = false;
                hideDisk();
                Toast.makeText(getApplicationContext(), R.string.profile_edit_succeed, Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(mUser.getBackground())) {
                    sBgHeight = HEIGHT_SOUND_HEAD_BG;
                }else{
                    sBgHeight = HEIGHT_HEAD_BG;
                }
                setBgHeight();
            }

        }, "0");
    }

    private void showDisk(){
        // Shrinks the avatar and its ring to half size. onEventMainThread checks this 0.5 scale to
        // tell whether the disk is shown.
        com.nineoldandroids.view.ViewHelper.setScaleX(mAvatarBg, 0.5f);
        com.nineoldandroids.view.ViewHelper.setScaleY(mAvatarBg, 0.5f);
        com.nineoldandroids.view.ViewHelper.setScaleX(mAvatarIv, 0.5f);
        com.nineoldandroids.view.ViewHelper.setScaleY(mAvatarIv, 0.5f);
        mIvRecordDisk.setVisibility(View.VISIBLE);
        mIvRecordBar.setVisibility(View.VISIBLE);
        mIvRecordAxis.setVisibility(View.VISIBLE);
        mTvSoundInfo.setVisibility(View.VISIBLE);
        mLayoutAvatar.setClickable(true);
    }

    private void hideDisk(){
        // Undoes showDisk: it restores full scale, hides the record parts, stops the disk spin,
        // plays the arm animation backwards and returns the disk angle to zero.
        com.nineoldandroids.view.ViewHelper.setScaleX(mAvatarBg, 1f);
        com.nineoldandroids.view.ViewHelper.setScaleY(mAvatarBg, 1f);
        com.nineoldandroids.view.ViewHelper.setScaleX(mAvatarIv, 1f);
        com.nineoldandroids.view.ViewHelper.setScaleY(mAvatarIv, 1f);
        mIvRecordDisk.setVisibility(View.INVISIBLE);
        mIvRecordBar.setVisibility(View.INVISIBLE);
        mIvRecordAxis.setVisibility(View.INVISIBLE);
        mTvSoundInfo.setVisibility(View.INVISIBLE);
        mLayoutAvatar.setClickable(false);
        if(null!=animDisk &&animDisk.isRunning()){
            animDisk.cancel();
        }
        if(null != animBar){
            animBar.reverse();
        }
        com.nineoldandroids.view.ViewHelper.setRotation(mIvRecordDisk, 0.0F);//设置view旋转角度
    }

    @Override
    public void videoEdit() {

    }

    @Override
    public void voiceEdit() {

    }

    @Override
    public void videoDelete() {

    }

    @Override
    public void voiceDelete() {
        // Decrements the local sound count and shows the new number on both tab views.
        mStatistics.setSound_count(mStatistics.getSound_count() - 1);
        mTabView.voiceNumTv.setText(getString(R.string.echo_num, "" + mStatistics.getSound_count()));
        mLayoutTab2.voiceNumTv.setText(getString(R.string.echo_num, "" + mStatistics.getSound_count()));
    }

    @Override
    public boolean doCanBack() {
        // Returns true only when the arguments hold a value under the live key.
        return getArguments().getSerializable("COM.IXRONIX.ECHO.KEY_LIVE") != null;
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        // Shows a progress bar before finishing.
        addProgressBar();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void finish(Intent intent) {
        super.finish(intent);
    }

    @Override
    public void refreshDate() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Tab cache keys are the base data key plus a per-tab suffix, without the user id.
     */
    public String getFeedKey() {
        return super.getDataKey() + "feed";
    }

    public String getVoiceKey() {
        return super.getDataKey() + "voice";
    }

    public String getMvKey() {
        return super.getDataKey() + "mv";
    }

    public String getLikeVoiceKey() {
        return super.getDataKey() + "like_voice";
    }

    public String getLikeTopicKey() {
        return super.getDataKey() + "like_topic";
    }

    public String getLikeEvent() {
        return super.getDataKey() + "like_event";
    }

    @Override
    public String getDataKey() {
        // Unlike the tab keys above, the fragment's own key appends the user id.
        return super.getDataKey() + mUser.getId();
    }

    @Override
    public void saveCache() {
    }

    @Override
    public void delatY(float deltaX, float deltaY) {

    }

    @Override
    public void change2Abroad(Integer extra) {
        // Dispatches the three action codes; unknown codes do nothing. A null code throws when it
        // is auto-unboxed.
        switch (extra) {
            case HIDE_LAYOUT:
                hideLayout();
                break;
            case INIT_TAB:
                initTab();
                break;
            case SHOW_DIALOG:
                showDialog();
                break;
        }
    }

    private void hideLayout() {
        // Applies only in the overseas build. It switches both tab views, hides the follow and
        // chat bar, and hides the follower counts.
        if (LanguageManager.isOverseasApp()) {
            mTabView.change2Abroad();
            mLayoutTab2.change2Abroad();
            mLayoutBottom.setVisibility(View.GONE);
            mPart2.findViewById(R.id.follow_num_ll).setVisibility(View.GONE);
        }
    }

    private void initTab() {
        // In the overseas build, both tab views show popular and latest voice tabs and the voice
        // tab is selected. In the domestic build the feed tab is selected.
        if (LanguageManager.isOverseasApp()) {
            mTabView.showPopularAndLatestVoice();
            mLayoutTab2.showPopularAndLatestVoice();
            mTabView.voiceTab.performClick();
        } else {
            mTabView.feedTab.performClick();
        }
    }

    /**
     * The overseas background menu puts profile edit at position 0, which opens the more menu, and
     * shifts the image, music and remove items down by one. Position 3 exists only when a sound is
     * set.
     */
    private void onClickBgInternational() {
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(getString(R.string.profile_edit));
        if (hasBgImg) {
            menuList.add(getString(R.string.profile_backgroud_pic));
        } else {
            menuList.add(getString(R.string.profile_add_background_pic));
        }
        if (hasBgSound) {
            menuList.add(getString(R.string.profile_backgroud_music));
            menuList.add(getString(R.string.profile_remove_backgroun_music));
        } else {
            menuList.add(getString(R.string.profile_add_background_music));
        }
        SelectMenuDialog dialog = SelectMenuDialog.newInstance(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        onClickMore();
                        break;

                    case 1:
                        showSelectPic();
                        break;

                    case 2:
                        EchoPickSoundActivity.open(EchoUserinfoFragment.this.getActivity());
                        break;

                    case 3:
                        removeBgSound();
                    default:
                        break;
                }
            }
        }, menuList);
        dialog.show(getFragmentManager(), "dialog0");
    }

    private void showDialog() {
        // Picks the overseas or domestic background menu.
        if (LanguageManager.isOverseasApp()) {
            onClickBgInternational();
        } else {
            onClickBg();
        }
    }

}
