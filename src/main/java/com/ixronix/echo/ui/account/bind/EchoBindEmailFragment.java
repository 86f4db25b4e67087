/*
 * An email form that works in three modes, chosen by the account passed in the bundle. With no
 * account it is the find-password flow and sends an email code. With an unbound account it binds
 * the entered email. With a bound account it shows the address, restyles the button as unbind and
 * asks for confirmation before unbinding through EchoBindPresenter. Every mode first requires the
 * input to pass StringUtils.isEmail.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.user.MThirdAccount;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoBindPresenter.class)
public class EchoBindEmailFragment extends EchoBaseBindEditFragment<EchoBindPresenter> {

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
    }

    @Override
    public void initView() {
        super.initView();
        // This is the default title; it is replaced below in find-password mode.
        mTopBar.setTitle(R.string.bind_email_title);
        // A null account means no bind target was passed, so this is the find-password flow.
        if (getBind() == null) {
            mTopBar.setTitle(R.string.bind_find_password_title);
            mDescTv.setText(R.string.find_password_by_email_desc);
        } else if (getBind().isBind()) {
            // A 5 dp corner radius, converted to pixels, styles the unbind button.
            Drawable drawable = DrawableUtils.createColorStateDrawable(ViewUtils.dp2Px(5.0F), AppConstants.STATE_NORMAL,
                    AppConstants.STATE_PRESSED);
            ViewUtils.setBackground(mSureTv, drawable);
            mSureTv.setText(R.string.unbind_email_button_text);
            // Prefills the field with the bound account's platform_id.
            mEt.setText(getBind().getPlatform_id());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSureTv) {
            String input = getEmail();

            // The check runs in every mode, including unbind, so even the prefilled value must
            // pass it.
            if (!StringUtils.isEmail(input)) {
                MessageUtil.showMessage(R.string.bind_email_input_error);
                return;
            }

            if (getBind() == null) {
                getPresenter().sendEmailCode(input);
            } else if (!getBind().isBind()) {
                // The second argument is passed as 0.
                getPresenter().bindEmail(input,0);
            } else {
                unbindEmail(input);
            }
        }
    }

    private void unbindEmail(final String email) {

        // Only the confirm click triggers the unbind; both button title resources are given as 0.
        new PromptDialog.Builder()
                .setTitle(getString(R.string.unbind_email_notice))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().unbindEmail(email);
                    }
                })
                .setConfirmTitleRes(0)
                .setCancelTitleRes(0)
                .setIconRes(R.drawable.ic_bind_warning)
                .show3(getFragmentManager());


    }

    public static void open(Context ctx, MThirdAccount account) {
        Bundle bundle = new Bundle();
        // The account is stored under the key "EchoBindEmailFragmentEmailBind"; passing null opens
        // the find-password mode.
        bundle.putSerializable("EchoBindEmailFragmentEmailBind", account);
        EchoFragmentContainerActivity.open(ctx, EchoBindEmailFragment.class, bundle);
    }

    @Override
    protected String getEmail() {
        // Trimmed so that surrounding spaces do not fail the email check.
        String input = mEt.getText().toString().trim();
        return input;
    }
}
