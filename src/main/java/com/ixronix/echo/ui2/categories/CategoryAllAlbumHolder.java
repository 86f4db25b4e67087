/*
 * Binds one MMusicAlbum to a cell in the list of all albums, showing its cover, name, author, star
 * rating and score. The cell shows a rank block with the rise or fall only when the album's index
 * is non-zero. Tapping the cell opens the album detail screen. marginLeft gives a left offset for
 * the base item-size holder that depends on that same index.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;
import com.garvobex.click.ClickThrottleListener;

public class CategoryAllAlbumHolder extends EchoItemDecoration.BaseItemSizeHolder<MMusicAlbum> {

    @BindView(value = R.id.iv_avatar)
    ImageView         mIvAvatar;
    @BindView(value = R.id.tv_album_name)
    TextView          mTvAlbumName;
    @BindView(value = R.id.rb_socer)
    RatingBar         mRbSocer;
    @BindView(value = R.id.rl_album_rank_container)
    RelativeLayout    mRlAlbumRankContainer;
    @BindView(value = R.id.tv_album_authar)
    TextView          mTvAlbumAuthar;
    @BindView(value = R.id.tv_num_socer)
    TextView          mTvNumSocer;
    @BindView(value = R.id.rank_tv)
    TextView          mRankTv;
    @BindView(value = R.id.rank_up_down_tv)
    TextView          mRankUpDownTv;
    @BindView(value = R.id.rank_layout)
    LinearLayout      mRankLayout;

    public CategoryAllAlbumHolder() {
    }

    public CategoryAllAlbumHolder(ViewGroup parent) {
        super(parent, R.layout.item_album_all_list_layout);
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryAllAlbumHolder(parent);
    }


    /**
     * super.setData runs first, so the data field holds this album before any view is filled.
     */
    @Override
    public void setData(MMusicAlbum album) {
        super.setData(album);
        // Each value that is empty or null clears its view, so a recycled row shows nothing of
        // the album bound before.
        if (data != null) {

            if (!TextUtils.isEmpty(data.getCover_url())) {
                ImageLoadUtils.loadImage(data.getCover_url(), mIvAvatar);
            } else {
                mIvAvatar.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(data.getName())) {
                mTvAlbumName.setText(data.getName());
            } else {
                mTvAlbumName.setText("");
            }

            MAccount account = data.getUser();
            if (account != null && !TextUtils.isEmpty(account.getName())) {
                mTvAlbumAuthar.setText(account.getName());
            } else {
                mTvAlbumAuthar.setText("");
            }

            // The stars show half the average score; for example, an average of 8.6 gives 4.3
            // stars while the text shows the raw average. Without a score, both are reset to
            // empty.
            if (data.getScore() != null) {
                float score = data.getScore().getAverage_score();
                mRbSocer.setMax(100);
                mRbSocer.setRating(score / 2);
                mTvNumSocer.setText(data.getScore().getAverage_score() + "");
            } else {
                mRbSocer.setRating(0);
                mTvNumSocer.setText("");
            }

            // The click reads this.data when the tap happens, so it opens whichever album is bound
            // at that moment.
            itemView.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onThrottledClick(View v) {
                    MusicAlbumDetailActivity.open(mContext.getActivity(),
                            CategoryAllAlbumHolder.this.data.getId());
                }
            });
            // 显示排行信息
            int index = album.getIndex();
            // An index of 0 means the album has no rank, and the whole rank block is hidden.
            if (index == 0) {
                mRankLayout.setVisibility(View.GONE);
            } else {
                mRankLayout.setVisibility(View.VISIBLE);
                mRankTv.setText(index + "");
                // The sign of top_rise picks the icon: 0 shows "-" with no icon, a negative value
                // shows the down icon, and a positive value shows the up icon. The text shows the
                // size of the change, so -2 displays "2" next to the down icon.
                if (data.getTop_rise() == 0) {
                    mRankUpDownTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mRankUpDownTv.setText("-");
                } else if (data.getTop_rise() < 0) {
                    mRankUpDownTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_down,
                            0, 0, 0);
                    mRankUpDownTv.setText(Math.abs(data.getTop_rise()) + "");
                } else {
                    mRankUpDownTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_up, 0,
                            0, 0);
                    mRankUpDownTv.setText(Math.abs(data.getTop_rise()) + "");
                }
                // Ranks 1 to 3 are drawn green and later ranks grey; for example, rank 3 is green
                // and rank 4 is grey.
                if (index <= 3) {
                    mRankTv.setTextColor(0xFF6ED56C);
                } else {
                    mRankTv.setTextColor(0xFF666666);
                }
            }
        }
    }

    @Override
    public int marginLeft() {
        // The offset is 80 dp when the album has no rank (index 0) and 120 dp when the rank block
        // is shown. It reads data, so an album must be bound before this is called.
        return ViewUtils.dp2Px(data.getIndex() == 0 ? 80.0F : 120.0F);
    }
}
