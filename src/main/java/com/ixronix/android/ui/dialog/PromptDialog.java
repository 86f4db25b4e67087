/*
 * General prompt dialog with optional icon, title, message, cancel and confirm buttons, close icon
 * and, in edit mode, a password field. Callers fill a Builder and call show(manager, builder) or
 * an overload; show packs plain values into the arguments and keeps listeners and the styled
 * message in fields, then adds the fragment. During creation viewRes() picks the layout from the
 * edit mode, initViews binds the views and getArgs applies the arguments. Both buttons go through
 * wrappers that call the caller's listener and then dismiss; confirm first checks the password
 * when one was given.
 */
package com.ixronix.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.lib.PluginManager;
import com.ixronix.manager.ImageManager;
import com.ixronix.res.R;

public class PromptDialog extends BasePromptDialog {

    private static final String EXTRA_CONFIRM_TITLE = "EXTRA_CONFIRM_TITLE";
    private static final String EXTRA_CANCEL_TITLE = "EXTRA_CANCEL_TITLE";

    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private EditText mEt;
    private android.widget.ImageView mIvIcon;

    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mConfirmClickListener;
    private DialogInterface.OnDismissListener mOnDismissListener;


    /**
     * Styled message kept outside the arguments; when set it takes priority over the plain message
     * string.
     */
    private CharSequence mMessage;
    private String mPlugin;
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // 加插密文本框,判断逻辑
            String password = getArguments().getString("password");
            // The check runs only when a password argument exists and the edit field is visible:
            // the typed text goes through DigestUtils.md5String and is compared with the stored
            // value verbatim. On mismatch a toast appears, no listener is called and the dialog
            // stays open.
            if (!TextUtils.isEmpty(password) && mEt.isShown()) {
                String pass = DigestUtils.md5String(mEt.getText().toString());
                if (!password.equals(pass)) {
                    ToastUtils.show(getActivity(), R.string.password_error);
                    return;
                }
            }
            if (mConfirmClickListener != null) {
                // The EditText rides on the clicked view's tag so the caller's listener can read
                // the entered text.
                v.setTag(mEt);
                mConfirmClickListener.onClick(v);
            }
            // Dismissal follows the listener whether or not one was set.
            finish();
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(v);
            }
            finish();
        }
    };

    public static PromptDialog show(final FragmentManager manager, final int icon, final String title, final String message) {
        return show(manager, icon, title, message, 0);
    }

    public static PromptDialog show(final FragmentManager manager, final int icon, final String title, final String message, View.OnClickListener onClickListener) {
        return show(manager, icon, title, message, 0, onClickListener);
    }

    public static PromptDialog show(final FragmentManager manager, final int icon, final String title, final String message, @StringRes final int alertButtonRes) {
        // setCancelTitleRes(-1) asks for a resource that does not exist; the NotFoundException is
        // caught, cancelTitle stays null and getArgs hides the cancel button. An alertButtonRes of
        // 0 becomes R.string.common_ok.
        return show(manager, new Builder().setIconRes(icon).setTitle(title).setMessage(message).setCancelTitleRes(-1).setConfirmTitleRes(alertButtonRes));
    }

    public static PromptDialog show(final FragmentManager manager, final int icon, final String title, final String message, @StringRes final int alertButtonRes,
                                    View.OnClickListener onClickListener) {
        return show(manager, new Builder().setIconRes(icon).setTitle(title).setMessage(message).setCancelTitleRes(-1).setConfirmTitleRes(alertButtonRes)
                .setConfirmClickListener(onClickListener));
    }

    public static PromptDialog show(final FragmentManager manager, final Builder alertBuilder) {
        if (alertBuilder == null) {
            return null;
        }

        final PromptDialog fragment = new PromptDialog();
        Bundle args = new Bundle();
        args.putInt("EXTRA_INT", alertBuilder.iconRes);
        args.putInt("EXTRA_INT1", alertBuilder.gravity);
        args.putString("EXTRA_STRING2", alertBuilder.iconUrl);
        // The title is stored even when empty: null later hides the title view, while an empty
        // string leaves it visible with no text.
        args.putString("EXTRA_TITLE", alertBuilder.title);
        // An empty message is not stored at all, so getArgs reads null and hides the message view.
        if (!TextUtils.isEmpty(alertBuilder.message)) {
            args.putString("EXTRA_STRING", alertBuilder.message);
        }
        args.putString(EXTRA_CANCEL_TITLE, alertBuilder.cancelTitle);
        args.putString(EXTRA_CONFIRM_TITLE, alertBuilder.confirmTitle);
        args.putBoolean("EXTRA_BOOLEAN", alertBuilder.showCloseButton);
        args.putString("plugin", alertBuilder.plugin);
        args.putInt("EXTRA_INT2", alertBuilder.editMode);
        args.putString("password", alertBuilder.password);
        // 修改dialog底部确认按钮背景色
        args.putInt("EXTRA_CONFIRM_BUTTON_BG", alertBuilder.confirmButtonBg);
        fragment.setArguments(args);
        // These live only in fields and are lost if the system recreates the fragment, which is
        // why onSaveInstanceState checks them.
        fragment.mMessage = alertBuilder.messageText;
        fragment.mCancelClickListener = alertBuilder.cancelClickListener;
        fragment.mConfirmClickListener = alertBuilder.confirmClickListener;
        fragment.mOnDismissListener = alertBuilder.onDismissListener;
        fragment.isCancelOnTouchOutside = alertBuilder.cancelOnTouchOutside;
        fragment.show(manager, fragment.TAG());

        return fragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected int viewRes() {
        // 夫带加入密码框的布局
        return getArguments().getInt("EXTRA_INT2") == 0 ? R.layout.dialog_charge_prompt : R.layout.dialog_charge_prompt_edit;
    }

    @Override
    protected void initViews() {
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMessage = findViewById(R.id.tv_message);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mEt = findViewById(R.id.et);
        // getArgs comes after every lookup because it writes to all of these views.
        getArgs();
    }

    /**
     * Null until initViews has run.
     */
    public EditText getEt() {
        return mEt;
    }

    void getArgs() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String plugin = args.getString("plugin");
        // A plugin name switches icon loading to that plugin's resources.
        boolean hasPlugin = !TextUtils.isEmpty(plugin);

        boolean isClose = args.getBoolean("EXTRA_BOOLEAN");
        if (isClose) {
            mIvClose.setVisibility(View.VISIBLE);
        }
        int icon = args.getInt("EXTRA_INT");
        if (icon != 0) {
            if (hasPlugin) {
                // The icon id is resolved in the plugin's own context; any failure is swallowed
                // and the icon keeps its layout default.
                try {
                    Context context = PluginManager.getPluginApp(plugin);
                    Drawable drawable = context.getResources().getDrawable(icon);
                    mIvIcon.setImageDrawable(drawable);
                } catch (Exception e) {
                }
            } else {
                mIvIcon.setImageResource(icon);
            }
        } else {
            // Icon id 0 hides the icon, but a non-empty iconUrl below makes it visible again and
            // loads that URL into it.
            mIvIcon.setVisibility(View.GONE);
        }
        int gravity = args.getInt("EXTRA_INT1");
        // Gravity, CENTER by default in the Builder, applies to the message text only.
        mTvMessage.setGravity(gravity);
        String iconUrl = args.getString("EXTRA_STRING2");
        if (!TextUtils.isEmpty(iconUrl)) {
            mIvIcon.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadImage(iconUrl, mIvIcon);
        }
        String title = args.getString("EXTRA_TITLE");
        if (title != null) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        // The styled mMessage is used first; only without it is the plain string argument read,
        // and a missing one hides the view.
        if (mMessage != null) {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(mMessage);
        } else {
            String message = args.getString("EXTRA_STRING");
            if (message == null) {
                mTvMessage.setVisibility(View.GONE);
            } else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(message);
            }
        }

        String cancelTitle = args.getString(EXTRA_CANCEL_TITLE);
        // An empty or null caption hides the cancel button, but its wrapper listener is still
        // attached below.
        if (TextUtils.isEmpty(cancelTitle)) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(cancelTitle);
        }

        // The wrapper is attached even without a caller listener, so the button still dismisses.
        if (cancelClickListener != null) {
            mBtnCancel.setOnClickListener(cancelClickListener);
        }

        String confirmTitle = args.getString(EXTRA_CONFIRM_TITLE);
        if (!TextUtils.isEmpty(confirmTitle)) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setText(confirmTitle);
            // A non-zero background resource replaces the confirm button's layout background; 0
            // keeps the layout's own.
            if (args.getInt("EXTRA_CONFIRM_BUTTON_BG") != 0) {
                mBtnConfirm.setBackgroundResource(args.getInt("EXTRA_CONFIRM_BUTTON_BG"));
            }
        } else {
            mBtnConfirm.setVisibility(View.GONE);
        }

        if (okClickListener != null) {
            mBtnConfirm.setOnClickListener(okClickListener);
        }
    }

    private void finish() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Caller listeners and the styled message are not in the arguments, so if any is set the
        // fragment is saved as non-dialog rather than shown again without them.
        if (mCancelClickListener != null || mConfirmClickListener != null || mOnDismissListener != null || mMessage != null) {
            setShowsDialog(false);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the caller's listeners at destroy drops the references they hold.
        mCancelClickListener = null;
        mConfirmClickListener = null;
    }


    public static Builder build() {
        return new Builder();
    }


    /**
     * Defaults: no close icon, outside taps dismiss, centred message, icon id 0 (hidden) and edit
     * mode 0 (plain layout).
     */
    public static class Builder {

        int iconRes;
        String iconUrl;
        int confirmButtonBg;
        String message;
        String title;
        boolean showCloseButton = false;
        boolean cancelOnTouchOutside = true;
        int gravity = Gravity.CENTER;
        View.OnClickListener cancelClickListener;
        View.OnClickListener confirmClickListener;
        String cancelTitle;
        String confirmTitle;
        private DialogInterface.OnDismissListener onDismissListener;
        String plugin;
        CharSequence messageText;
        private String password;
        private int editMode;

        public Builder setIconRes(final int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setIconUrl(final String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setTitleRes(final int titleRes) {
            // Resource ids are resolved at once through the application, so the string, not the
            // id, goes into the arguments.
            title = getString2(titleRes);
            return this;
        }

        public Builder setMessageRes(final int messageRes) {
            message = getString2(messageRes);
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(final String message) {
            this.message = message;
            return this;
        }

        public Builder setGravity(final int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPlugin(final String plugin) {
            this.plugin = plugin;
            return this;
        }

        public Builder setMessageText(final CharSequence messageText) {
            this.messageText = messageText;
            return this;
        }

        public Builder setConfirmTitleRes(@StringRes final int confirmTitle) {
            // 0 selects R.string.common_ok; an id that does not resolve is caught and printed,
            // leaving confirmTitle as it was.
            int title = confirmTitle == 0 ? R.string.common_ok : confirmTitle;
            try {
                this.confirmTitle = getString2(title);
            } catch (Resources.NotFoundException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return this;
        }

        public Builder setConfirmButtonBg(int bgRes) {
            this.confirmButtonBg = bgRes;
            return this;
        }

        public Builder setCancelTitleRes(@StringRes final int cancelTitle) {
            // 0 selects R.string.cancel; an unresolvable id such as -1 leaves cancelTitle as it
            // was, which on a fresh builder means no cancel button.
            int title = cancelTitle == 0 ? R.string.cancel : cancelTitle;
            try {
                this.cancelTitle = getString2(title);
            } catch (Resources.NotFoundException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return this;
        }

        public Builder setCancelTitle(final String cancelTitle) {
            this.cancelTitle = cancelTitle;
            return this;
        }

        public Builder setPassword(final String password) {
            // Must be in the form DigestUtils.md5String produces, since the confirm check compares
            // that digest of the typed text with this value.
            this.password = password;
            return this;
        }

        public Builder setShowCloseButton(final boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public Builder setCancelClickListener(final View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setConfirmClickListener(final View.OnClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setCancelOnTouchOutside(final boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setConfirmTitle(final String confirmTitle) {
            this.confirmTitle = confirmTitle;
            return this;
        }

        public Builder setEditMode(final int editMode) {
            // 0 keeps the plain layout; any other value switches to the layout with the password
            // field.
            this.editMode = editMode;
            return this;
        }

        public PromptDialog show3(final FragmentManager manager) {
            return PromptDialog.show(manager, this);
        }

        public String getString2(final int string) {
            // Resolves against the application from AppProxy, so no Activity is needed; an unknown
            // id throws Resources.NotFoundException.
            return AppProxy.getApp().getString(string);
        }

    }
}
