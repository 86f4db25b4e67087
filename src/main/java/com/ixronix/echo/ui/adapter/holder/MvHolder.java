/*
 * Shows one MV card with cover, name and intro. A tap on the card opens the MV player for the
 * bound item. applyStyle() switches the card to the repost background and adds 8 dp padding to the
 * text.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;

public class MvHolder extends BaseHolder<MMv> {

    private ImageView coverView;
    private TextView  nameView;
    private TextView  introView;

    public MvHolder(LibFragment context, View itemView) {
        super(itemView);
        setContext(context);

        nameView = findView2(R.id.tv_mv_name);
        introView = findView2(R.id.tv_mv_intro);
        coverView = findView2(R.id.iv_mv);

        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(final MMv mv) {
        super.bindData(mv);
        // A null MV hides the card and leaves the previous text and cover in place.
        if (mv == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            nameView.setText(mv.getName());
            introView.setText(mv.getInfo());
            loadImage(mv.getCover_url(), coverView, R.drawable.img_loading_placeholder_lan);
        }
    }

    /**
     * Converted from dp to pixels once, when the class is loaded.
     */
    private static final int PADDING = ViewUtils.dp2Px(8.0F);

    public void applyStyle() {
        itemView.setBackgroundResource(R.drawable.bg_item_repost);
        nameView.setPadding(PADDING, 0, PADDING, 0);
        introView.setPadding(PADDING, 0, PADDING, PADDING);
    }

    @Override
    public void onClick(View view) {
        // The view is briefly disabled before anything else, so a quick second tap is absorbed
        // even when no MV is bound.
        disableBriefly(view);
        if (getItem2() == null) return;

        if (view == itemView) {
            EchoMvPlayActivity.open(context.getActivity(), getItem2());
        }
    }
}
