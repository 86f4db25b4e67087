/*
 * Binds one group level into a list row. The row shows a "free" label or a "¥" price, the first
 * attached gift as a welfare card, and a status label. Tapping the row opens LevelDetailFragment
 * with the last bound item. The more icon carries that item as its tag, so one listener set
 * through setMoreClickListener can tell rows apart. editStyle swaps the row into an input layout
 * with a price field and an add-welfare area.
 */
package com.ixronix.echo.ui2.group.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.group.MLevelGift;
import com.ixronix.echo.ui2.group.LevelDetailFragment;

public class GroupLevelHolder extends SuperViewHolder<MGroupLevel> {
    public EditText mEtPrice;
    private TextView mTvPrice;
    private TextView mTvPriceLabel;
    private TextView mTvStatus;
    private ImageView mVMore;
    public RelativeLayout mLWelfareItem;
    private ImageView mIvThumb;
    private TextView mTvTitle;
    private TextView mTvContent;
    public RelativeLayout mLAddWelfare;

    /**
     * Looks up no views, so every view field stays null; only the parent-taking constructor
     * inflates item_group_level and wires the fields.
     */
    public GroupLevelHolder() {
        super();
    }

    public GroupLevelHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_level);

        mEtPrice = (EditText) findViewById(R.id.et_price);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPriceLabel = (TextView) findViewById(R.id.tv_price_label);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mVMore = (ImageView) findViewById(R.id.v_more);
        mLWelfareItem = (RelativeLayout) findViewById(R.id.l_welfare_item);
        mIvThumb = (ImageView) findViewById(R.id.iv_thumb);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mLAddWelfare = (RelativeLayout) findViewById(R.id.l_add_welfare);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Guards against a tap on a row that has not been bound yet; the inherited data
                // field is read at click time, so a recycled row opens whichever item it holds
                // now.
                if (data != null) {
                    LevelDetailFragment.show(itemView.getContext(), data, false);
                }
            }
        });
    }

    @Override
    public void setData(MGroupLevel data) {
        // The superclass runs first; renderStatus and the click listener read the inherited data
        // field, not this parameter.
        super.setData(data);
        // The tag lets the shared listener from setMoreClickListener recover the tapped level
        // through v.getTag().
        mVMore.setTag(this.data);
        if (data.isFree()) {
            mLWelfareItem.setVisibility(View.GONE);
            setVisibility(View.VISIBLE,mTvPriceLabel);
            mTvPrice.setText(R.string.free);
        } else {
            mTvPriceLabel.setVisibility(View.GONE);
            // The price is concatenated as it is, so a price of 30 shows as "¥30".
            mTvPrice.setText("¥" + data.price);
            // Only the first gift is rendered; a level with three gifts shows level_gift.get(0)
            // alone.
            if (CollectionUtils.isNotEmpty(data.level_gift)) {
                renderWelfare(data.level_gift.get(0));
            } else {
                mLWelfareItem.setVisibility(View.GONE);
            }
        }
        renderStatus();
    }

    /**
     * Shows the welfare card and hides the add area. The thumbnail falls back to the default
     * drawable when the pics list is empty or its first URL is empty.
     */
    public void renderWelfare(MLevelGift levelGift) {
        mLWelfareItem.setVisibility(View.VISIBLE);
        mLAddWelfare.setVisibility(View.GONE);
        String url = null;
        if (CollectionUtils.isNotEmpty(levelGift.pics)) {
            url = levelGift.pics.get(0);
        }

        if (TextUtils.isEmpty(url)) {
            mIvThumb.setImageResource(R.drawable.ic_level_gift_default);
        } else {
            ImageLoadUtils.loadImage(url,mIvThumb);
        }
        mTvTitle.setText(levelGift.name);
        mTvContent.setText(levelGift.intro);

    }

    /**
     * A status of exactly 2 shows the status label, and any other value hides it.
     */
    public void renderStatus() {
        if (data.status == 2) {
            mTvStatus.setVisibility(View.VISIBLE);
        } else {
            mTvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * setData does not show mEtPrice again, and within setData only renderWelfare hides
     * mLAddWelfare, so a row bound after this call can keep parts of the edit layout.
     */
    public void editStyle() {
        setVisibility(View.GONE,mTvPrice,mTvPriceLabel,mVMore,mLWelfareItem);
        setVisibility(View.VISIBLE,mEtPrice,mLAddWelfare);
    }

    public void setMoreClickListener(View.OnClickListener listener) {

        mVMore.setOnClickListener(listener);

    }

}
