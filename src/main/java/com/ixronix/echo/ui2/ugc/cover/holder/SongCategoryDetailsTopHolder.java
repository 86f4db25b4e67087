/*
 * Shows an MTuneCategory as a header: its icon, its name on a LineLabel, and a localized summary
 * line built from two counts. Each non-null setData also resets the item's height to a fixed
 * fraction of ViewUtils.getWidth(). createHolder returns null, so new instances come only from the
 * constructors.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.ugc.MTuneCategory;
import com.ixronix.echo.ui.widget.LineLabel;

public class SongCategoryDetailsTopHolder extends BaseRVAdapter.BaseViewHolder<MTuneCategory> {

    @BindView(R.id.category_cover_iv)
    ImageView   mCategoryCoverIv;
    @BindView(R.id.category_cover_theme_info_tv)
    TextView    mCategoryCoverThemeInfoTv;
    @BindView(R.id.category_cover_theme_tv)
    LineLabel mCategoryCoverThemeTv;

    public SongCategoryDetailsTopHolder() {
        super(inflate(R.layout.header_song_category));
    }

    public SongCategoryDetailsTopHolder(ViewGroup group, int resId) {
        super(group, resId);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void setData(MTuneCategory data) {
        super.setData(data);
        if (data != null) {
            // The height is reapplied on every non-null bind, before the image load starts.
            initCoverHeight();
            ImageLoadUtils.loadImage(data.getIcon(), mCategoryCoverIv);
            mCategoryCoverThemeTv.setText(data.getName());
            // getCount is passed raw into xx_songs_xx_cover, while the songs count first goes
            // through EchoUtils.formatCountLocalized.
            mCategoryCoverThemeInfoTv.setText(getString(R.string.xx_songs_xx_cover, data.getCount(), EchoUtils.formatCountLocalized(data.getSongs_count())));
        }
    }

    private void initCoverHeight() {
        // Changes the existing layout params in place, so itemView must already have params when
        // setData runs.
        itemView.getLayoutParams().height = getCoverHeight();
    }

    private int getCoverHeight() {
        // The factor equals 428/750; a width of 1080 gives 1080 × 0.5706666666666667 = 616.32,
        // which the cast truncates to 616.
        return (int) (ViewUtils.getWidth() * 0.5706666666666667);
    }
}
