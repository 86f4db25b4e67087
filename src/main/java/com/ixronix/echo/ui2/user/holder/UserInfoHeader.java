/*
 * Renders a user profile header from an MAccount: cover and avatar, an optional background-sound
 * "disk" with playback animation, constellation, gender and city, follow counts or an edit button,
 * a collapsible intro, and a photo strip. setData stores the account through the base class and
 * then calls renderBg, renderInfo, renderFollow, renderIntro and renderPhoto in that order. The
 * click listeners set up in the constructor read data only when clicked, and they return early
 * while it is null. A tap on the disk only asks MusicManager to play or pause. The real play state
 * comes back through EventBus in onEventMainThread, which sets isPlaying and starts or stops the
 * animations. The constructor registers with EventBus and clear unregisters, so clear must be
 * called once the holder is done with.
 */
package com.ixronix.echo.ui2.user.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MFamousAlbumResult;
import com.ixronix.echo.data.model2.user.MusicTacitResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoEditProfileActivity;
import com.ixronix.echo.ui.account.EchoFansActivity;
import com.ixronix.echo.ui2.user.UserFansFragment;
import com.ixronix.echo.ui2.user.UserInfoFragment;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * data, mContext and itemView are inherited from SuperViewHolder and are used throughout. data is
 * the account currently shown.
 */
public class UserInfoHeader extends SuperViewHolder<MAccount> {

    /**
     * Twelve constellation icons indexed by constellation code 0 to 11. setConstellation maps any
     * code outside that range to index 0.
     */
    private static final int[] XZ_ICONS = new int[]{
            R.drawable.xz_0,
            R.drawable.xz_1,
            R.drawable.xz_2,
            R.drawable.xz_3,
            R.drawable.xz_4,
            R.drawable.xz_5,
            R.drawable.xz_6,
            R.drawable.xz_7,
            R.drawable.xz_8,
            R.drawable.xz_9,
            R.drawable.xz_10,
            R.drawable.xz_11};

    /**
     * The cover height is screen width × 45/75, which gives a 3:5 height-to-width ratio. For
     * example, a width of 1080 gives (int)(1080 × 45 / 75) = 648. It is computed once, when the
     * class is initialised.
     */
    public static final int COVER_HEIGHT = (int) (ViewUtils.getWidth() * 45f / 75f);

    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.tv_sound_name)
    TextView  mTvSoundName;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;

    @BindView(R.id.iv_disk)
    ImageView mIvDisk;
    @BindView(R.id.iv_disk_avatar)
    CircleImageView mIvDiskAvatar;

    @BindView(R.id.l_disk)
    RelativeLayout mLDisk;
    @BindView(R.id.v_fake)
    View mVFake;
    @BindView(R.id.iv_disk_control)
    ImageView mIvDiskControl;
    @BindView(R.id.iv_axis)
    ImageView mIvAxis;
    @BindView(R.id.l_top)
    RelativeLayout mLTop;

    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_location)
    TextView mTvLocation;

    @BindView(R.id.l_follow)
    View           mLFollow;
    @BindView(R.id.tv_followed_count)
    TextView       mTvFollowedCount;
    @BindView(R.id.l_followed_count)
    LinearLayout   mLFollowedCount;
    @BindView(R.id.tv_follow_count)
    TextView       mTvFollowCount;
    @BindView(R.id.l_following_count)
    LinearLayout   mLFollowingCount;
    @BindView(R.id.tv_friend_count)
    TextView       mTvFriendCount;
    @BindView(R.id.l_friend_count)
    LinearLayout   mLFriendCount;
    @BindView(R.id.tv_follow)
    Button         mTvFollow; // 关注按钮
    @BindView(R.id.tv_edit)
    Button         mTvEdit;

    @BindView(R.id.tv_intro)
    TextView     mTvIntro;
    @BindView(R.id.v_expand)
    TextView     mVExpand;
    @BindView(R.id.v_collapse)
    TextView     mVCollapse;
    @BindView(R.id.l_intro)
    LinearLayout mLIntro;
    @BindView(R.id.iv_take_photo)
    ImageView    mIvTakePhoto;
    @BindView(R.id.l_photo)
    LinearLayout           mLPhoto;
    @BindView(R.id.hl_photo)
    HorizontalScrollView   mHlPhoto;
    /**
     * The current account's background sound, set by renderBg. While it is null, playOrPause and
     * onEventMainThread do nothing.
     */
    private MVoiceDetails mSound;
    /**
     * Changed only by play-state events, never by the tap itself, so it follows what MusicManager
     * reports.
     */
    private boolean isPlaying = false;
    /**
     * mAnimControl swings the arm and mAnimDisk spins the disk. Both are created once in
     * startPlayAnim and reused afterwards.
     */
    private ObjectAnimator mAnimControl;
    private ObjectAnimator mAnimDisk;
    /**
     * Created by the first renderTacit call only; later calls return early.
     */
    private MusicTacitHolder mMusicTacitHolder;
    /**
     * The truncated intro text built by setIntro. The collapse button shows it again after the
     * intro has been expanded.
     */
    private String mEllipseIntro;

    /**
     * Attached to mIvTakePhoto only when renderPhoto shows that button, which happens on the
     * viewer's own profile with fewer than 5 photos.
     */
    private View.OnClickListener mTakePhotoClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            EchoRouter.takePhoto(mContext, true);
        }
    };

    public UserInfoHeader(ViewGroup parent) {
        super(parent, R.layout.header_userinfo);

        // The cover container's existing layout params are changed in place to the fixed height.
        ViewGroup.LayoutParams layoutParams = mLTop.getLayoutParams();
        layoutParams.height = COVER_HEIGHT;

        // Waits until the arm image has a real size. Returning false skips the current draw, so
        // the arm is never drawn in the wrong pose. Once the width is over 10 px, the listener
        // removes itself, pivots the arm on its bottom-right corner and tilts it to -25°. That is
        // the rest angle startPlayAnim animates from.
        mIvDiskControl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mIvDiskControl.getWidth() > 10) {
                    mIvDiskControl.getViewTreeObserver().removeOnPreDrawListener(this);
                    mIvDiskControl.setPivotX(mIvDiskControl.getWidth());
                    mIvDiskControl.setPivotY(mIvDiskControl.getHeight());
                    mIvDiskControl.setRotation(-25f);
                    return true;
                }
                return false;
            }
        });

        // Only requests play or pause. The animation changes when the matching play-state event
        // arrives.
        mLDisk.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                playOrPause();
            }
        });

        // The third argument selects the list: true here opens followers, and false in the next
        // listener opens following.
        mLFollowedCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                // 粉丝列表
                EchoFansActivity.open(mContext.getActivity(), data.getId(), true);
            }
        });

        mLFollowingCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                // 关注列表
                EchoFansActivity.open(mContext.getActivity(), data.getId(), false);
            }
        });

        // Opens UserFansFragment in a container activity and passes the user id under the key
        // "id".
        mLFriendCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId());
                EchoFragmentContainerActivity.open(mContext.getActivity(), UserFansFragment.class, bundle);
            }
        });

        // Passes the whole account to the edit screen as a Serializable extra, under the key
        // shown.
        mTvEdit.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                Intent intent = new Intent(mContext.getActivity(), EchoEditProfileActivity.class);
                intent.putExtra("ABCEDEDE", (Serializable) data);
                mContext.getActivity().startActivity(intent);
            }
        });

        // Expanding shows the full intro and swaps the expand button for the collapse button.
        mVExpand.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                mTvIntro.setText(data.getIntro());
                mVCollapse.setVisibility(View.VISIBLE);
                mVExpand.setVisibility(View.GONE);
            }
        });

        mVCollapse.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                // mEllipseIntro is still null if no intro was ever truncated; the text is then
                // left as it is.
                if (mEllipseIntro != null) mTvIntro.setText(mEllipseIntro);
                mVCollapse.setVisibility(View.GONE);
                mVExpand.setVisibility(View.VISIBLE);
            }
        });

        // This registration is undone in clear(). Without that, EventBus would keep referencing
        // the holder.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof View.OnClickListener) {
            mLTop.setOnClickListener((View.OnClickListener) context);
        }
    }

    /**
     * A deleted sound on the viewer's own profile only shows a toast with the sound's name.
     * Another user's deleted sound never reaches this point, because renderBg hides the disk. The
     * cast requires mSound to be a SoundItem at runtime.
     */
    private void playOrPause() {
        if (mSound == null) return;
        if (isMyself() && mSound.isStatusDelete()) {
            ToastUtils.show(AppConfig.getApplication(), mSound.getName());
            return;
        }

        if (!isPlaying) {
            MusicManager.playVoiceNow((SoundItem) mSound);
        } else {
            MusicManager.pauseService();
        }
    }

    /**
     * Returns false while no account is set. Otherwise it compares the logged-in user id with the
     * account id.
     */
    private boolean isMyself() {
        return data != null && AccountManager.getUserId().equals(data.getId());
    }

    /**
     * The arm swings from -25° to 0 in 400 ms, then the disk spins without end at one turn per
     * 3000 ms. AnimatorSet.playSequentially starts the spin only after the arm finishes.
     */
    private void startPlayAnim() {
        if (mAnimControl == null || mAnimDisk == null) {
            mAnimControl = ObjectAnimator.ofFloat(mIvDiskControl, "rotation", -25f, 0f);
            mAnimControl.setDuration(400);
            mAnimControl.setInterpolator(new LinearInterpolator());
            mAnimDisk = ObjectAnimator.ofFloat(mIvDisk, "rotation", 0f, 360f);
            mAnimDisk.setDuration(3000);
            mAnimDisk.setRepeatCount(ObjectAnimator.INFINITE);
            mAnimDisk.setRepeatMode(ObjectAnimator.RESTART);
            mAnimDisk.setInterpolator(new LinearInterpolator());
        }
        // Starts the spin from the disk's current angle, so resuming does not snap back to 0. For
        // example, stopping at 130° makes the next run go from 130° to 490°.
        mAnimDisk.setFloatValues(mIvDisk.getRotation(), mIvDisk.getRotation() + 360f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(mAnimControl, mAnimDisk);
        animatorSet.start();
    }

    /**
     * reverse() swings the arm back from where it is to -25°. Cancelling the spin leaves the disk
     * at its current angle, which the next startPlayAnim picks up. The null checks allow calls
     * from hideDisk or clear before any animation has been created.
     */
    private void stopPlayAnim() {
        if (mAnimControl != null) mAnimControl.reverse();
        if (mAnimDisk != null && mAnimDisk.isRunning()) mAnimDisk.cancel();
    }

    /**
     * The disk view replaces the plain circular avatar.
     */
    private void showDisk() {
        setVisibility(View.VISIBLE, mLDisk, mTvSoundName, mIvAxis, mIvDiskControl);
        setVisibility(View.GONE, mIvAvatar);
    }

    /**
     * The arm is made INVISIBLE rather than GONE, so it keeps its layout space while the disk is
     * hidden.
     */
    private void hideDisk() {
        stopPlayAnim();
        setVisibility(View.GONE, mLDisk, mTvSoundName, mIvAxis);
        mIvDiskControl.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE, mIvAvatar);
    }

    /**
     * data must not be null here. The same 100-size avatar URL fills both the plain avatar and the
     * disk avatar.
     */
    public void renderBg() {
        MAccount item = data;
        String url = item.getAvatar_100();
        ImageLoadUtils.loadImage(url, mIvAvatar);
        ImageLoadUtils.loadImage(url, mIvDiskAvatar);

        mSound = item.getBackground_sound();
        // && binds tighter than ||. The disk is hidden when there is no sound, or when the sound
        // is deleted and the profile is someone else's. The viewer's own deleted sound still shows
        // the disk.
        if (mSound == null || mSound.isStatusDelete() && !isMyself()) {
            hideDisk();
        } else {
            showDisk();
            mTvSoundName.setText(mSound.getName());
        }

        // With no background image, the cover gets the avatar URL through GaussianBlurUtil
        // instead.
        if (TextUtils.isEmpty(item.getBackground())) {
            GaussianBlurUtil.getInstance().add(mIvTop, url);
        } else {
            ImageLoadUtils.loadImage(item.getBackground(), mIvTop);
        }
    }

    /**
     * -1 from StringUtils.parseInt means no constellation, and the view is hidden. The name is
     * read from R.array.constellation only when data has none, and it is written back into
     * data.constellation_name, so later calls reuse it. For example, code 13 leaves the name unset
     * from the array and uses icon xz_0.
     */
    public static void setConstellation(TextView tv, MAccount data) {
        int constellation = StringUtils.parseInt(data.getConstellation());
        if (constellation == -1) {
            tv.setVisibility(View.GONE);
        } else {
            if (data.constellation_name == null) {
                String[] constellationArray = AppConfig.getApplication().getResources().getStringArray(R.array.constellation);
                if (-1 < constellation && constellation < constellationArray.length) {
                    data.constellation_name = constellationArray[constellation];
                }
            }

            int index = 0;
            if (constellation < 0 || constellation > 11) {
                index = 0;
            } else {
                index = constellation;
            }
            int dra = XZ_ICONS[index];
            String constellationName = data.constellation_name;
            tv.setCompoundDrawablesWithIntrinsicBounds(dra, 0, 0, 0);
            tv.setText(constellationName);
        }

    }

    /**
     * Gender 0 shows the male icon and text, 1 the female ones, and any other value hides the
     * view. An empty city shows the "not filled" placeholder.
     */
    private void renderInfo() {
        setConstellation(mTvConstellation, data);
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
        if (TextUtils.isEmpty(data.getCity())) {
            mTvLocation.setText(R.string.profile_not_fill);
        } else {
            mTvLocation.setText(data.getCity());
        }
    }

    /**
     * The overseas app hides the whole follow block and sets the intro's top margin to 8 dp.
     * Otherwise it shows the three counts through StringUtils.getCountByKByM. It shows the edit
     * button on the viewer's own profile, and the follow button everywhere else.
     */
    private void renderFollow() {
        if (LanguageManager.isOverseasApp()) {
            mLFollow.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) mLIntro.getLayoutParams()).topMargin = ViewUtils.dp2Px(8);
        } else {
            mTvFollowCount.setText(StringUtils.getCountByKByM(data.getFollowing_count()));
            mTvFollowedCount.setText(StringUtils.getCountByKByM(data.getFollowed_count()));
            mTvFriendCount.setText(StringUtils.getCountByKByM(data.getFriends_count()));

            if (isMyself()) {
                mTvEdit.setVisibility(View.VISIBLE);
                mTvFollow.setVisibility(View.GONE);
            } else {
                mTvEdit.setVisibility(View.GONE);
                mTvFollow.setVisibility(View.VISIBLE);
                // The follow button's look for this account is left to AccountViewHelper.
                AccountViewHelper.setFriendButton(mTvFollow, data);
            }
        }
    }

    /**
     * Lays the intro out with StaticLayout at the TextView's current width, using a 1.2
     * line-spacing multiplier, to count the lines it will take. The width must already be above 0,
     * which renderIntro ensures. An empty intro hides the whole intro block.
     */
    private void setIntro() {
        String intro = data.getIntro();
        if (!TextUtils.isEmpty(intro)) {
            mLIntro.setVisibility(View.VISIBLE);
            StaticLayout staticLayout = new StaticLayout(intro, mTvIntro.getPaint(), mTvIntro.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, true);
            if (staticLayout.getLineCount() > 5) {
                mVExpand.setVisibility(View.VISIBLE);
                mVCollapse.setVisibility(View.GONE);
                // getLineEnd(4) is the character offset just after the fifth line. For example, if
                // it is 200 and character 199 is not '\n', the text becomes the first 194
                // characters plus "...".
                int lineEnd = staticLayout.getLineEnd(4);
                // leave room for the ellipsis unless the fifth line ends with a line break
                int cutEnd = lineEnd;
                if ('\n' != intro.charAt(lineEnd - 1)) {
                    cutEnd = lineEnd - 6;
                }
                // If the fifth line ends at offset 6 or less, cutting 6 characters would leave
                // nothing or go negative, so the full line end is used instead.
                if (cutEnd <= 0) cutEnd = lineEnd;
                mEllipseIntro = intro.substring(0, cutEnd) + "...";
                mTvIntro.setText(mEllipseIntro);
            } else {
                mVExpand.setVisibility(View.GONE);
                mVCollapse.setVisibility(View.GONE);
                mTvIntro.setText(intro);
            }
        } else {
            mLIntro.setVisibility(View.GONE);
        }
    }

    /**
     * Runs setIntro at the first layout pass in which the intro view has a width, then removes the
     * listener. Each setData call adds a new one-shot listener.
     */
    private void renderIntro() {
        mTvIntro.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTvIntro.getWidth() > 0) {
                    setIntro();
                    mTvIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Does nothing when no context is attached. An index inside the list removes that photo
     * locally and redraws the strip. The presenter is asked to delete picId even when the index is
     * out of range. mContext must be a UserInfoFragment for the cast.
     */
    private void delFamousPic(int index, String picId) {
        if (mContext == null) return;

        List<MFamousAlbumResult> photos = data.getPhotos();
        if (0 <= index && index < CollectionUtils.size(photos)) {
            photos.remove(index);
            renderPhoto();
        }

        ((UserInfoFragment) mContext).getPresenter().delFamousPic(picId);
    }

    /**
     * Returns null when the account has no photo list. Otherwise it builds one ImageInfo per photo
     * from the 200, 500 and full-size URLs, storing the photo id in localPath and the famous_id in
     * cacheKey.
     */
    private ArrayList<ImageInfo> genImages() {
        List<MFamousAlbumResult> photos = data.getPhotos();
        if (data.getPhotos() == null) return null;

        ArrayList<ImageInfo> list = new ArrayList<>();

        for (MFamousAlbumResult it : photos) {
            ImageInfo imageInfo = new ImageInfo(it.getPic_200(), it.getPic_500(), it.getPic());
            imageInfo.setLocalPath(it.getId());
            imageInfo.setCacheKey(it.getFamous_id());
            list.add(imageInfo);
        }

        return list;
    }

    /**
     * Opens the gallery at the tapped index and passes whether this is the viewer's own profile.
     * Removals are sent to delFamousPic; cover changes are ignored.
     */
    private void showPhotosList(int index) {
        ArrayList<ImageInfo> images = genImages();
        boolean isSelf = isMyself();

        GalleryActivity.browseAndSave(mContext.getActivity(), images, index, true, isSelf, new GalleryActivity.PicRemovedListener() {
            @Override
            public void onPicRemoved(int position, String id) {
                delFamousPic(position, id);
            }

            @Override
            public void onCoverSet(String originPath, String newPath) {

            }
        });
    }

    /**
     * The index comes from the R.id.position tag that renderPhoto sets. The listener returns early
     * when getFamous_pic is empty.
     */
    private View.OnClickListener mPhotoClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if (CollectionUtils.isEmpty(data.getFamous_pic())) return;

            int index = (int) v.getTag(R.id.position);
            showPhotosList(index);
        }
    };

    /**
     * On the viewer's own profile with fewer than 5 photos, the take-photo button is shown and the
     * strip stays visible even with 0 photos. Otherwise an empty list hides the strip.
     */
    private void renderPhoto() {
        List<MFamousAlbumResult> photos = data.getPhotos();
        int photoCount = CollectionUtils.size(photos);

        boolean showTakePhoto = false;

        if (isMyself() && photoCount < 5) {
            showTakePhoto = true;
            mIvTakePhoto.setVisibility(View.VISIBLE);
            mIvTakePhoto.setOnClickListener(mTakePhotoClickListener);
        } else {
            mIvTakePhoto.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(photos)) {
                mHlPhoto.setVisibility(View.GONE);
                return;
            }
        }

        mHlPhoto.setVisibility(View.VISIBLE);

        // Removes every child except the last one, which stays in place. The photos are then
        // inserted in front of it.
        if (mLPhoto.getChildCount() > 1) {
            mLPhoto.removeViews(0, mLPhoto.getChildCount() - 1);
        }

        if (photoCount > 0) {
            int photoSize = ViewUtils.dp2Px(65);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoSize, photoSize);
            params.rightMargin = ViewUtils.dp2Px(6);
            LinearLayout.LayoutParams paramsBg = new LinearLayout.LayoutParams(photoSize, photoSize);
            if (showTakePhoto) paramsBg.rightMargin = ViewUtils.dp2Px(6);

            // Goes from last to first and inserts each photo at index 0, so they end up in list
            // order. For example, 3 photos are inserted as 2, then 1, then 0, giving [0, 1, 2,
            // kept child]. Each thumbnail is a 65 dp square.
            for (int i = photoCount - 1; i >= 0; i--) {
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                String url = photos.get(i).getPic_100();
                ImageLoadUtils.loadImage(url, imageView);
                imageView.setTag(R.id.position, i);
                imageView.setOnClickListener(mPhotoClickListener);

                // The last photo, nearest the kept child, gets the 6 dp right margin only when the
                // take-photo button is shown. Every other photo always gets it.
                if (i == photoCount - 1) {
                    mLPhoto.addView(imageView, 0, paramsBg);
                } else {
                    mLPhoto.addView(imageView, 0, params);
                }
            }
        }
    }

    /**
     * Only the first result is rendered; later calls return at once. itemView must be a ViewGroup,
     * because the new holder's view is appended to it.
     */
    public void renderTacit(MusicTacitResult musicTacitResult) {
        if (mMusicTacitHolder != null) return;
        mMusicTacitHolder = new MusicTacitHolder((ViewGroup) itemView);
        ((ViewGroup) itemView).addView(mMusicTacitHolder.itemView);
        mMusicTacitHolder.onAttach(mContext);
        mMusicTacitHolder.setData(musicTacitResult);
    }

    /**
     * A null account leaves every view as it was. renderBg runs first, so mSound is set before any
     * later play-state event is matched against it.
     */
    @Override
    public void setData(MAccount data) {
        super.setData(data);
        if (data == null) return;

        if (itemView.getVisibility() != View.VISIBLE) {
            itemView.setVisibility(View.VISIBLE);
        }

        renderBg();
        renderInfo();
        renderFollow();
        renderIntro();
        renderPhoto();
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread. Only play-status events whose tag
     * is an MVoiceDetails with the same id as mSound are handled. START starts the animation,
     * while PAUSE, STOP and FINISH stop it. Any other state is ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity == null) return;
        if (mSound == null) return;
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            if (!(entity.getTag() instanceof MVoiceDetails)) return;
            if (((MVoiceDetails) entity.getTag()).getId().equals(mSound.getId())) {
                Object object = entity.get(R.string.play_state);
                if (object instanceof MusicManager.PlayState) {
                    MusicManager.PlayState playState = (MusicManager.PlayState) object;
                    switch (playState) {
                        case STATE_START:
                            startPlayAnim();
                            isPlaying = true;
                            break;
                        case STATE_PAUSE:
                        case STATE_STOP:
                        case STATE_FINISH:
                            isPlaying = false;
                            stopPlayAnim();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Unregisters from EventBus and stops the animations. The disk animator repeats without end,
     * so stopping it here keeps it from running on after the holder is cleared.
     */
    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
        stopPlayAnim();
    }
}
