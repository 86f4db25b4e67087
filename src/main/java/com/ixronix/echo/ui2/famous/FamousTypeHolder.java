/*
 * Shows one FamousType as a square cell with an icon and a title, and opens a
 * FamousTypeDialogFragment listing its sub types when tapped. The no-argument instance serves as a
 * factory whose createHolder builds real holders from a parent, and those holders size their views
 * in the constructor.
 */
package com.ixronix.echo.ui2.famous;

import android.text.TextUtils;
import android.view.Gravity;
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
import com.ixronix.echo.data.model2.famous.FamousType;

public class FamousTypeHolder extends BaseRVAdapter.BaseViewHolder<FamousType> {

    @BindView(R.id.iv_famous_type_icon)
    ImageView mIvFamousTypeIcon;
    @BindView(R.id.tv_famous_type_title)
    TextView mTvFamousTypeTitle;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;

    /**
     * A third of the screen width, fixed when the class loads: on a 1080 px wide screen, cells are
     * 360 px square and icons 90 px.
     */
    private static final int HOLDER_WIDTH = ViewUtils.getWidth() / 3;

    public FamousTypeHolder() {
    }

    public FamousTypeHolder(ViewGroup parent) {
        super(parent, R.layout.item_famous_type_layout);
        // Makes the content square at HOLDER_WIDTH and the icon a quarter of that side.
        mRlContent.getLayoutParams().width = HOLDER_WIDTH;
        mRlContent.getLayoutParams().height = HOLDER_WIDTH;
        mIvFamousTypeIcon.getLayoutParams().width = HOLDER_WIDTH / 4;
        mIvFamousTypeIcon.getLayoutParams().height = HOLDER_WIDTH / 4;
        mRlContent.setVerticalGravity(Gravity.CENTER_VERTICAL);
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new FamousTypeHolder(parent);
    }

    @Override
    public void setData(FamousType data) {
        super.setData(data);
        // Title and icon are set only for non-empty values, so a recycled holder keeps its
        // previous text or image when the new item's values are empty.
        if (!TextUtils.isEmpty(data.getLabel())) {
            mTvFamousTypeTitle.setText(data.getLabel());
        }
        if (!TextUtils.isEmpty(data.getLabel_icon())){
            ImageLoadUtils.loadImage(data.getLabel_icon(),mIvFamousTypeIcon);
        }
        setOnClick();
        itemView.setTag(data);
    }

    private void setOnClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamousTypeDialogFragment typeDialogFragment = new FamousTypeDialogFragment();
                // Passes the new dialog as both receiver and fragment argument, so the instance
                // that receives the type data is the one that is shown.
                typeDialogFragment.show(mContext,typeDialogFragment, (FamousType)data);
            }
        });
    }
}
