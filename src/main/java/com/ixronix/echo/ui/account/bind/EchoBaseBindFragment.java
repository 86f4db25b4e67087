/*
 * The base for the account binding screens. It reads the flow's inputs from the fragment
 * arguments: bind account, phone, email, code, password, business type and code type. It also
 * builds the bind-account bundle and offers static dialogs for bind, unbind, merge and
 * email-confirmation results. Screens close through an event: finishBindAccountPage posts
 * REFRESH_BIND_ACCOUNT_INFO, and each open screen that receives it finishes unless
 * needToFinishWhenRefreshBindInfo returns false. The getters read getArguments() directly, so
 * arguments must be set before any getter is called.
 */
package com.ixronix.echo.ui.account.bind;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LoginErrorHandler;
import com.ixronix.echo.data.model2.user.MThirdAccount;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoBasePresenterFragment;

public abstract class EchoBaseBindFragment<P extends BasePresenter> extends EchoBasePresenterFragment<P> {

    public static final String KEY_BUSINESS = "KEY_BUSINESS";
    public static final String KEY_EMAIL = "KEY_EMAIL";
    public static final String KEY_CODE = "KEY_CODE";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_CHANGE_PHONE_NUM = "KEY_CHANGE_PHONE_NUM";
    public static final String KEY_AUTH_PLATFORM = "KEY_CHANGE_PHONE_NUM";
    public static final String KEY_AUTH_DATA = "KEY_AUTH_DATA";
    public static final String KEY_PHONE = "KEY_PHONE";
    public static final String KEY_CODE_TYPE = "KEY_CODE_TYPE";

    /**
     * Values stored under KEY_BUSINESS. If the key is missing, getBusinessType returns 0, which
     * matches neither of them.
     */
    public static final int TYPE_BUSINESS_BIND = 1;
    public static final int TYPE_BUSINESS_UNBIND = 2;

    protected static final String KEY_BIND_ACCOUNT = "EchoBindEmailFragmentEmailBind";//邮箱，手机账号
    /**
     * Static, so one district code is shared by all instances of every subclass while the process
     * lives.
     */
    public static String sDistrictCode = "";


    @Override
    public void initView() {
        super.initView();
        // A subclass layout may have no top bar, hence the null check.
        if (null != mTopBar) {
            mTopBar.applyDefaultStyle();
        }
    }

    public static void showCannotUnbindDialog(FragmentManager fragmentManager) {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setIconRes(R.drawable.ic_bind_notice);
        builder.setTitle(AppConfig.getApplication().getString(R.string.unbind_notice));
        builder.setConfirmTitleRes(R.string.i_known);
        PromptDialog.show(fragmentManager, builder);
    }

    public MThirdAccount getBind() {
        // Returns null when no account was stored under KEY_BIND_ACCOUNT, the key that getBundle
        // writes.
        return (MThirdAccount) getArguments().getSerializable(KEY_BIND_ACCOUNT);
    }

    public boolean isBind() {
        MThirdAccount mb = getBind();
        // A missing account counts as not bound.
        return mb != null && mb.isBind();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        switch (entity.getEventBusType()) {
            case REFRESH_BIND_ACCOUNT_INFO:
                if (needToFinishWhenRefreshBindInfo()) {
                    // Turns off the container activity's finish animation before closing; other
                    // host activities close as they normally would.
                    if (getActivity() instanceof EchoFragmentContainerActivity) {
                        ((EchoFragmentContainerActivity) getActivity()).setFinishAnim(false);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * Subclasses return false to stay open when bind info is refreshed.
     */
    protected boolean needToFinishWhenRefreshBindInfo() {
        return true;
    }

    /**
     * Empty body, so play results cause no action on bind screens.
     */
    @Override
    public void onEventMainThread(PlayResult result) {

    }

    public boolean canBind() {
        MThirdAccount mb = getBind();
        // True only when the account exists and reports isCanUnbind.
        return mb != null && mb.isCanUnbind();
    }

    protected static Bundle getBundle(MThirdAccount thirdAccount) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BIND_ACCOUNT, thirdAccount);
        return bundle;
    }

    protected String getPhone() {
        return getArguments().getString(KEY_PHONE);
    }

    protected String getEmail() {
        return getArguments().getString(KEY_EMAIL);
    }

    protected String getCode() {
        return getArguments().getString(KEY_CODE);
    }

    protected String getPassword() {
        return getArguments().getString(KEY_PASSWORD);
    }

    public boolean isChangePhoneNum() {
        return getArguments().getBoolean(KEY_CHANGE_PHONE_NUM, false);
    }

    /**
     * Bundle.getInt returns 0 when the key is absent.
     */
    public int getCodeType() {
        return getArguments().getInt(KEY_CODE_TYPE);
    }

    public int getBusinessType() {
        return getArguments().getInt(KEY_BUSINESS);
    }

    public ThirdAuth.Platform getPlatform() {
        return (ThirdAuth.Platform) getArguments().getSerializable(KEY_CHANGE_PHONE_NUM);
    }

    public ThirdAuth.AuthData getAuthData() {
        return (ThirdAuth.AuthData) getArguments().getSerializable(KEY_AUTH_DATA);
    }

    public static void finishBindAccountPage() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_BIND_ACCOUNT_INFO);
    }

    public static void showMergeAccountDialog(BaseResponse.BaseError error, View.OnClickListener confirmClickListener, final FragmentManager fragmentManager) {
        // Pending alerts for this error are dismissed first, so the merge prompt is not stacked on
        // top of them.
        LoginErrorHandler.dismissAlerts(error);
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setMessage(error.getMessage());
        builder.setConfirmTitleRes(R.string.dialog_bind);
        builder.setCancelTitleRes(R.string.dialog_unbind);
        builder.setConfirmClickListener(confirmClickListener);
        builder.show3(fragmentManager);
    }


    public static void showBindSuccessDialog(ThirdAuth.Platform platform, View.OnClickListener clickListener) {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setTitle(AppConfig.getApplication().getString(R.string.bind_success_dialog_title));
        builder.setConfirmTitleRes(R.string.i_known);
        // The platform's display name fills the placeholder in the message.
        builder.setMessage(AppConfig.getApplication().getResources().getString(R.string.bind_success_dialog_message, platform.getDisplayName()));
        builder.setConfirmClickListener(clickListener);
        // Shown through APPConfig's fragment manager, so these static helpers need no caller
        // fragment.
        builder.show3(APPConfig.getFragmentManager());
        // The success event, carrying the platform, is posted as soon as the dialog is shown, not
        // when it is confirmed.
        bindSuccess(platform);
    }

    private static void bindSuccess(ThirdAuth.Platform platform) {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_BIND_ACCOUNT_SUCCESS, platform);
    }

    public static void showUnbindSuccessDialog(ThirdAuth.Platform platform, View.OnClickListener clickListener) {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setIconRes(R.drawable.ic_unbind);
        builder.setTitle(AppConfig.getApplication().getString(R.string.unbind_success_dialog_title));
        builder.setConfirmTitleRes(R.string.dialog_sure);
        builder.setConfirmClickListener(clickListener);
        builder.show3(APPConfig.getFragmentManager());
    }

    public static void showSendBindEmail(View.OnClickListener confirmClickListener, String email) {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setIconRes(R.drawable.ic_bind_sure);
        String source = AppConfig.getApplication().getString(R.string.bind_send_confirm_email_success);
        // The message resource must contain %s with text after it. The string is split there and
        // the email is placed between the two parts in its own colour. For example, "Sent to %s,
        // check it" becomes "Sent to ", email, ", check it". If %s is missing or at the end, split
        // returns a single element and strs[1] throws ArrayIndexOutOfBoundsException.
        String[] strs = source.split("%s");
        builder.setMessageText(StringUtils.getHtmlString(strs[0], email, strs[1], AppConstants.TEXT_COLOR, "#6ED56C", AppConstants.TEXT_COLOR));
        builder.setConfirmTitleRes(R.string.dialog_sure);
        builder.setConfirmClickListener(confirmClickListener);
        builder.show3(APPConfig.getFragmentManager());
    }
}
