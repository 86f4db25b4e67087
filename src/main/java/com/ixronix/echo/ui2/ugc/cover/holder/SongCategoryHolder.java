/*
 * Fills a song category item with a cover image, the category name, a formatted count line and up
 * to three ranked top-song lines, each optionally followed by a smaller coloured artist suffix.
 * setData first blanks the three rank lines so a recycled holder shows no songs from an earlier
 * category, then writes only as many lines as there are top songs. The view fields are
 * annotation-bound and must be set before setData runs, and createHolder builds a fresh instance
 * from the song type layout.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MTuneCategory;

/**
 * ViewHolder：歌曲分类
 */
public class SongCategoryHolder extends BaseRVAdapter.BaseViewHolder<MTuneCategory> {

    @BindView(R.id.category_cover_iv)
    ImageView mCategoryCoverIv;

    @BindView(R.id.category_cover_theme_tv)
    TextView  mCategoryCoverThemeTv;

    @BindView(R.id.category_cover_theme_info_tv)
    TextView  mCategoryCoverThemeInfoTv;

    @BindView(R.id.category_top_one_tv)
    TextView  mCategoryTopOneTv;

    @BindView(R.id.category_top_two_tv)
    TextView  mCategoryTopTwoTv;

    @BindView(R.id.category_top_three_tv)
    TextView  mCategoryTopThreeTv;

    public SongCategoryHolder() {
    }

    public SongCategoryHolder(ViewGroup parent, int resource) {
        super(parent, resource);
    }

    @Override
    public void setData(MTuneCategory data) {
        super.setData(data);
        if (data != null) {
            ImageLoadUtils.loadImage(data.getIcon(), mCategoryCoverIv);
            mCategoryCoverThemeTv.setText(data.getName());
            // The string resource receives the category's count and its song count as its two
            // format arguments, in that order.
            mCategoryCoverThemeInfoTv.setText(getString(R.string.xx_songs_xx_cover, data.getCount(), data.getSongs_count()));
            mCategoryTopOneTv.setText(null);
            mCategoryTopTwoTv.setText(null);
            mCategoryTopThreeTv.setText(null);
            if (CollectionUtils.isNotEmpty(data.getTop_songs())) {
                int count = data.getTop_songs().size();
                // The loop visits every top song but only indices 0 to 2 write to a view; with two
                // songs the third line stays blank, and a fourth song or later is ignored.
                for (int i = 0; i < count; i++) {
                    MTuneCategory.MTopSong song = data.getTop_songs().get(i);
                    // builder stays null when the artist is empty, so that line shows only the
                    // rank and the song name.
                    SpannableStringBuilder builder = null;
                    if (StringUtils.isNotEmpty(song.getArtist())) {
                        // The suffix is two tabs, a dash and a tab before the artist; both spans
                        // cover the whole suffix only, so the song name keeps the view's own
                        // colour and text size.
                        builder = new SpannableStringBuilder("\t\t-\t" + song.getArtist());
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(ViewUtils.dp2Px(12.0F)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (i == 0) {
                        // EDITABLE makes getText return an Editable, which appendSuffix casts to;
                        // setting the text without that buffer type would make the cast throw
                        // ClassCastException.
                        mCategoryTopOneTv.setText("1.".concat(song.getName()), TextView.BufferType.EDITABLE);
                        appendSuffix(mCategoryTopOneTv, builder);
                    } else if (i == 1) {
                        mCategoryTopTwoTv.setText("2.".concat(song.getName()), TextView.BufferType.EDITABLE);
                        appendSuffix(mCategoryTopTwoTv, builder);
                    } else if (i == 2) {
                        mCategoryTopThreeTv.setText("3.".concat(song.getName()), TextView.BufferType.EDITABLE);
                        appendSuffix(mCategoryTopThreeTv, builder);
                    }
                }
            }
        }
    }

    /**
     * Appends the artist suffix to the Editable already in the view and sets it back; a null
     * builder leaves the rank and name text untouched.
     */
    private void appendSuffix(TextView textView, SpannableStringBuilder stringBuilder) {
        if (stringBuilder != null)
            textView.setText(((Editable) textView.getText()).append(stringBuilder));
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new SongCategoryHolder(parent, R.layout.item_song_type);
    }
}
