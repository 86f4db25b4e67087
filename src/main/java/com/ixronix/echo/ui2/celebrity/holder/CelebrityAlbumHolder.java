/*
 * Shows one album of a celebrity as a cover, a name, and a line combining its sound count with the
 * year it was created. Tapping the row opens the album's detail page. The click listener is set
 * once in the constructor and reads the data field only at click time, so it follows whichever
 * album setData bound last.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui.widget.SquareImageView;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;

public class CelebrityAlbumHolder extends BaseRVAdapter.BaseViewHolder<MMusicAlbum> {

    @BindView(value = R.id.iv_album)
    SquareImageView mIvAlbum;
    @BindView(value = R.id.tv_album_name)
    TextView mTvAlbumName;
    @BindView(value = R.id.tv_album_intro)
    TextView mTvAlbumIntro;

    public CelebrityAlbumHolder() {
    }

    public CelebrityAlbumHolder(ViewGroup parent) {
        super(parent, R.layout.item_celebrity_album);
        // Clicks arrive through DelayClickListener.click rather than onClick, and open the detail
        // page for the album currently bound.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Skips navigation when the holder's context no longer has an activity.
                if (mContext.getActivity() == null) return;
                CelebrityNavigator.openAlbumDetail(mContext
                        .getActivity(), data.getId());
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CelebrityAlbumHolder(parent);
    }

    @Override
    public void setData(MMusicAlbum celebrityAlbum) {
        super.setData(celebrityAlbum);

        ImageLoadUtils.loadImage(celebrityAlbum.getCover_url(), mIvAlbum);
        mTvAlbumName.setText(celebrityAlbum.getName());
        // Only the year part of the creation timestamp is kept, through the yyyy pattern.
        String createYear = DateUtils.formatTimestamp(celebrityAlbum.getCreated_at(),"yyyy");
        // The sound count and the year are passed as the format arguments of the album_count__year
        // string.
        String albumIntro = getString(R.string.album_count__year, celebrityAlbum.getSound_nums(), createYear);
        mTvAlbumIntro.setText(albumIntro);
    }
}
