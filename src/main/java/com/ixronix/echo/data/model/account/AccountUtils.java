package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.model2.account.MAccount;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.utils.AccountViewHelper;

/**
 * Account views of the older screens, set through AccountViewHelper.
 */
public class AccountUtils {

    /**
     * The follow button: hidden for the current user, else the follow or followed icon.
     */
    public static void setFollowUI(ImageView followIv, com.ixronix.echo.data.model2.account.MAccount account) {
        AccountViewHelper.setFollowIcon(followIv, account, R.drawable.add_user, R.drawable.added_user);
    }

    public static void setVipAndFamous(com.ixronix.echo.data.model2.account.MAccount account, ImageView vipIcon,
                                       ImageView famousIcon) {
        AccountViewHelper.setBadgeIcons(account, vipIcon, famousIcon);
    }

    /**
     * The badges, and the name in the VIP colour.
     */
    public static void setVipAndFamous(com.ixronix.echo.data.model2.account.MAccount account, ImageView vipIcon,
                                       ImageView famousIcon, TextView name) {
        AccountViewHelper.setBadgesAndNameColor(account, vipIcon, famousIcon, name);
    }
}
