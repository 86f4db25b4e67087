/*
 * Drop-down menu adapter that builds one account header row followed by fixed menu rows taken from
 * two parallel resource arrays. getCount adds one to the array length. getView maps each position
 * p above zero to index p - 1 in both arrays, while position 0 shows the signed-in account's
 * avatar and name. Each row is inflated fresh and then sized, rounded and badged by its position,
 * so any change to the arrays must keep both the same length.
 */
package com.ixronix.echo.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.widget.RoundAngleImageView;

public class MenuAdapter extends BaseListAdapter {

    public MenuAdapter(Context context) {
        super(context);
    }

    private android.content.res.Resources getResources() {
        return context.getResources();
    }

    @Override
    public com.google.gson.reflect.TypeToken getTypeToken() {
        // The menu rows are fixed arrays, so there is no list to cache.
        return null;
    }

    /**
     * Parallel to menuTitles: entry i is the icon for row i + 1.
     */
    int[] menuIcons = new int[] { R.drawable.menu_news, R.drawable.menu_channel,
            R.drawable.menu_channel, R.drawable.menu_like, R.drawable.menu_friends, R.drawable.menu_member,
            R.drawable.menu_setting };

    int[] menuTitles = new int[] { R.string.news_gray, R.string.channel_gray, R.string.offline_manager,
            R.string.like, R.string.friends_gray, R.string.vip_center, R.string.setting_gray };

    /**
     * Example: with seven entries getCount is 8. Position 3 reads menuTitles[2], offline_manager,
     * and gets a green badge, while position 7 reads setting_gray and hides its divider line.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_drop_menu, null);
        TextView nameText = (TextView)v.findViewById(R.id.name);
        ImageView icon = (ImageView)v.findViewById(R.id.icon);
        // The icon view is expected to be a RoundAngleImageView; the cast lets rows switch between
        // rounded and unrounded corners.
        RoundAngleImageView topImage = (RoundAngleImageView)icon;
        TextView num = (TextView)v.findViewById(R.id.num);
        if (0 == position) {
            MAccount account = EchoCommon.getAccount();
            // With no account, the header keeps the image and name set in the layout.
            if (account != null) {
                loadImage(account.getAvatar_100(),icon,R.drawable.pic_default_200_200);
            	nameText.setText(account.name);
            }
            topImage.setRoundHeight(getResources().getDimensionPixelSize(R.dimen.top_image_w_h_half));
            topImage.setRoundWidth(getResources().getDimensionPixelSize(R.dimen.top_image_w_h_half));
        } else {
            nameText.setText(menuTitles[position - 1]);
            icon.setImageResource(menuIcons[position - 1]);
            topImage.setRoundHeight(0);
            topImage.setRoundWidth(0);
        }

        // Rows 1 and 3 show a count badge, red and green respectively. The last row drops its
        // divider instead, and each remaining row hides the badge.
        if (1 == position) {
            num.setVisibility(View.VISIBLE);
            num.setBackgroundResource(R.drawable.menu_red_num_bg);
        } else if (3 == position) {
            num.setVisibility(View.VISIBLE);
            num.setBackgroundResource(R.drawable.menu_green_num_bg);
        } else if (position == getCount() - 1) {
            v.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            num.setVisibility(View.GONE);
        }

        // Menu rows get the common item height, an icon narrowed by one padding unit and shifted
        // right by it, and a divider inset seven units from the left. The header row is taller,
        // with a square icon whose corners are rounded by icon_half and a divider inset one unit
        // on each side.
        if (position != 0) {
            v.findViewById(R.id.head_layout).getLayoutParams().height = getResources().getDimensionPixelSize(
                    R.dimen.item_h_for_all);
            icon.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.icon) - DeviceInfo.paddingUnit;
            icon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            topImage.setRoundWidth(0);
            topImage.setRoundHeight(0);

            icon.setPadding(DeviceInfo.paddingUnit, 0, 0, 0);

            ((RelativeLayout.LayoutParams)v.findViewById(R.id.line).getLayoutParams()).setMargins(
                    DeviceInfo.paddingUnit * 7,
                    0,
                    DeviceInfo.paddingUnit,
                    0);
        } else {

            v.findViewById(R.id.head_layout).getLayoutParams().height = getResources().getDimensionPixelSize(
                    R.dimen.menu_item_w);
            icon.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.icon);
            icon.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.icon);

            topImage.setRoundWidth(getResources().getDimensionPixelOffset(R.dimen.icon_half));
            topImage.setRoundHeight(getResources().getDimensionPixelOffset(R.dimen.icon_half));

            icon.setPadding(0, 0, 0, 0);
            ((RelativeLayout.LayoutParams)v.findViewById(R.id.line).getLayoutParams()).setMargins(DeviceInfo.paddingUnit,
                    0,
                    DeviceInfo.paddingUnit,
                    0);
        }
        return v;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @SuppressLint({"ParserError","WrongViewCast","ResourceAsColor"})
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // one extra row for the account header
        return menuIcons.length + 1;
    }

}
