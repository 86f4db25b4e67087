/*
 * A search-result row for a TV/MV media item. setData fills in the title, which is highlighted
 * through the base class's getLightStringHelper(), along with the cover (falling back to a default
 * image), info text, view count and creation date. A click dispatches on the item's type: "album"
 * opens the album screen with only the id, "mv" opens the player with the whole item, and any
 * other type does nothing. mItemTouch is then told the item and its position. createHolder builds
 * a fresh instance on the item_search_tv layout.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;
import com.ixronix.echo.ui2.mv.EchoAlbumActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;

public class SearchTvMvHolder extends SearchHolder<MTvMvMedia> {

    private ImageView mCoverImage;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvWatched;
    private View mLine;
    private TextView mTvTime;

    /**
     * true shows the divider and false removes it from the layout (GONE).
     */
    public void setLineIsVisible(boolean visible) {
        mLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setData(MTvMvMedia data) {
        super.setData(data);
        // Returns before setTvMvTitle, which reads getData() without a null check.
        if (data == null) {
            return;
        }

        setTvMvTitle();
        String coverUrl = data.getCover_url();
        // A cover is loaded only for a non-empty URL, otherwise the default image is shown. Empty
        // info clears the text.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoadUtils.loadImage(coverUrl, mCoverImage, R.drawable.image_loading_default);
        } else {
            mCoverImage.setImageResource(R.drawable.image_loading_default);
        }
        String info = data.getInfo();
        if (!TextUtils.isEmpty(info)) {
            mTvContent.setText(info);
        } else {
            // The text is cleared explicitly so a reused row never keeps the previous item's info.
            mTvContent.setText("");
        }

        // The view count is formatted by EchoUtils.formatCountLocalized, the same formatter used
        // for the other counts in these rows.
        mTvWatched.setText(EchoUtils.formatCountLocalized(data.getView_count()));
        mTvTime.setText(formatDate(data.getCreated_at()));
    }

    /**
     * A null name becomes an empty string. The highlighter is still given the raw name.
     */
    private void setTvMvTitle() {
        MTvMvMedia data = getData();
        CharSequence name;
        if (getLightStringHelper() != null) {
            name = getLightStringHelper().highlight(data.getName());
        } else {
            name = data.getName();
        }
        if (name == null) {
            name = "";
        }
        mTvTitle.setText(name);
    }

    /**
     * The value is in seconds and 0 means missing. For example, 1500000000 becomes 1500000000000
     * ms, while 0 falls back to the current time, so the row shows today's date. Any nonzero value
     * is used as given.
     */
    private CharSequence formatDate(long date) {
        long time;
        if (date != 0) {
            time = date * 1000;
        } else {
            time = System.currentTimeMillis();
        }

        return DateFormat.format("yyyy.MM.dd", time);
    }

    /**
     * Finds no views. Only an instance from the two-argument constructor can be bound.
     */
    public SearchTvMvHolder() {
        super();
    }

    public SearchTvMvHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        mCoverImage = (ImageView) findViewById(R.id.iv_search_tvmv_image);
        mTvTitle = (TextView) findViewById(R.id.tv_search_tvmv_title);
        mTvContent = (TextView) findViewById(R.id.tv_tvmv_content);
        mTvWatched = (TextView) findViewById(R.id.tv_search_tvmv_count);
        mTvTime = (TextView) findViewById(R.id.tv_search_tvmv_time);
        mLine = findViewById(R.id.holder_search_tvmv_line);

        itemView.setOnClickListener(mOnClickListener);

    }

    // 按类型跳转到mv专辑或mv播放
    private void showDetails() {
        MTvMvMedia data = getData();
        if (data == null) return;

        if (TextUtils.isEmpty(data.getType())) {
            return;
        }

        if ("album".equals(data.getType())) {
            EchoAlbumActivity.open(mContext.getActivity(), data.getId());

        } else if ("mv".equals(data.getType())) {
            EchoMvPlayActivity.open(mContext.getActivity(), data);
        }

    }

    /**
     * mItemTouch is notified after navigation, including when the type matched nothing.
     * getAdapterPosition() can be NO_POSITION (-1) for a row that is no longer bound.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDetails();
            if (null != mItemTouch) {
                mItemTouch.onTouch(getData(), getAdapterPosition());
            }
        }
    };

    /**
     * Each call inflates a new row from item_search_tv under the given parent.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new SearchTvMvHolder(parent, R.layout.item_search_tv);
    }

    /**
     * The left and right margins both return LINE_LEFT, so the divider is inset equally on both
     * sides.
     */
    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
