/*
 * Renders a user's profile header inside a list item. setData takes an MAccount and fills in the
 * cover, avatar and name, badges and profile fields, follow counts, an intro that can be folded to
 * five lines, and a strip of up to five photos. The constructor attaches the click handlers once,
 * and they read the inherited data field at click time. Fans groups, albums and a tacit section
 * are views appended to the root LinearLayout on demand: setData creates the group and album
 * containers the first time it runs, and setGroupInfos, setAlbums and renderTacit fill them
 * afterwards. The holder registers with EventBus in its constructor, swaps the cover image when an
 * event matches the shown account, and unregisters in clear.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.user.MusicTacitResult;
import com.ixronix.echo.ui.account.EchoEditProfileActivity;
import com.ixronix.echo.ui.account.EchoFansActivity;
import com.ixronix.echo.ui.adapter.holder.UserGroupInfoHolder;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.celebrity.FamousAlbumWallFragment;
import com.ixronix.echo.ui2.user.UserFansFragment;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.List;

/**
 * Items are MAccount values. data, mContext and itemView are inherited from SuperViewHolder.
 */
public class MusicianHeader extends SuperViewHolder<MAccount> {

    /**
     * The cover height follows a 75:45 width-to-height ratio of ViewUtils.getWidth(). For example,
     * a width of 1080 gives 1080 * 45 / 75 = 648. The value is computed once, when the class is
     * initialized.
     */
    public static final int COVER_HEIGHT = (int) (ViewUtils.getWidth() * 45.0F / 75.0F);

    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView        mTvName;
    @BindView(R.id.l_top)
    RelativeLayout mLTop;
    @BindView(R.id.tv_musician)
    TextView        mTvMusician;
    @BindView(R.id.iv_famous)
    ImageView       mIvFamous;
    @BindView(R.id.tv_famous_title)
    TextView        mTvFamousTitle;
    @BindView(R.id.tv_constellation)
    TextView        mTvConstellation;
    @BindView(R.id.tv_gender)
    TextView        mTvGender;
    @BindView(R.id.tv_location)
    TextView        mTvLocation;
    @BindView(R.id.tv_weibo)
    TextView        mTvWeibo;
    @BindView(R.id.tv_wechat)
    TextView        mTvWechat;
    /**
     * A plain View is enough here because the follow block is only shown or hidden.
     */
    @BindView(R.id.l_follow)
    View            mLFollow;
    @BindView(R.id.tv_followed_count)
    TextView        mTvFollowedCount;
    @BindView(R.id.l_followed_count)
    LinearLayout    mLFollowedCount;
    @BindView(R.id.tv_follow_count)
    TextView        mTvFollowCount;
    @BindView(R.id.l_following_count)
    LinearLayout    mLFollowingCount;
    @BindView(R.id.tv_friend_count)
    TextView        mTvFriendCount;
    @BindView(R.id.l_friend_count)
    LinearLayout    mLFriendCount;
    /**
     * This Button is shown on other users' profiles, and AccountViewHelper.setFriendButton sets
     * its follow state.
     */
    @BindView(R.id.tv_follow)
    Button          mTvFollow;
    @BindView(R.id.tv_edit)
    Button          mTvEdit;
    @BindView(R.id.tv_intro)
    TextView        mTvIntro;
    @BindView(R.id.v_expand)
    TextView        mVExpand;
    @BindView(R.id.v_collapse)
    TextView        mVCollapse;
    @BindView(R.id.l_intro)
    LinearLayout mLIntro;
    @BindView(R.id.iv_take_photo)
    ImageView mIvTakePhoto;
    @BindView(R.id.l_photo)
    LinearLayout          mLPhoto;
    @BindView(R.id.hl_photo)
    HorizontalScrollView  mHlPhoto;
    /**
     * Created by renderAlbums on the first setData with a non-null account. setAlbums depends on
     * it existing.
     */
    private MusicianAlbumsHolder mAlbumsHolder;
    /**
     * Container for the fans-group list. Child 0 is the label added by renderGroups, and any later
     * children are group rows added by setGroupInfos.
     */
    private LinearLayout         mLGroupInfo;
    /**
     * Becomes non-null on the first renderTacit call, after which later calls return early.
     */
    private MusicTacitHolder     mMusicTacitHolder;

    public MusicianHeader(ViewGroup parent) {
        super(parent, R.layout.header_musician);
        // Overseas builds hide the weibo and wechat entries, although their listeners are still
        // attached below.
        if (LanguageManager.isOverseasApp()) {
            setVisibility(View.GONE, mTvWeibo, mTvWechat);
        }
        // Sizes the cover area to COVER_HEIGHT before the first layout pass.
        mLTop.getLayoutParams().height = COVER_HEIGHT;
        mLPhoto.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The add entry is offered on one's own profile, or when is_real_famous is not 1.
                // renderPhoto applies the same rule and also caps it at five photos.
                boolean showAdd = isMyself() || data.getIs_real_famous() != 1;
                FamousAlbumWallFragment.show(mContext.getActivity(), data.id, showAdd);
            }
        });
        mLFollowedCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (null == data) {
                    return;
                }
                // true here and false in the following-count handler choose which of the two lists
                // EchoFansActivity opens for this account.
                EchoFansActivity.open(mContext.getActivity(), data.getId(), true);
            }
        });
        mLFollowingCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (null == data) {
                    return;
                }
                EchoFansActivity.open(mContext.getActivity(), data.getId(), false);
            }
        });
        mLFriendCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (null == data) {
                    return;
                }
                // The friends list opens as UserFansFragment inside a container activity, with the
                // account id passed under the key "id".
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId());
                EchoFragmentContainerActivity.open(mContext.getActivity(), UserFansFragment.class, bundle);
            }
        });
        mTvEdit.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (null == data) {
                    return;
                }
                Intent intent = new Intent(mContext.getActivity(), EchoEditProfileActivity.class);
                // The whole account is passed as a Serializable extra under this key, so the edit
                // screen must read the same key.
                intent.putExtra("ABCEDEDE", (Serializable) data);
                mContext.getActivity().startActivity(intent);
            }
        });
        mTvWeibo.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // If a weibo link exists, it opens in EchoWebviewActivity. Otherwise
                // showWeiboDialog offers the id, and if there is no id either, nothing happens.
                if (!TextUtils.isEmpty(data.getWeibo_link())) {
                    EchoWebviewActivity.open(mContext.getActivity(), data.getWeibo_id(), data.getWeibo_link());
                } else {
                    showWeiboDialog();
                }
            }
        });
        mTvWechat.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showWxDialog();
            }
        });
        // Expand shows the full intro and swaps the toggles. Collapse restores mEllipseIntro,
        // which setIntro sets only when the intro runs over five lines.
        mVExpand.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (null == data) {
                    return;
                }
                mTvIntro.setText(data.getIntro());
                mVCollapse.setVisibility(View.VISIBLE);
                mVExpand.setVisibility(View.GONE);
            }
        });
        mVCollapse.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (null == data) {
                    return;
                }
                // mEllipseIntro stays null until setIntro has truncated an intro. In that case the
                // text is left as it is and only the toggles swap.
                if (mEllipseIntro != null) {
                    mTvIntro.setText(mEllipseIntro);
                }
                mVCollapse.setVisibility(View.GONE);
                mVExpand.setVisibility(View.VISIBLE);
            }
        });
        // This registration is paired with the unregister in clear(). Cover refresh events arrive
        // through onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns without showing anything when the account has no wechat id. Otherwise it shows a
     * prompt whose confirm button passes the id to SystemUtils.copy.
     */
    private void showWxDialog() {
        final String weibo = data.getWechat_id();
        if (TextUtils.isEmpty(weibo)) {
            return;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder()
                .setIconRes(R.drawable.ic_wechat)
                .setTitleRes(R.string.wechat_official_account)
                .setMessage(weibo)
                .setConfirmTitleRes(R.string.copy_account)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtils.copy(weibo, mContext.getActivity());
                    }
                });
        PromptDialog.show(mContext.getSupportFragmentManager(), builder);
    }

    /**
     * Builds the same prompt as showWxDialog but for the weibo id. The weibo click handler reaches
     * it only when the weibo link is empty.
     */
    private void showWeiboDialog() {
        final String weibo = data.getWeibo_id();
        if (TextUtils.isEmpty(weibo)) {
            return;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder()
                .setIconRes(R.drawable.ic_weibo)
                .setTitleRes(R.string.weibo_account)
                .setMessage(weibo)
                .setConfirmTitleRes(R.string.copy_account)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtils.copy(weibo, mContext.getActivity());
                    }
                });
        PromptDialog.show(mContext.getSupportFragmentManager(), builder);
    }

    private boolean isMyself() {
        // Returns false when no account is set. Otherwise it compares the signed-in user id from
        // AccountManager with the shown account's id.
        return data != null && AccountManager.getUserId().equals(data.getId());
    }

    private void renderBg() {
        // The local variable shadows the field, so every step below reads from one reference.
        MAccount data = this.data;
        mTvName.setText(data.getName());
        String avatar100 = data.getAvatar_100();
        ImageLoadUtils.loadImage(avatar100, mIvAvatar);
        // A famous cover picture takes priority. Without one, the cover is filled through
        // GaussianBlurUtil from the avatar_100 URL, which is also loaded into the avatar.
        if (data.getFamous_cover_pic() != null) {
            ImageLoadUtils.loadImage(data.getFamous_cover_pic(), mIvTop);
        } else {
            GaussianBlurUtil.getInstance().add(mIvTop, avatar100);
        }
    }

    private void renderInfo() {
        if (data.isFamous()) {
            mIvFamous.setVisibility(View.VISIBLE);
            AccountViewHelper.setBadgeIcons(data, null, mIvFamous);
            mTvFamousTitle.setVisibility(View.VISIBLE);
            // Joins the type and subtype titles with a space, and either title may be absent. For
            // example, type "Singer" with subtype "Pop" gives "Singer Pop", while a subtype alone
            // gives " Pop".
            String famousTitle = "";
            if (data.getFamous_type_title() != null) {
                famousTitle = famousTitle + data.getFamous_type_title();
            }
            if (data.getFamous_sub_type_title() != null) {
                famousTitle = famousTitle + " " + data.getFamous_sub_type_title();
            }
            mTvFamousTitle.setText(famousTitle);
        } else {
            mIvFamous.setVisibility(View.GONE);
            mTvFamousTitle.setVisibility(View.GONE);
        }
        // The musician tag is shown only when is_musician is exactly 1.
        if (data.getIs_musician() == 1) {
            mTvMusician.setVisibility(View.VISIBLE);
        } else {
            mTvMusician.setVisibility(View.GONE);
        }

        UserInfoHeader.setConstellation(mTvConstellation,data);

        // A gender of 0 shows the male icon and label, 1 shows the female ones, and any other
        // value hides the field.
        int gender = data.getGender();
        if (gender == 0) {
            mTvGender.setVisibility(View.VISIBLE);
            mTvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male_s, 0, 0, 0);
            mTvGender.setText(R.string.male);
        } else if (gender == 1) {
            mTvGender.setVisibility(View.VISIBLE);
            mTvGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female_s, 0, 0, 0);
            mTvGender.setText(R.string.female);
        } else {
            mTvGender.setVisibility(View.GONE);
        }
        // An empty city shows the profile_not_fill text instead of hiding the field.
        if (TextUtils.isEmpty(data.getCity())) {
            mTvLocation.setText(R.string.profile_not_fill);
        } else {
            mTvLocation.setText(data.getCity());
        }
        // The weibo icon is gray only when both the id and the link are empty. The wechat icon is
        // green whenever a wechat id exists.
        if (TextUtils.isEmpty(data.getWeibo_id()) && TextUtils.isEmpty(data.getWeibo_link())) {
            mTvWeibo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weibo_gray_s, 0, 0, 0);
        } else {
            mTvWeibo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weibo_red_s, 0, 0, 0);
        }

        if (!TextUtils.isEmpty(data.getWechat_id())) {
            mTvWechat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wechat_green_s, 0, 0, 0);
        } else {
            mTvWechat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wechat_gray_s, 0, 0, 0);
        }
    }

    private void renderFollow() {
        // Overseas builds hide the whole follow block and set the intro's top margin to 8dp. The
        // counts and buttons are not filled in that case.
        if (LanguageManager.isOverseasApp()) {
            mLFollow.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLIntro.getLayoutParams();
            layoutParams.topMargin = ViewUtils.dp2Px(8);
            return;
        }
        // All three counts are formatted through StringUtils.getCountByKByM before display.
        mTvFollowCount.setText(StringUtils.getCountByKByM(data.getFollowing_count()));
        mTvFollowedCount.setText(StringUtils.getCountByKByM(data.getFollowed_count()));
        mTvFriendCount.setText(StringUtils.getCountByKByM(data.getFriends_count()));
        // On one's own profile, Edit replaces Follow. On anyone else's profile, setFriendButton
        // sets the follow button for this account.
        if (isMyself()) {
            mTvEdit.setVisibility(View.VISIBLE);
            mTvFollow.setVisibility(View.GONE);
        } else {
            mTvEdit.setVisibility(View.GONE);
            mTvFollow.setVisibility(View.VISIBLE);
            AccountViewHelper.setFriendButton(mTvFollow, data);
        }
    }

    /**
     * Holds the truncated intro for the collapse toggle. setIntro assigns it only when the intro
     * runs over five lines.
     */
    private String mEllipseIntro;

    private void setIntro() {
        // This step needs mTvIntro to have a measured width, so it runs from renderIntro's layout
        // listener rather than directly from setData.
        String intro = data.getIntro();
        if (TextUtils.isEmpty(intro)) {
            mLIntro.setVisibility(View.GONE);
            return;
        }
        mLIntro.setVisibility(View.VISIBLE);
        // Lays out the intro at the view's width with the view's own paint, 1.2 line spacing and
        // padding included, so the line count matches what the view would show.
        StaticLayout layout = new StaticLayout(intro, mTvIntro.getPaint(), mTvIntro.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true);
        // More than five lines: show the first five, shortened, with an expand toggle
        if (layout.getLineCount() > 5) {
            mVExpand.setVisibility(View.VISIBLE);
            mVCollapse.setVisibility(View.GONE);
            // getLineEnd(4) is the character index where the fifth line ends, and six characters
            // are cut to make room for "...". For example, a fifth line ending at 120 keeps 114
            // characters. If the cut would reach 0 or less, all five lines are kept.
            int endIndex = layout.getLineEnd(4);
            int end = endIndex - 6;
            if (end <= 0) {
                end = endIndex;
            }
            mEllipseIntro = intro.substring(0, end) + "...";
            mTvIntro.setText(mEllipseIntro);
        } else {
            mVExpand.setVisibility(View.GONE);
            mVCollapse.setVisibility(View.GONE);
            mTvIntro.setText(intro);
        }
    }

    private void renderIntro() {
        // The intro can only be measured once the text view has a width
        mTvIntro.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout can run before the view has a width. The listener waits for a
                        // positive width, runs setIntro once, and then removes itself.
                        if (mTvIntro.getWidth() > 0) {
                            setIntro();
                            mTvIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    private void renderPhoto() {
        // CollectionUtils.size gives N, the photo count that every limit below is based on.
        List<String> famousPics = ((MAccount) data).getFamous_pic();
        int N = CollectionUtils.size(famousPics);
        // The add button shows only below five photos, and only on one's own profile or a
        // non-real-famous account. For example, 3 photos on one's own profile show it, while 5
        // photos never do.
        boolean showAdd = N < 5 && (isMyself() || data.getIs_real_famous() != 1);
        if (showAdd) {
            mIvTakePhoto.setVisibility(View.VISIBLE);
        } else {
            mIvTakePhoto.setVisibility(View.GONE);
            // With no add button and no photos, the whole strip is hidden.
            if (CollectionUtils.isEmpty(famousPics)) {
                mHlPhoto.setVisibility(View.GONE);
                return;
            }
        }
        mHlPhoto.setVisibility(View.VISIBLE);
        // Keep only the last child (the take-photo button)
        if (mLPhoto.getChildCount() > 1) {
            // Drops the photos from the previous render. For example, 4 children leave only the
            // button.
            mLPhoto.removeViews(0, mLPhoto.getChildCount() - 1);
        }
        // Reached with no photos only when the add button is showing, so the button alone stays
        // visible.
        if (N <= 0) {
            return;
        }
        final Context context = itemView.getContext();
        final int wh = ViewUtils.dp2Px(65);
        LinearLayout.LayoutParams layoutParamsNormal = new LinearLayout.LayoutParams(wh, wh);
        layoutParamsNormal.rightMargin = ViewUtils.dp2Px(6);
        // These params are for the rightmost photo, which gets a 6dp gap only when the add button
        // follows it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh, wh);
        if (showAdd) {
            layoutParams.rightMargin = ViewUtils.dp2Px(6);
        }
        int last = N - 1;
        // Photos are inserted at the front, so iterate from the last one
        for (int i = last; i >= 0; i--) {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtils.loadImage(famousPics.get(i), imageView);
            // The last photo is handled first. With five or more photos, it is wrapped in a
            // FrameLayout under a half-transparent black overlay that shows ic_photo_more.
            if (i == last) {
                if (N >= 5) {
                    ImageView moreIV = new ImageView(context);
                    moreIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    moreIV.setImageResource(R.drawable.ic_photo_more);
                    moreIV.setBackgroundColor(0x80000000);
                    FrameLayout frameLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(wh, wh);
                    frameLayout.addView(imageView, layoutParams1);
                    frameLayout.addView(moreIV, layoutParams1);
                    mLPhoto.addView(frameLayout, 0, layoutParams);
                } else {
                    mLPhoto.addView(imageView, 0, layoutParams);
                }
            } else {
                // Each earlier photo is inserted at index 0, which pushes later photos right. The
                // strip therefore ends up in list order, with 6dp gaps and the add button last.
                mLPhoto.addView(imageView, 0, layoutParamsNormal);
            }
        }
    }

    /**
     * Appends the album holder to the end of the root LinearLayout and keeps it hidden until
     * setAlbums supplies data.
     */
    public void renderAlbums() {
        LinearLayout linearLayout = (LinearLayout) itemView;
        mAlbumsHolder = new MusicianAlbumsHolder(linearLayout);
        linearLayout.addView(mAlbumsHolder.itemView);
        mAlbumsHolder.itemView.setVisibility(View.GONE);
    }

    /**
     * Builds the fans-group container once: a hidden vertical LinearLayout with 14dp bottom
     * padding, appended to the root, with a LabelHolder title as child 0.
     */
    private void renderGroups() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = (LinearLayout) itemView;
        mLGroupInfo = new LinearLayout(linearLayout.getContext());
        mLGroupInfo.setPadding(0, 0, 0, ViewUtils.dp2Px(14));
        mLGroupInfo.setOrientation(LinearLayout.VERTICAL);
        mLGroupInfo.setVisibility(View.GONE);
        linearLayout.addView(mLGroupInfo, layoutParams);

        LabelHolder labelHolder = new LabelHolder(mLGroupInfo);
        mLGroupInfo.addView(labelHolder.itemView, layoutParams);
        labelHolder.mTvTitle.setText(R.string.official_fans_group);
        labelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_group_black_s, 0, 0, 0);
    }

    public void renderTacit(MusicTacitResult tacitResult) {
        // Only the first call builds, attaches and fills the holder. Any tacit result passed in a
        // later call is not shown.
        if (mMusicTacitHolder != null) {
            return;
        }
        mMusicTacitHolder = new MusicTacitHolder((ViewGroup) itemView);
        ((ViewGroup) itemView).addView(mMusicTacitHolder.itemView);
        // onAttach runs before setData, the same order used for the group and album holders.
        mMusicTacitHolder.onAttach(mContext);
        mMusicTacitHolder.setData(tacitResult);
    }

    @Override
    public void setData(MAccount data) {
        super.setData(data);
        // With a null account, only super.setData runs and none of the render steps do.
        if (null == data) {
            return;
        }
        // Shows the header if it is currently hidden.
        if (itemView.getVisibility() != View.VISIBLE) {
            itemView.setVisibility(View.VISIBLE);
        }
        renderBg();
        renderInfo();
        renderFollow();
        // renderIntro only schedules setIntro for the first layout pass in which the intro view
        // has a width.
        renderIntro();
        renderPhoto();
        // The group and album containers are appended to itemView once, so calling setData again
        // does not add them a second time.
        if (mLGroupInfo == null) {
            renderGroups();
        }
        if (mAlbumsHolder == null) {
            renderAlbums();
        }
    }

    /**
     * Requires setData to have run with a non-null account, because mLGroupInfo is created there.
     * Rows from any earlier call are removed and only the label is kept. An empty or null list
     * adds nothing and leaves the visibility unchanged.
     */
    public void setGroupInfos(List<GroupInfo> datas) {
        // Child 0 is the label header
        mLGroupInfo.removeViews(1, mLGroupInfo.getChildCount() - 1);
        if (CollectionUtils.isNotEmpty(datas)) {
            mLGroupInfo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int N = datas.size();
            for (int i = 0; i < N; i++) {
                UserGroupInfoHolder userGroupInfoHolder = new UserGroupInfoHolder(mLGroupInfo);
                userGroupInfoHolder.onAttach(mContext);
                userGroupInfoHolder.setData(datas.get(i));
                mLGroupInfo.addView(userGroupInfoHolder.itemView, layoutParams);
            }
        }
    }

    /**
     * Requires mAlbumsHolder, which setData creates. Each call attaches the holder, fills it with
     * the albums and makes it visible.
     */
    public void setAlbums(List<MMusicAlbum> albums) {
        mAlbumsHolder.onAttach(mContext);
        mAlbumsHolder.setData(albums);
        mAlbumsHolder.itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives EventBus events on the main thread. Only a REFRESH_CELEBRITY_INFO_COVER event whose
     * id matches the shown account changes anything, and its String tag is loaded as the new cover
     * image.
     */
    public void onEventMainThread(MEchoEventBusEntity s) {
        if (s == null) {
            return;
        }
        if (MEchoEventBusEntity.EventBusType.REFRESH_CELEBRITY_INFO_COVER == s.getEventBusType()) {
            if (!data.getId().equals(s.getId())) {
                return;
            }
            if (s.getTag() instanceof String) {
                ImageLoadUtils.loadImage((String) s.getTag(), mIvTop);
            }
        }
    }

    /**
     * Unregisters after super.clear, so the holder stops receiving cover events once it is
     * cleared.
     */
    @Override public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
    }
}
