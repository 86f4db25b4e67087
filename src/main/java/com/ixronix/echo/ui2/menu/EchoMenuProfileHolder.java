/*
 * Fills a menu list header with the signed-in account: name, badges, an avatar with a blurred copy
 * as background, view count, ID and famous-person application status. It also has a barcode
 * thumbnail that animates into a full barcode and back. setData reads the current account and
 * cached statistics to fill the views. onClick sends avatar and arrow taps to the user info screen
 * or to auto login, and sends thumbnail taps to changeBarcodeState, which fetches the barcode
 * through UserApi2 and then animates. mBarcodeState, mBarcode and mBarcodeRequest are shared by
 * the click handler, the network callback and the animator listeners. The nested
 * HeaderStretchTouchListener turns list drags into updateHeight calls and releases into
 * resetHeight, so the header stretches and springs back.
 */
package com.ixronix.echo.ui2.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.feed.RespBarcode;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.ui2.famous.FamousPersonGuideActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.BarcodeUtils;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.UnicomFluxManager;
import com.ixronix.echo.utils.ViewTransformAnimator;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.RoundAngleImageView;

public class EchoMenuProfileHolder extends BaseMenuHolder<Object> {

    /**
     * This constructor takes no parent or layout, so the instance has no views of its own.
     * createHolder builds a usable holder from it.
     */
    public EchoMenuProfileHolder() {

    }

    public EchoMenuProfileHolder(ViewGroup parent, @LayoutRes int layout) {
        super(parent, layout);
        // Shows the default avatar until setAvatar loads the account's image.
        mHead.setImageResource(R.drawable.pic_default_200_200);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMenuProfileHolder(parent, R.layout.profile_fragment);
    }

    @Override
    public void onAttach(IContext context) {
        // The tag lets code that holds only the item view get back to this holder.
        itemView.setTag(this);
        mContext = context;
        // Overseas builds hide the barcode thumbnail. onClick checks the same flag, so the
        // thumbnail can never start the barcode flow there.
        if (LanguageManager.isOverseasApp()) {
            mIvFragmentEchoMenuBarcodeThumb.setVisibility(View.GONE);
        } else {
            mIvFragmentEchoMenuBarcodeThumb.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.head)
    RoundAngleImageView mHead;
    @BindView(R.id.vip_class_icon)
    ImageView           mVipClassIcon;
    @BindView(R.id.name)
    TextView            mName;
    @BindView(R.id.view_count)
    TextView mViewCount;
    @BindView(R.id.famous_person_icon)
    ImageView           mFamousPersonIcon;
    @BindView(R.id.famous_person_type_1)
    TextView mFamousPersonType1;
    @BindView(R.id.famous_person_type_2)
    TextView mFamousPersonType2;
    @BindView(R.id.famous_person_title_rl)
    LinearLayout        mFamousPersonTitleRl;
    @BindView(R.id.ll_fragment_echo_menu_user_info)
    LinearLayout        mLlFragmentEchoMenuUserInfo;
    @BindView(R.id.famous_apply_tv)
    TextView            mFamousApplyTv;
    @BindView(R.id.bg)
    ImageView           mBg;
    @BindView(R.id.echo_id)
    TextView            mEchoId;
    @BindView(R.id.divider_big)
    View                mDividerBig;
    @BindView(R.id.personal_page_container)
    LinearLayout        mPersonalPageContainer;
    @BindView(R.id.personal_page_tv)
    TextView            mPersonalPageTv;
    @BindView(R.id.right_arrow)
    ImageView           mRightArrow;
    @BindView(R.id.iv_fragment_echo_menu_barcode_thumb)
    ImageView           mIvFragmentEchoMenuBarcodeThumb;
    @BindView(R.id.personal_profile)
    RelativeLayout mPersonalProfile;
    @BindView(R.id.tv_fragment_echo_menu_barcode_tips)
    TextView            mTvFragmentEchoMenuBarcodeTips;
    @BindView(R.id.iv_user_flux)
    ImageView           mIvUserFlux;
    /**
     * Decoded only when the account has no avatar URL, and recycled in clear.
     */
    private Bitmap         originalBitmap;
    ValueAnimator  mValueAnimator;
    /**
     * Resting header height. updateHeight stretches from it and resetHeight returns to it; it is
     * computed once from AppConfig.screenHeight when the holder is built.
     */
    int mHeadHeight = AppConfig.screenHeight * 18;

    /**
     * With no signed-in account, this returns without touching any view, so earlier content stays.
     * The blur source is the decoded default drawable when there is no avatar URL, and the URL
     * itself otherwise.
     */
    private void setAvatar() {
        MAccount user = EchoUtils.getCurrentAccount();
        if (user == null) {
            return;
        }

        mName.setText(user.getName());
        AccountViewHelper.setBadgeIcons(user, mVipClassIcon, mFamousPersonIcon);
        ImageLoadUtils.loadImage(user.getAvatar_100(), mHead, R.drawable.pic_default_200_200);

        if (TextUtils.isEmpty(user.getAvatar_100())) {
            originalBitmap = BitmapFactory.decodeResource(mContext.getActivity().getResources(), R.drawable.pic_default_200_200);
            GaussianBlurUtil.getInstance().add(mBg, originalBitmap, GaussianBlurUtil.AVATAR);
        } else {
            GaussianBlurUtil.getInstance().add(mBg, user.getAvatar_100());
        }
        // The flux icon is shown only while UnicomFluxManager reports a valid flux state, and is
        // re-evaluated on each setData.
        mIvUserFlux.setVisibility(UnicomFluxManager.isFluxValid() ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the formatted view count only when both an account and statistics exist; otherwise
     * mViewCount keeps its previous text.
     */
    private void etListenedCount(final MNewNum newNum) {
        if (EchoUtils.getCurrentAccount() == null) {
            return;
        }

        if (EchoUtils.getStatistics() != null) {
            mViewCount.setText(getString(R.string.view_my_home_page_count,
                    EchoUtils.formatCount(EchoUtils.getStatistics().getView_count())));
        }
    }

    /**
     * BARCODE_SHOW shows the user info, personal page row and avatar and hides the tips text; any
     * other value does the reverse. recovery passes BARCODE_SHOW after the barcode shrinks back,
     * and showBarcode passes BARCODE_CLOSE after it expands.
     */
    private void setHeadBackground(int state) {
        int fragmentEchoMenuUserInfoVisibility = View.VISIBLE;
        int ivFragmentEchoMenuBarcodeThumbVisibility = View.VISIBLE;
        int ivFragmentEchoMenuBarcodeTipsVisibility = View.INVISIBLE;

        if (state != BARCODE_SHOW) {
            fragmentEchoMenuUserInfoVisibility = View.INVISIBLE;
            ivFragmentEchoMenuBarcodeThumbVisibility = View.INVISIBLE;
            ivFragmentEchoMenuBarcodeTipsVisibility = View.VISIBLE;
        }
        mLlFragmentEchoMenuUserInfo.setVisibility(fragmentEchoMenuUserInfoVisibility);
        // The personal page row and the avatar share one visibility value, so they always appear
        // and disappear together.
        mPersonalPageContainer.setVisibility(ivFragmentEchoMenuBarcodeThumbVisibility);
        mHead.setVisibility(ivFragmentEchoMenuBarcodeThumbVisibility);
        mTvFragmentEchoMenuBarcodeTips.setVisibility(ivFragmentEchoMenuBarcodeTipsVisibility);
    }

    @Override
    public void setData(MenuData data) {
        // The base class gets the data first; the views below are filled from the current account,
        // not from data.
        super.setData(data);
        setAvatar();
        setFamousInfo();
        // Only the cached count is read here; no request is made.
        NewNumManager instance = NewNumManager.getInstance();
        MNewNum newNum = instance.getCachedNewNum();
        etListenedCount(newNum);
    }

    private void setFamousInfo() {
        MAccount account = EchoUtils.getCurrentAccount();
        if (account == null) {
            return;
        }
        mEchoId.setText("echo ID: " + account.getId());

        // An empty status returns before the views are hidden, so they keep their earlier state.
        // Status "0" and unknown values leave all three hidden.
        final String status = account.getFamous_request_status();
        if (TextUtils.isEmpty(status)) {
            return;
        }
        mFamousPersonTitleRl.setVisibility(View.GONE);
        mFamousApplyTv.setVisibility(View.GONE);
        mFamousPersonIcon.setVisibility(View.GONE);
        // Statuses "3" and "103" show the famous icon and pass badges and titles to
        // setFamousStatus. "1" and "2" set the gray icon, the text and the tap handler of the
        // apply views.
        switch (status) {
            case "0":
                break;
            case "1":
                famousChecking();
                break;
            case "2":
                famousFail(account);
                break;
            case "3":
            case "103":
                mFamousPersonTitleRl.setVisibility(View.GONE);
                mFamousPersonIcon.setVisibility(View.VISIBLE);
                mFamousApplyTv.setVisibility(View.GONE);
                setFamousStatus(account);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the gray icon and the "click for famous" text. A delayed-click tap then runs the
     * eligibility check in isShouldApplyContinue.
     */
    private void clickApplyFamous(final MAccount user) {
        mFamousPersonIcon.setImageDrawable(mContext.getResource().getDrawable(R.drawable.famous_gray_icon));
        mFamousApplyTv.setText(R.string.click_for_famous);
        mFamousApplyTv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                isShouldApplyContinue(user);
            }
        });
    }

    /**
     * The stored boolean under SALT plus the account id picks the branch; for id 42 the key is
     * "famous_apply_42". While it is false, the failure text shows and a tap opens
     * FamousApplyFailDialog with that key. Once it is true, taps go straight to
     * isShouldApplyContinue.
     */
    private void famousFail(final MAccount account) {
        boolean apply = PrefsHelper.getDefault().getBoolean(SALT + account.getId());
        Logs.e("testApply:" + apply);
        mFamousPersonIcon.setImageDrawable(mContext.getResource().getDrawable(R.drawable.famous_gray_icon));

        if (apply) {
            mFamousApplyTv.setText(R.string.click_for_famous);
        } else {
            mFamousApplyTv.setText(R.string.famous_person_fail);
        }
        mFamousApplyTv.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // The flag is read again on each tap instead of reusing apply, so a value stored
                // after this method ran is seen.
                if (PrefsHelper.getDefault().getBoolean(SALT + account.getId())) {
                    isShouldApplyContinue(account);
                } else {
                    FamousApplyFailDialog.showDialog(mContext.getActivity().getSupportFragmentManager(), SALT + account.getId());
                    // The text changes at once. The next tap still branches on the stored flag,
                    // not on this text.
                    mFamousApplyTv.setText(R.string.click_for_famous);
                }
            }
        });
    }

    /**
     * A null request status or "1" opens the famous-person guide. "0" shows the once-a-week limit
     * dialog, and any other value does nothing.
     */
    private void isShouldApplyContinue(final MAccount user) {
        if (user.getRequest_famous_status() != null) {
            if ("1".equals(user.getRequest_famous_status())) {
                FamousPersonGuideActivity.showActivity(mContext.getActivity(), FamousPersonGuideActivity.class, null);
            } else if ("0".equals(user.getRequest_famous_status())) {
                try {
                    Spanned msg = StringUtils.getHtmlString(
                            getString(R.string.famous_apply_limit_in_one_week),
                            AppConstants.HIGHLIGHT_COLOR);
                    EchoCommonDialog.showFromContext(mContext, R.drawable.ic_dialog_charge_fail,
                            null, msg, null,
                            R.string.certain, null);
                } catch (Exception e) {
                    // A failure while building or showing the limit dialog is only printed, so the
                    // tap ends quietly.
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        } else {
            FamousPersonGuideActivity.showActivity(mContext.getActivity(), FamousPersonGuideActivity.class, null);
        }
    }

    /**
     * While the application is under review, a tap only shows FamousApplyingDialog.
     */
    private void famousChecking() {
        mFamousPersonIcon.setImageDrawable(mContext.getResource().getDrawable(R.drawable.famous_gray_icon));
        mFamousApplyTv.setText(R.string.famous_is_applying);
        mFamousApplyTv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                FamousApplyingDialog.showDialog(mContext.getActivity().getSupportFragmentManager());
            }
        });
    }

    /**
     * Each title is written only when it is non-null and non-empty, so a missing title leaves the
     * previous text in place. The title row's click listener is cleared.
     */
    private void setFamousStatus(final MAccount user) {
        AccountViewHelper.setFamousBadge(user, mVipClassIcon, mFamousPersonTitleRl, mFamousPersonIcon);
        if (user.getFamous_type_title() != null && !user.getFamous_type_title().equals("")) {
            mFamousPersonType1.setText(user.getFamous_type_title());
            Logs.e("famousPerson:title1 " + user.getFamous_type_title());
        }
        if (user.getFamous_sub_type_title() != null && !user.getFamous_sub_type_title().equals("")) {
            mFamousPersonType2.setText(user.getFamous_sub_type_title());
            Logs.e("famousPerson:title2:" + user.getFamous_sub_type_title());
        }
        mFamousPersonTitleRl.setOnClickListener(null);
    }

    @Override
    public void clear() {
        super.clear();
        // Skips the call when no default avatar was decoded or the bitmap was already recycled.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
    }

    /**
     * One handler serves four views; the binder calls it through debouncing listeners.
     */
    @OnClick({R.id.head, R.id.personal_page_tv, R.id.right_arrow, R.id.iv_fragment_echo_menu_barcode_thumb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
            case R.id.personal_page_tv:
            case R.id.right_arrow:
                // A signed-in user opens the user info screen for the current account. Otherwise
                // the NavigationHandler registered in APPConfig starts an auto login.
                if (EchoUtils.getCurrentAccount() != null) {
                    EchoUserinfoActivity.open(mContext.getActivity(), EchoUtils.getCurrentAccount());
                } else {
                    NavigationHandler navigationHandler = APPConfig.getObject(NavigationHandler.class);
                    navigationHandler.autoLogin(mContext);
                }
                break;
            case R.id.iv_fragment_echo_menu_barcode_thumb:
                // Repeats the overseas check from onAttach, so a hidden thumbnail cannot toggle
                // the barcode.
                if (LanguageManager.isOverseasApp()) {
                    return;
                }
                changeBarcodeState();
                break;
            default:
                break;
        }
    }

    /**
     * BARCODE_SHOW means the barcode is expanded or being fetched; BARCODE_CLOSE means the
     * thumbnail is showing. The state starts closed.
     */
    private static final int BARCODE_SHOW  = 1;
    private static final int BARCODE_CLOSE = 2;
    private int mBarcodeState = BARCODE_CLOSE;

    /**
     * Worked sequence: the first tap with no barcode shows progress, calls getBarcode(true) and
     * sets SHOW before the reply arrives. The reply expands the barcode. The second tap runs
     * recovery and sets CLOSE. A third tap reuses the cached mBarcode with no request. On a fetch
     * error, onErrorResponse resets the state to CLOSE so the next tap retries.
     */
    private void changeBarcodeState() {
        switch (mBarcodeState) {
            case BARCODE_SHOW:
                recovery();
                mBarcodeState = BARCODE_CLOSE;
                break;
            case BARCODE_CLOSE:
                // mBarcode keeps the first non-empty result, so later opens skip the network.
                if (mBarcode == null || mBarcode.isEmpty()) {
                    mContext.showProgress(R.string.loading);
                    getBarcode(true);
                } else {
                    showBarcode();
                }
                mBarcodeState = BARCODE_SHOW;
                break;
            default:
                mBarcodeState = BARCODE_CLOSE;
                break;
        }
    }

    /**
     * A non-null mBarcodeRequest means a fetch is in flight; a second call returns at once, so at
     * most one request runs.
     */
    private void getBarcode(final boolean showAfterLoad) {
        if (mBarcodeRequest != null) {
            return;
        }
        mBarcodeRequest = getApiUser().getQrCode(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBarcodeRequest = null;
                mBarcodeState = BARCODE_CLOSE;
                mContext.hideProgress();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespBarcode) response);
            }

            public void handleResponse(RespBarcode response) {
                mBarcodeRequest = null;
                // An empty result hides the thumbnail, and showBarcode draws nothing for it.
                mBarcode = response.getResult().data;
                if (TextUtils.isEmpty(mBarcode)) {
                    mIvFragmentEchoMenuBarcodeThumb.setVisibility(View.GONE);
                } else {
                    mIvFragmentEchoMenuBarcodeThumb.setVisibility(View.VISIBLE);
                }
                if (showAfterLoad) {
                    showBarcode();
                }
                // Progress is hidden on both the success and the error path.
                mContext.hideProgress();
            }
        }, AccountManager.getUserId());
    }

    /**
     * Created lazily by getBarcodeAnimator and shared by both animation directions.
     */
    private ViewTransformAnimator mBarcodeAnimator;
    private String               mBarcode;
    /**
     * Used only as an in-flight marker and cleared in both callbacks.
     */
    private Object               mBarcodeRequest;

    /**
     * The listener is added before returnToOrigin so it sees the start. It removes itself at the
     * end so listeners do not pile up on the shared AnimatorSet across toggles. The thumbnail
     * cannot be clicked during the animation, so a tap cannot reverse it halfway.
     */
    private void recovery() {
        getBarcodeAnimator().getAnimatorSet().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvFragmentEchoMenuBarcodeThumb.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIvFragmentEchoMenuBarcodeThumb.setImageResource(R.drawable.qr_code_bar);
                setHeadBackground(BARCODE_SHOW);
                mIvFragmentEchoMenuBarcodeThumb.setClickable(true);
                getBarcodeAnimator().getAnimatorSet().removeListener(this);
            }
        });
        getBarcodeAnimator().returnToOrigin();
    }

    private void showBarcode() {
        if (mBarcode != null && !mBarcode.isEmpty()) {
            // The barcode spans 60% of the view width: a width of 1080 gives 648 pixels. The
            // height is 44dp, with 6dp and 4dp passed as spacing arguments.
            final int width = (int) (ViewUtils.getWidth() * 0.6f);
            final int height = ViewUtils.dp2Px(44);
            final Bitmap barcodeBitmap = BarcodeUtils.createBarcode(mBarcode, width, height,
                    (int) ViewTransformAnimator.dipToPx(6),
                    (int) ViewTransformAnimator.dipToPx(4));
            getBarcodeAnimator().computeOffset();

            // Width is passed for both scale arguments, so the thumbnail scales toward the
            // barcode's width.
            getBarcodeAnimator().setScale(width, width);
            getBarcodeAnimator().getAnimatorSet().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIvFragmentEchoMenuBarcodeThumb.setClickable(false);
                    // The bitmap is swapped when the animation starts, so the expanding view shows
                    // the barcode instead of the thumbnail icon.
                    mIvFragmentEchoMenuBarcodeThumb.setImageBitmap(barcodeBitmap);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setHeadBackground(BARCODE_CLOSE);
                    mIvFragmentEchoMenuBarcodeThumb.setClickable(true);
                    getBarcodeAnimator().getAnimatorSet().removeListener(this);
                }
            });
            // Starts the expand and moves the view up by 10dp.
            getBarcodeAnimator().moveBy(0, (int) ViewTransformAnimator.dipToPx(-10), 0, 0);
        }
    }

    /**
     * Built on first use and reused, so recovery and showBarcode work on the same AnimatorSet.
     */
    private ViewTransformAnimator getBarcodeAnimator() {
        if (mBarcodeAnimator == null) {
            mBarcodeAnimator = new ViewTransformAnimator(mIvFragmentEchoMenuBarcodeThumb);
        }
        return mBarcodeAnimator;
    }

    private UserApi2 mApiUser;

    private UserApi2 getApiUser() {
        if (mApiUser == null) {
            // Created once with the base class's mVolleyTag and reused for later requests.
            mApiUser = new UserApi2(mVolleyTag);
        }
        return mApiUser;
    }

    /**
     * Prefix of the per-account preference key that famousFail reads and passes to the failure
     * dialog.
     */
    public static final String SALT = "famous_apply_";

    /**
     * Called on each drag move. It cancels any running spring-back so the drag and the animation
     * do not both set the height. The height is mHeadHeight + 0.4 * y; a drag of 100 pixels adds
     * 40, and a negative y shrinks the header below the base.
     */
    public void updateHeight(float y) {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        itemView.getLayoutParams().height = (int) (mHeadHeight + y * 0.4f);
        itemView.requestLayout();
    }

    /**
     * Animates a value up to 100 over 300 ms. Each frame sets the height to base + (current height
     * − base) * (1 − value/100). For example, with value 50, height 1000 and base 800, the result
     * is 800 + 200 * 0.5 = 900. Value 100 lands exactly on the base.
     */
    public void resetHeight() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = new ValueAnimator();
        mValueAnimator.setDuration(300);
        mValueAnimator.setIntValues(100);
        mValueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Logs.d("anim getAnimatedValue=" + animation.getAnimatedValue());
                // The fraction goes from 1 toward 0 as the value rises. Because it multiplies the
                // current height each frame, the extra height shrinks faster than linearly.
                float faction = 1 - ((Integer) animation.getAnimatedValue()) * 1.0f / 100;
                itemView.getLayoutParams().height = (int) (mHeadHeight + (itemView.getHeight() - mHeadHeight) * faction);
                itemView.requestLayout();
            }
        });
        if (mValueAnimator != null) {
            mValueAnimator.start();
        }
    }

    /**
     * Stretches the profile header while the list is dragged and springs it back on release.
     */
    public static class HeaderStretchTouchListener implements View.OnTouchListener, Clearable {
        private BaseRVAdapter mAdapter;
        private IRecyclerView mRecyclerView;
        /**
         * Zero means there is no reference point yet. The first move after a reset records y and
         * does not stretch.
         */
        private float lastY    = 0;
        private EchoMenuProfileHolder        lastHolder;

        public HeaderStretchTouchListener(BaseRVAdapter adapter, IRecyclerView recyclerView) {
            mAdapter = adapter;
            mRecyclerView = recyclerView;
        }

        /**
         * Every path returns false, so the list still gets the event and scrolls normally.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (mAdapter == null || mRecyclerView == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (lastY == 0) {
                        lastY = event.getY();
                        break;
                    }
                    // The offset is measured from the recorded start point, not the previous move,
                    // so updateHeight always receives the total drag distance.
                    float offset = event.getY() - lastY;
                    LinearLayout headerContainer = mRecyclerView.getHeaderContainer();
                    Rect rect = new Rect();
                    headerContainer.getGlobalVisibleRect(rect);
                    int top = rect.top;
                    // Stretches only while the header container's visible rectangle has a top
                    // above zero.
                    if (top > 0) {
                        // Every profile holder the adapter reports is stretched. lastHolder keeps
                        // the last one so the release can spring it back.
                        for (Object h : mAdapter.getHolders()) {
                            if (h instanceof EchoMenuProfileHolder) {
                                lastHolder = (EchoMenuProfileHolder) h;
                                lastHolder.updateHeight(offset);
                            }
                        }
                        Logs.d("offset->" + offset + " rect.top->" + rect.top);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();

                    break;

                // Any action other than down and move, such as up or cancel, springs back the last
                // stretched holder and clears the reference point.
                default:
                    if (lastHolder != null) {
                        lastHolder.resetHeight();
                    }
                    lastY = 0;
                    break;

            }

            return false;
        }

        /**
         * Drops the adapter, list and holder references. After this, onTouch returns false without
         * acting.
         */
        @Override
        public void clear() {
            mAdapter = null;
            mRecyclerView = null;
            lastHolder = null;
        }
    }
}
