/*
 * Shows a user's real-name verification state in a list row and keeps a per-user cache of verified
 * details. setData turns the MAuthInfo into a status and picks one of two renderers. renderInfo
 * shows the name and ID for a verified user; renderStatus shows a message and an action button for
 * every other state. fetchAuthInfo loads the info over the network, hands it to the caller and,
 * when verified, stores it as JSON under a key built from the current user id; getInfo reads that
 * cache back. onEvent lets a refresh event re-render the row with new data.
 */
package com.ixronix.echo.ui2.setting.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.user.MAuthInfo;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui.account.EchoCertificationActivity;
import com.ixronix.echo.utils.AccountManager;

import rx.Subscription;
import rx.functions.Action1;

public class RealNameAuthHolder extends SuperViewHolder<MAuthInfo> {

    @BindView(value = R.id.tv_title)
    TextView   mTvTitle;
    @BindView(value = R.id.tv_message)
    TextView   mTvMessage;
    @BindView(value = R.id.btn_auth)
    TextView   mBtnAuth;
    @BindView(value = R.id.tv_name)
    TextView   mTvName;
    @BindView(value = R.id.tv_id_code)
    TextView   mTvIdCode;
    @BindView(value = R.id.l_info)
    LinearLayout mLInfo;

    /**
     * Opens the certification screen. It is set on the button in the never-verified and failed
     * states and removed while a check is pending.
     */
    private View.OnClickListener mAuthClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            EchoCertificationActivity.open(mContext);
        }
    };

    /**
     * Uses a default translucent grey as the background colour.
     */
    public RealNameAuthHolder(ViewGroup parent) {
        this(parent, 0x33d8d8d8);
    }

    public RealNameAuthHolder(ViewGroup parent, int color) {
        super(parent, R.layout.holder_real_name_auth);
        // The row background is a rounded rectangle with a 4dp radius in the given colour.
        GradientDrawable bg = DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(4), color);
        ViewUtils.setBackground(itemView, bg);

    }

    @Override
    public void setData(MAuthInfo data) {
        super.setData(data);
        // Null data is treated as status -1, the never-verified case, so renderInfo only runs when
        // data is non-null.
        int status;
        if (data == null) {
            status = -1;
        } else {
            status = data.status;
        }
        // Status 1 means verified. Every other value, including an unknown one such as 2, goes to
        // renderStatus.
        if (status == 1) {
            renderInfo();
        } else {
            renderStatus(status);
        }
    }

    private void showAuthDesDialog() {
        new PromptDialog.Builder().setTitleRes(R.string.real_name_auth).setMessageRes(R.string.real_name_auth_info)
                .setConfirmTitleRes(R.string.feed_ok)
                .show3(mContext.getSupportFragmentManager());
    }

    /**
     * Visibility is reset first because the same holder may have shown the info block for an
     * earlier item.
     */
    private void renderStatus(int status) {
        setVisibility(View.VISIBLE, mTvMessage, mBtnAuth);
        mLInfo.setVisibility(View.GONE);
        if (status == -1) { // 没有认证过
            mTvMessage.setTextColor(Color.BLACK);
            mTvMessage.setText(R.string.real_name_auth_msg);
            mTvMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The same two-colour state drawable is used in the failure branch; only the pending
            // branch uses a plain one.
            Drawable bg2 = DrawableUtils.createColorStateDrawable(ViewUtils.dp2Px(2), 0xff6ed56c, 0xff00ae05);
            ViewUtils.setBackground(mBtnAuth, bg2);
            mBtnAuth.setText(R.string.goto_auth);
            mBtnAuth.setAlpha(1f);
            mBtnAuth.setOnClickListener(mAuthClickListener);
        } else if (status == 0) {
            mTvMessage.setTextColor(Color.BLACK);
            mTvMessage.setText(R.string.real_name_auth_checking_msg);
            mTvMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            Drawable bg2 = DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(2), 0xff6ed56c);
            ViewUtils.setBackground(mBtnAuth, bg2);
            mBtnAuth.setText(R.string.auth_checking);
            mBtnAuth.setAlpha(0.5f);
            mBtnAuth.setOnClickListener(null);
        } else {
            mTvMessage.setTextColor(Color.RED);
            mTvMessage.setText(R.string.real_name_auth_fail_msg);
            mTvMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_exclamation_red_s, 0, 0, 0);
            Drawable bg2 = DrawableUtils.createColorStateDrawable(ViewUtils.dp2Px(2), 0xff6ed56c, 0xff00ae05);
            ViewUtils.setBackground(mBtnAuth, bg2);
            mBtnAuth.setText(R.string.re_auth);
            mBtnAuth.setAlpha(1f);
            mBtnAuth.setOnClickListener(mAuthClickListener);
        }

        // The title listener is set here and in renderInfo, so every status opens the dialog.
        mTvTitle.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAuthDesDialog();
            }
        });
    }

    private void renderInfo() {
        setVisibility(View.GONE, mTvMessage, mBtnAuth);
        mLInfo.setVisibility(View.VISIBLE);
        // One bordered drawable instance is set as the background of both the name field and the
        // ID field.
        Drawable bg = DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(4), 0xffd8d8d8, ViewUtils.dp2Px(1), 0xff979797);
        ViewUtils.setBackground(mTvName, bg);
        ViewUtils.setBackground(mTvIdCode, bg);
        // data is the item passed to setData. This method is only reached when that item is
        // non-null with status 1.
        mTvName.setText(data.real_name);
        mTvIdCode.setText(data.id_no);
        mTvTitle.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAuthDesDialog();
            }
        });
    }

    /**
     * The callback receives every delivered result, including null; only a verified result (status
     * 1) is also written to the cache. The returned Subscription lets the caller cancel the
     * request.
     */
    public static Subscription fetchAuthInfo(Action1<MAuthInfo> callback) {
        return RetrofitApi.create2(ApiUser.class).getAuthInfo().map(respAuthInfo -> respAuthInfo.getResult())
                .compose(RxFunctions.applyNetSchedulers()).subscribe(new HttpSubscriber<MAuthInfo>() {
                    @Override
                    public void deliverResponse(MAuthInfo authInfo) {
                        callback.call(authInfo);
                        if (authInfo != null && authInfo.status == 1) {
                            saveInfo(authInfo);
                        }
                    }
                });
    }

    /**
     * Including the user id keeps each account's cached info separate; for example, user 42 reads
     * and writes real_name_auth_info_42.
     */
    private static String key() {
        return "real_name_auth_info_" + AccountManager.getUserId();
    }

    private static void saveInfo(MAuthInfo info) {
        String json = JsonUtils.jsonFromObject(info);
        PrefsHelper.getDefault().save(key(), json);
    }

    /**
     * Returns null when nothing is cached for the current user or the stored JSON cannot be
     * parsed. Parse errors are printed, not thrown.
     */
    public static MAuthInfo getInfo() {
        String result = PrefsHelper.getDefault().getString(key());
        if (!TextUtils.isEmpty(result)) {
            try {
                return JsonUtils.objectFromJson(result, MAuthInfo.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    public void onEvent(MEchoEventBusEntity busEntity) {
        if (busEntity == null) {
            return;
        }
        if (MEchoEventBusEntity.EventBusType.REFRESH_CERTIFICATION_STATUS == busEntity.getEventBusType()) {
            setData(((MAuthInfo) busEntity.getTag()));
        }
    }
}
