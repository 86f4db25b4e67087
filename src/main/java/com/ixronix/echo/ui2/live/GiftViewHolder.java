/*
 * Binds one gift to a row with an icon, a name and a price, where the price reads as the coin
 * amount followed by a localized unit. Text colors follow the style chosen when the holder is
 * built. The dark style makes the name and price black. The light style makes the name white and
 * the price yellow. Any other value leaves the colors as they are.
 */
package com.ixronix.echo.ui2.live;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.ui.widget.BaseRecyclerAdapter;

public class GiftViewHolder extends BaseRecyclerAdapter.BaseViewHolder<MGift> {
    ImageView iconView;
    TextView nameView;
    TextView priceView;

    public static final int STYLE_DARK = 1;
    public static final int STYLE_LIGHT = 2;
    private int textStyle;

    public GiftViewHolder(View itemView, int textStyle) {
        super(itemView);
        this.textStyle = textStyle;
        iconView = (ImageView) findViewById(R.id.iv_gift_icon);
        nameView = (TextView) findViewById(R.id.tv_gift_name);
        priceView = (TextView) findViewById(R.id.tv_gift_price);
    }

    @Override
    public void onBind(MGift data) {
        String p = data.getPic();
        // A null picture URL clears the previous image in a recycled holder.
        if (p != null) {
            loadImage(p, iconView);
        } else {
            iconView.setImageDrawable(null);
        }

        String name = data.getName();
        // A null or empty name leaves the name view's current text unchanged.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        String value = data.getCoins();
        if (value != null) {

            String unit = AppConfig.getApplication().getString(R.string.coins);
            // Example: a value of "50" gives "50 " plus the unit, and the span covers indices 0 to
            // 2, so only the number is drawn at 10 sp.
            SpannableString ss1 = new SpannableString(value + " " + unit);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ViewUtils.sp2Px(10));
            ss1.setSpan(ass, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceView.setText(ss1);
        }

        if (textStyle == STYLE_DARK) {
            nameView.setTextColor(Color.BLACK);
            priceView.setTextColor(Color.BLACK);
        } else if (textStyle == STYLE_LIGHT) {
            nameView.setTextColor(Color.WHITE);
            priceView.setTextColor(Color.YELLOW);
        }
    }
}
