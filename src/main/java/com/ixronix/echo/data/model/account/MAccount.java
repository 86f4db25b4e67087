package com.ixronix.echo.data.model.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixronix.echo.utils.AccountViewHelper;

import org.json.JSONObject;

/**
 * The account of the older data model. It is the same account as the current one and carries all
 * of its fields; the older responses read it from their JSON nodes with getAccount, and the older
 * views let it set its own badges (through AccountViewHelper).
 */
public class MAccount extends com.ixronix.echo.data.model2.account.MAccount {

    private static final Gson GSON = new Gson();

    /**
     * The account described by json, or null for a null node.
     */
    public static MAccount getAccount(JSONObject json) {
        return json == null ? null : GSON.fromJson(json.toString(), MAccount.class);
    }

    /**
     * Shows the VIP and famous badges of this account in the two icons.
     */
    public void setVipAndFamous(ImageView vipIcon, ImageView famousIcon) {
        AccountViewHelper.setBadgeIcons(this, vipIcon, famousIcon);
    }

    /**
     * Shows the badges and colours the name: the VIP colour, else the given colour resource.
     */
    public void setVipAndFamous(ImageView vipIcon, ImageView famousIcon, TextView name, int normalTextColor) {
        AccountViewHelper.setBadgesAndNameColorWithFallback(this, vipIcon, famousIcon, name, normalTextColor);
    }

    /**
     * The round VIP icon of this account's class, or 0 for none.
     */
    public int getVipRoundIcon() {
        return AccountViewHelper.getCircleVipIconRes(this);
    }

    /**
     * Fills the famous person block: its icon, the two type titles and the job title; the block is
     * hidden for other users.
     */
    public void setFamousPersonInfo(LinearLayout layout, LinearLayout innerLayout, ImageView icon, TextView type,
                                    TextView subType, TextView des) {
        if (!isFamous() && !isEnterprice()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        innerLayout.setVisibility(View.VISIBLE);
        AccountViewHelper.setFamousBadge(this, null, innerLayout, icon);
        type.setText(famous_type_title == null ? "" : famous_type_title);
        subType.setText(famous_sub_type_title == null ? "" : famous_sub_type_title);
        des.setText(TextUtils.isEmpty(job_title) ? "" : job_title);
    }
}
