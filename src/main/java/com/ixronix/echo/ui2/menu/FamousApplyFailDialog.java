/*
 * Dialog shown after a famous-person application fails, offering to apply again or to cancel.
 * showDialog stores the user id in a static field and saves a true flag under that id in the
 * default preferences. It then shows a new instance that ignores outside touches. Every
 * dismissAllowingStateLoss saves the same flag again. The apply button reads the current account's
 * request status to choose between opening FamousPersonGuideActivity and showing a one-week limit
 * notice.
 */
package com.ixronix.echo.ui2.menu;

import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.ui2.famous.FamousPersonGuideActivity;

public class FamousApplyFailDialog extends EchoDialogFragment {
    private TextView mTvApplyAgain;
    private TextView mTvCancle;
    /**
     * Static so showDialog can pass the id to the instance it creates; it holds the last id given
     * and is shared by all instances.
     */
    private static String mUserId;

    @Override
    protected int layoutRes() {
        return R.layout.dialog_famous_fail_layout;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void initViews() {
        // The apply button uses the tv_continue_buy_vip id from this layout.
        mTvApplyAgain = (TextView) findViewById(R.id.tv_continue_buy_vip);
        mTvCancle = (TextView) findViewById(R.id.tv_cancel);
        mTvApplyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MAccount account = EchoUtils.getCurrentAccount();
                // A null status is handled like "1": open the guide and dismiss. A non-null value
                // other than "1" or "0" does nothing and leaves the dialog open.
                if (account.getRequest_famous_status() != null) {
                    if ("1".equals(account.getRequest_famous_status())) {
                        //可以再次申请
                        FamousPersonGuideActivity.showActivity(getContext(),FamousPersonGuideActivity.class,null);
                        dismissAllowingStateLoss();
                    } else if ("0".equals(account.getRequest_famous_status())) {
                        //一周内只能申请
                        dismissAllowingStateLoss();
                        try {
                            Spanned spanned = StringUtils.getHtmlString(getString(R.string.famous_apply_limit_in_one_week), AppConstants.HTML_COLOR);
                            EchoCommonDialog.showFromContext((IContext) getActivity(),
                                    R.drawable.ic_dialog_charge_fail, null, spanned,
                                    null, R.string.certain, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    FamousPersonGuideActivity.showActivity(getContext(),FamousPersonGuideActivity.class,null);
                    dismissAllowingStateLoss();
                }
            }
        });

        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Because the override sits here, every close path, cancel included, saves the flag under
        // mUserId.
        super.dismissAllowingStateLoss();
        PrefsHelper.getDefault().save(mUserId, true);
    }

    /**
     * The flag is saved before the dialog is shown, so it is set even if the dialog never closes
     * through dismissAllowingStateLoss; the fragment tag is an empty string.
     */
    public static void showDialog(FragmentManager fm,String userId){
        mUserId = userId;
        PrefsHelper.getDefault().save(userId, true);
        FamousApplyFailDialog dialog  = new FamousApplyFailDialog();
        dialog.show(fm,"");
    }
}
