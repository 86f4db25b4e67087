/*
 * Binds a filter model into a list row: the name goes in mNameTv, and the picture loads into mBgIv
 * with a placeholder. A selected value of exactly 1 paints the name green and sets the selected
 * drawable. Any other value uses mColor and resource 0, which removes the background, so a
 * recycled row loses an earlier highlight.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.BaseFilterModel;
import com.ixronix.proxy.image.ImageProxyImp;

public class BaseFilterHolder<T extends BaseFilterModel> extends BaseRVAdapter.BaseViewHolder<T> {

    @BindView(R.id.name_tv)
    TextView                    mNameTv;
    @BindView(R.id.bg_iv)
    ImageView                   mBgIv;

    /**
     * Unselected text color, given by the adapter when it creates the holder; until then it is 0,
     * which as a color int is fully transparent.
     */
    int                         mColor;
    static int                  mGreenColor = Color.parseColor("#21bf8e");

    public BaseFilterHolder(View itemView) {
        super(itemView);
    }

    public BaseFilterHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        mNameTv.setText(data.getName());
        mNameTv.setTextColor(data.getSelected() == 1 ? mGreenColor : mColor);
        ImageLoadUtils.loadImage(data.getPic(), mBgIv, ImageProxyImp.PLACEHOLDER);
        itemView.setBackgroundResource(data.getSelected() == 1 ? R.drawable.bg_ugc_selected : 0);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
