/*
 * Shows one square photo in a three-column photo wall. A label overlay appears when the photo is
 * the cover, and a shade plus pending text appear when it is under review. The size is fixed once
 * per holder in the constructor. setData then hides every overlay before showing the one that
 * applies, so a recycled holder never keeps the previous photo's state. The no-argument
 * constructor gives an instance whose createHolder builds real holders for a parent.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MFamousAlbumResult;
import com.ixronix.echo.ui2.celebrity.FamousAlbumWallFragment;

public class AlbumGridWallHolder extends BaseRVAdapter.BaseViewHolder<MFamousAlbumResult> {
    /**
     * Screen width minus four wall margins, split across three columns. For example, a 1080px
     * screen with a margin of 30 gives (1080 - 120) / 3 = 320 per side. It is computed once, when
     * the class loads.
     */
    public static final int    FAMOUS_WALL_ITEM_SIZE = (ViewUtils.getWidth() - FamousAlbumWallFragment
            .FAMOUS_WALL_MARGIN * 4) / 3;
    @BindView(R.id.famous_photo_iv)
    ImageView    mFamousPhotoIv;
    @BindView(R.id.famous_photo_shade_iv)
    ImageView    mFamousPhotoShadeIv;
    @BindView(R.id.green_label_cover_rl)
    RelativeLayout mGreenLabelCoverRl;
    @BindView(R.id.famous_photo_pending_tv)
    TextView mFamousPhotoPendingTv;

    public AlbumGridWallHolder() {
    }

    public AlbumGridWallHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // setSize writes into the image views' layout params, so those views must already be set
        // by this point.
        setSize();
    }

    @Override
    public void setData(MFamousAlbumResult result) {
        super.setData(result);
        if (result == null) {
            return;
        }
        // Clears all overlays first, because a holder reused from a pending or cover photo would
        // otherwise keep them.
        preCommonControls();
        ImageLoadUtils.loadImage(result.getPic(), mFamousPhotoIv);
        // Cover takes precedence: a result that is both cover and checking shows only the cover
        // label.
        if (result.isCover()) {
            showCoverLabel();
        } else if (result.isChecking()) {
            pending();
        }
    }


    private void preCommonControls() {
        mFamousPhotoPendingTv.setVisibility(View.GONE); // 待审核
        mFamousPhotoShadeIv.setVisibility(View.GONE); // 待审核按钮的背景
        mGreenLabelCoverRl.setVisibility(View.GONE);
    }



    private void pending() {
        mFamousPhotoPendingTv.setVisibility(View.VISIBLE);
        mFamousPhotoShadeIv.setVisibility(View.VISIBLE);
    }

    private void showCoverLabel() {
        mGreenLabelCoverRl.setVisibility(View.VISIBLE);
    }

    private void setSize() {
        // The shade gets the same square size as the photo so that it covers the photo exactly.
        mFamousPhotoIv.getLayoutParams().width = FAMOUS_WALL_ITEM_SIZE;
        mFamousPhotoIv.getLayoutParams().height = FAMOUS_WALL_ITEM_SIZE;
        mFamousPhotoShadeIv.getLayoutParams().width = FAMOUS_WALL_ITEM_SIZE;
        mFamousPhotoShadeIv.getLayoutParams().height = FAMOUS_WALL_ITEM_SIZE;
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new AlbumGridWallHolder(parent, R.layout.item_photo_grid_wall);
    }
}
