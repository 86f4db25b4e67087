/*
 * Shows one MSinger as a grid cell with a round avatar and a name, and opens that singer's cover
 * list when tapped. The no-argument constructor inflates item_singer_hot and sets the cell's width
 * to a quarter of ViewUtils.getWidth(). onAttach installs the click listener, setData fills the
 * avatar and name, and clear drops the avatar image.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MSinger;
import com.ixronix.echo.ui2.ugc.cover.fragment.CoverListFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotSingerHolder extends BaseRVAdapter.BaseViewHolder<MSinger> {

    @BindView(R.id.head)
    CircleImageView mHead;
    @BindView(R.id.name)
    TextView mName;

    /**
     * A quarter of the width matches the four grid columns; a width of 1080 gives 270 per cell,
     * and the height wraps its content.
     */
    private RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewUtils.getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);

    public HotSingerHolder() {
        super(inflate(R.layout.item_singer_hot));

        // Only this constructor applies lp; holders built from a ViewGroup keep the params from
        // their layout.
        itemView.setLayoutParams(lp);
    }

    public HotSingerHolder(ViewGroup group, int resId) {
        super(group, resId);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The listener reads data at click time, not at attach time, so it opens the singer from
        // the last setData; with no data the tap does nothing.
        itemView.setOnClickListener(v -> {
            if (data != null) {
                CoverListFragment.open(context, 3, data.getTag_id(), data.getName());
                // The tapped view is locked for 200 once the list is opened.
                ViewUtils.lockView(v, 200);
            }
        });
    }

    @Override
    public void setData(MSinger data) {
        super.setData(data);
        if (data != null) {

            ImageLoadUtils.loadImage(data.getIcon(), mHead);
            mName.setText(data.getName());
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Releases the avatar image after the base clear has run.
        DrawableUtils.clearImageView(mHead);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup viewGroup) {
        return new HotSingerHolder(viewGroup, R.layout.item_singer_hot);
    }
}
