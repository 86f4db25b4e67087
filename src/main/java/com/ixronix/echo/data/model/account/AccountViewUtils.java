/*
 * Shows an account's VIP and famous badges in the older menu's badge block, leaving all the work
 * to the shared helper, which also takes the block's layout.
 */
package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.model2.account.MAccount;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.utils.AccountViewHelper;

/**
 * The badge block of the older menu, set through AccountViewHelper.
 */
public class AccountViewUtils {

    public static void setVipAndFamous(com.ixronix.echo.data.model2.account.MAccount user, ImageView vipIcon,
                                       View famousLayout, ImageView famousIcon) {
        AccountViewHelper.setFamousBadge(user, vipIcon, famousLayout, famousIcon);
    }
}
