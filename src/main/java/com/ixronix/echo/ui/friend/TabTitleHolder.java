/*
 * Builds the view for one tab title from a layout with an optional icon, the title text and two
 * badges: a number badge and a plain dot. The constructor applies the selected state once to every
 * child and hides both badges. The show and hide methods then toggle each badge on its own, and
 * getView returns the inflated root for the tab.
 */
package com.ixronix.echo.ui.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;

public class TabTitleHolder {
    private View rootView;
    private TextView numRedPointView;
    private TextView titleView;
    private ImageView dotRedPointView;

    public TabTitleHolder(int iconRes, String title, boolean isSelect, ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_title_red_point, parent, false);

        ImageView iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        // A resource id of zero or below hides the icon.
        if (iconRes > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setSelected(isSelect);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setSelected(isSelect);
        titleView.setText(title);

        numRedPointView = (TextView) rootView.findViewById(R.id.tv_red_point_with_num);
        numRedPointView.setSelected(isSelect);
        numRedPointView.setText(title);

        dotRedPointView = (ImageView) rootView.findViewById(R.id.iv_red_point_no_num);
        dotRedPointView.setSelected(isSelect);
        dotRedPointView.setVisibility(View.INVISIBLE);

        // The number badge starts GONE and takes no space. hideNumRedPoint makes it INVISIBLE, so
        // once it has been shown and hidden it keeps its space, as the dot always does.
        numRedPointView.setVisibility(View.GONE);
    }

    public void hideRedDot() {
        dotRedPointView.setVisibility(View.INVISIBLE);
    }

    public void showRedDot() {
        dotRedPointView.setVisibility(View.VISIBLE);
    }

    public void hideNumRedPoint() {
        numRedPointView.setVisibility(View.INVISIBLE);
    }

    public void showNumRedPoint(String num) {
        numRedPointView.setVisibility(View.VISIBLE);
        numRedPointView.setText(num);
    }

    public View getView() {
        return rootView;
    }
}
