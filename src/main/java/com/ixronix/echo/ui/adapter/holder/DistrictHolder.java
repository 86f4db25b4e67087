/*
 * A list row that shows either a plain header string or a district entry with its name and code.
 * bindData chooses the style by the runtime type of the item. Clicking a district entry hands its
 * code and name back to the hosting activity as a result and closes that activity. The fragment
 * passed to the constructor is what gives the click listener access to that activity.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MDistrictItem;
import com.garvobex.framwork.BaseFragment;

public class DistrictHolder<D> extends BaseHolder<D> {
    public            TextView leftText;
    public            TextView rightText;

    /**
     * Uses the default item_district layout; the two-argument form takes any layout that has the
     * same two text view ids.
     */
    public DistrictHolder(BaseFragment context) {
        this(context, R.layout.item_district);
    }

    public DistrictHolder(BaseFragment context, @LayoutRes int layoutId) {
        super(View.inflate(AppConfig.getApplication(), layoutId, null));
        this.context = context;
        leftText = (TextView) findView2(R.id.tv_dist_left);
        rightText = (TextView) findView2(R.id.tv_dist_right);
    }


    /**
     * Header style: only the left text shows, at 16sp, in light gray on the echo_bg background.
     * bindDualText sets the same visibility, background, color and size properties, so a reused
     * row is fully restyled whichever kind it shows next.
     */
    public void bindSingleText(String text) {
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        itemView.setBackgroundColor(getColor2(R.color.echo_bg));
        leftText.setTextColor(getColor2(R.color.text_color_light_light_gray));
        leftText.setTextSize(16);
        leftText.setText(text);
    }

    /**
     * Entry style: both texts show on a white background, with the left text at 13sp in dark gray.
     * The right text keeps the color and size set by the layout.
     */
    public void bindDualText(String left, String right) {
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        itemView.setBackgroundColor(getColor2(R.color.white));
        leftText.setTextColor(getColor2(R.color.text_color_dark_gray));
        leftText.setTextSize(13);
        leftText.setText(left);
        rightText.setText(right);
    }

    public TextView getRightText() {
        return rightText;
    }

    @Override
    public void bindData(D data) {
        super.bindData(data);
        // The base class still receives a null item, but nothing else changes, so the views keep
        // what the previous binding showed.
        if (data == null) return;
        if (data instanceof String) {
            bindSingleText(((String)data));
        }
        // An item that is neither a String nor an MDistrictItem is passed to the base class and
        // otherwise ignored.
        if (data instanceof MDistrictItem) {
            final MDistrictItem item = (MDistrictItem) data;
            bindDualText(item.getName(), item.getCode());
            // The listener captures this binding's item, and each rebind replaces it. The result
            // extras are "key_dist" for the code and "key_country" for the name, returned with
            // RESULT_OK.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("key_dist", item.getCode());
                intent.putExtra("key_country", item.getName());
                context.getActivity().setResult(Activity.RESULT_OK, intent);
                context.getActivity().finish();
            });
        }
    }

    /**
     * Sets or clears the left compound drawable of the left text. Neither bind method resets it,
     * so callers must set it for every row.
     */
    public void setHotIcon(boolean hot) {
        if (hot) {
            leftText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hot_gray_small, 0, 0, 0);
        } else {
            leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
