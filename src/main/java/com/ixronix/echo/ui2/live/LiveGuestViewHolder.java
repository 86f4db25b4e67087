/*
 * Binds one MActor into a guest row. onBind stores the actor and position, fills the avatar and
 * name, then runs three refresh steps: coins, info visibility and selection. Those refresh steps
 * read the stored actor, so the owner can call them again later without a full rebind. setSelect
 * writes the choice into the actor itself, so a row bound again later shows the same selection.
 */
package com.ixronix.echo.ui2.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.ui.widget.BaseRecyclerAdapter;

/**
 * One guest in the live guest row: avatar, name and gift coins, the selection frame and the
 * triangle that points at the open gift panel. The "all guests" placeholder (empty id) shows the
 * fixed all-guests icon. The row's name and coins follow the actor's visibility field.
 */
public class LiveGuestViewHolder extends BaseRecyclerAdapter.BaseViewHolder<MActor> {
    /**
     * Public so the adapter can read the bound actor and position back from the holder. It is also
     * what every refresh method reads.
     */
    public MActor mData;
    public int mItemPosition;

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView coinsView;
    private final View selectedView;
    private final View triangleView;
    /**
     * May stay null. The triangle then shows whenever the row is selected.
     */
    private LiveHorizontalGuestAdapter adapter;

    public LiveGuestViewHolder(View itemView) {
        super(itemView);
        avatarView = findViewById(R.id.live_guest_avatar_iv);
        nameView = findViewById(R.id.live_guest_name_tv);
        coinsView = findViewById(R.id.coin_count_tv);
        selectedView = findViewById(R.id.rl_selected_container);
        triangleView = findViewById(R.id.iv_triangle);
    }

    public void setAdapter(LiveHorizontalGuestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBind(MActor actor) {
        mData = actor;
        // Taken from the base class's position before the null check, so the position is kept even
        // for a null actor.
        mItemPosition = position;
        // A null actor leaves every view showing whatever the holder last bound.
        if (actor == null) {
            return;
        }
        if (avatarView != null) {
            if (TextUtils.isEmpty(actor.getId())) {
                avatarView.setImageResource(R.drawable.ic_all_guests_gray);
            } else {
                loadImage(actor.getAvatar(), avatarView);
            }
        }
        if (nameView != null) {
            nameView.setText(actor.getName());
        }
        // Selection is refreshed last, after the data it reads has been stored.
        updateCoinsUI();
        setInfoVisibility();
        refreshSelection();
    }

    public void updateCoinsUI() {
        if (coinsView != null && mData != null) {
            coinsView.setText(String.valueOf(mData.getGift_coins()));
        }
    }

    /**
     * Applies the actor's visibility field to the name and the coins.
     */
    public void setInfoVisibility() {
        if (mData == null) {
            return;
        }
        if (nameView != null) {
            nameView.setVisibility(mData.visibility);
        }
        if (coinsView != null) {
            // The placeholder's coins are INVISIBLE rather than GONE, so the row keeps the same
            // height and spacing as a real guest's row.
            coinsView.setVisibility(TextUtils.isEmpty(mData.getId()) ? View.INVISIBLE : mData.visibility);
        }
    }

    public void setSelect(boolean selected) {
        if (mData != null) {
            mData.setIsSelected(selected);
            refreshSelection();
        }
    }

    private void refreshSelection() {
        boolean selected = mData != null && mData.isSelected();
        if (selectedView != null) {
            selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        if (triangleView != null) {
            // For example, with the row selected and no adapter set, the triangle shows; if the
            // adapter's isTriangleShow returns false, it is hidden. INVISIBLE keeps its space in
            // the layout.
            boolean triangle = selected && (adapter == null || adapter.isTriangleShow());
            triangleView.setVisibility(triangle ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
