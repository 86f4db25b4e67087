/*
 * Binds one guest avatar and shows or hides the selection overlay from the item's selected flag.
 * Position 0 shows a fixed all-guests icon instead of an avatar. setSelected stores the flag on
 * the model, so a rebind reproduces it.
 */
package com.ixronix.echo.ui2.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.ui.widget.BaseRecyclerAdapter;

public class GuestViewHolder extends BaseRecyclerAdapter.BaseViewHolder<MActor> {

    ImageView avatarView;
    RelativeLayout selectedContainer;
    View view;

    public GuestViewHolder(View itemView) {
        super(itemView);
        view=itemView;
        avatarView = (ImageView) findViewById(R.id.live_guest_avatar_iv);
        selectedContainer = (RelativeLayout) findViewById(R.id.rl_selected_container);
    }

    @Override
    public void onBind(MActor item) {
        // Position 0 always shows the all-guests icon and ignores that item's avatar.
        if (getPosition() == 0) {
            avatarView.setImageResource(R.drawable.ic_all_guests_gray);
            refreshSelection();
        } else {
            // An empty or null avatar URL falls back to the default small picture.
            if (TextUtils.isEmpty(item.getAvatar())) {
                avatarView.setImageResource(R.drawable.pic_default_small);
            } else {
                loadImage(item.getAvatar(), avatarView);
            }
            refreshSelection();
        }
    }

    public void refreshSelection(){
        // Reads data directly, so it needs a bound item.
        if (data.isSelected()){
            selectedContainer.setVisibility(View.VISIBLE);
        }else {
            selectedContainer.setVisibility(View.GONE);
        }
    }
    public void setSelected(boolean selected){
        // Does nothing before an item is bound.
        if (data!=null){
            data.setIsSelected(selected);
            refreshSelection();
        }
    }

}
