/*
 * A search-result row for a topic. The constructor finds its views and attaches a click listener.
 * setData fills in the title, which is highlighted when a KeywordHighlighter has been supplied,
 * along with the image, view count, date, intro, comment count and share count. A click opens the
 * topic detail screen and then reports the item and its adapter position to mItemTouch. clear()
 * drops the highlighter, so it has to be supplied again before the holder is rebound.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.GifUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.click.ClickThrottleListener;

public class SearchTopicHolder extends SearchHolder<MTopic> {

    /**
     * Optional. While it is null the title is shown without highlighting.
     */
    private KeywordHighlighter mHighLightStringHelper;

    /**
     * The divider under the row, toggled by setLineVisibility.
     */
    View mLine;

    @Override
    public void setHighLightStringHelper(KeywordHighlighter highLightStringHelper) {
        this.mHighLightStringHelper = highLightStringHelper;
    }

    /**
     * true shows the divider and false removes it from the layout (GONE).
     */
    public void setLineVisibility(boolean isLast) {
        mLine.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setData(MTopic data) {
        super.setData(data);
        // setTitle reads getData() without a null check, so this early return must come before it.
        if(data == null) return;

        // 设置标题
        setTitle();
        // 设置图片
        GifUtils.displayGif(mVolleyTag, data.getImg_url(), mImageIv);
        mCountTv.setText(EchoUtils.formatCountLocalized(data.getView_count()));
        mTimeTv.setText(formatDate(data.getCreated_at()));

        setText(R.id.info, data.getIntro());
        setText(R.id.comment_count_tv, EchoUtils.formatCountLocalized(data.getComment_count()));
        setText(R.id.share_count_tv, EchoUtils.formatCountLocalized(data.getShare_count()));
    }

    /**
     * The string holds seconds since the epoch and is multiplied by 1000 to get milliseconds. For
     * example, "1500000000" becomes 1500000000000 ms and is formatted as yyyy.MM.dd. A null or
     * non-numeric string falls back to the current time, so the row shows today's date.
     */
    private static CharSequence formatDate(String date) {
        long time;
        if (date != null) {
            try {
                time = Long.parseLong(date) * 1000;
            } catch (Exception e) {
                time = System.currentTimeMillis();
            }
        } else {
            time = System.currentTimeMillis();
        }

        return DateFormat.format("yyyy.MM.dd", time);
    }

    ImageView mImageIv;

    TextView mTitleTv;
    TextView mCountTv;
    TextView mTimeTv;

    /**
     * A null name becomes an empty string. The highlighter is also given the raw name, which may
     * be null.
     */
    private void setTitle() {
        MTopic data = getData();
        CharSequence name;
        if (mHighLightStringHelper != null) {
            name = mHighLightStringHelper.highlight(data.getName());
        } else {
            name = data.getName();
        }

        if (name == null) {
            name = "";
        }
        mTitleTv.setText(name);
    }

    @Override
    public void clear() {
        super.clear();
        mHighLightStringHelper = null;
    }

    /**
     * Finds no views, so every view field stays null. setData and setLineVisibility need an
     * instance built by the two-argument constructor.
     */
    public SearchTopicHolder() {
        super();
    }

    public SearchTopicHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);

        mImageIv = (ImageView) itemView.findViewById(R.id.search_topic_image_iv);

        mTitleTv = (TextView) findViewById(R.id.search_topic_title_tv);
        mCountTv = (TextView) findViewById(R.id.search_topic_count_tv);
        mTimeTv = (TextView) findViewById(R.id.search_topic_time_tv);

        mLine = findViewById(R.id.holder_search_topic_line);

        // Attached once per holder. The listener reads getData() at click time, so it always acts
        // on the item currently bound.
        itemView.setOnClickListener(mOnClickListener);
    }

    /**
     * Does nothing while no item is bound.
     */
    protected void showDetail() {
        MTopic data = getData();
        if (data == null) {
            return;
        }

        EchoTopicDetailsActivity.open(mContext.getActivity(), data);
    }

    /**
     * The detail screen opens before mItemTouch is notified. getAdapterPosition() is read at click
     * time, so it reflects the row's current position and can be RecyclerView's NO_POSITION (-1)
     * if the row is no longer bound.
     */
    private View.OnClickListener mOnClickListener = new ClickThrottleListener() {

        @Override
        public void onThrottledClick(View v) {
            showDetail();
            if (null != mItemTouch) {
                mItemTouch.onTouch(getData(), getAdapterPosition());
            }
        }
    };

    /**
     * The left and right margins both return LINE_LEFT, so the divider is inset by the same amount
     * on each side.
     */
    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_search_topic;
    }
}
