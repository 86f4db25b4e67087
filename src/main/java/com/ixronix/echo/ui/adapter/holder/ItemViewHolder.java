/*
 * Pairs a tab's views with its type, image resource, tag and fragment, and drives its selected
 * state and badge. The setters chain by returning this. setImage must run before isSelected,
 * setSelected or refreshImage, because all of them use imageView. The count text and the badge
 * container act as alternatives: showing one hides the other.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.comm.EchoUtils;

/**
 * Holds the views of one tab item: its icon, badge count text and badge container.
 */
public class ItemViewHolder {
    public View itemView;
    public ImageView imageView;
    public View badgeContainer;
    public TextView badgeText;
    public EchoUtils.TabType type;
    public int state = 0;
    public int imageRes;
    public String tag;
    public LibFragment fragment;

    public ItemViewHolder(View itemView, EchoUtils.TabType tapType, int state, int imageRes, String tag, LibFragment fragment) {
        this.itemView = itemView;
        this.type = tapType;
        // Tagging the view with this holder lets a shared click listener get the holder back from
        // the clicked view.
        this.itemView.setTag(this);
        this.state = state;
        this.imageRes = imageRes;
        this.tag = tag;
        this.fragment = fragment;
    }

    public ItemViewHolder setImage(ImageView imageView) {
        this.imageView = imageView;
        imageView.setImageResource(imageRes);
        return this;
    }

    public ItemViewHolder setBadgeText(TextView badgeText) {
        this.badgeText = badgeText;
        return this;
    }

    public ItemViewHolder setBadgeContainer(View badgeContainer) {
        this.badgeContainer = badgeContainer;
        return this;
    }

    public boolean isSelected() {
        return imageView.isSelected();
    }

    public void setSelected(boolean selected) {
        imageView.setSelected(selected);
    }

    public void setBadgeCount(int count) {
        if (badgeText == null) return;

        // Zero or negative hides the text; 7 shows "7" and 150 shows "99+". Showing a count also
        // hides the badge container.
        if (count <= 0) {
            badgeText.setVisibility(View.GONE);
        } else {
            String badge = (count > 99) ? "99+" : (count + "");
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(badge);
            hideBadge();
        }
    }

    public void showBadge() {
        if (badgeContainer != null) {
            badgeContainer.setVisibility(View.VISIBLE);
        }

        // Passing 0 hides the count text, so the container appears on its own.
        setBadgeCount(0);
    }

    public void hideBadge() {
        if (badgeContainer != null && badgeContainer.getVisibility() != View.GONE) {
            badgeContainer.setVisibility(View.GONE);
        }
    }

    public void resetBadge() {
        setBadgeCount(0);
        hideBadge();
    }

    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void refreshImage() {
        // Reapplies imageRes, so changing imageRes and then calling this updates the icon.
        setImage(imageView);
    }
}
