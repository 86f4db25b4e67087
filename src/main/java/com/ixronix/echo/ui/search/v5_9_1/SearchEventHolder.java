/*
 * Shows one event search result. setData writes the event's title and content through the optional
 * keyword highlighter, loads its picture, formats the participant count and turns the creation
 * time, a string of seconds, into a yyyy.MM.dd date. A click listener set on the whole row in the
 * view-group constructor opens the event's detail screen for the bound data. It then reports the
 * item and its adapter position to the item-touch listener that SearchHolder picked up on attach.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.garvobex.click.ClickThrottleListener;

public class SearchEventHolder extends SearchHolder<MEvent> {
    @BindView(value = R.id.iv_image)
    ImageView    mIvImage;
    @BindView(value = R.id.tv_title)
    TextView     mTvTitle;
    @BindView(value = R.id.tv_content)
    TextView     mTvContent;
    @BindView(value = R.id.tv_count)
    TextView     mTvCount;
    @BindView(value = R.id.tv_time)
    TextView     mTvTime;
    @BindView(value = R.id.v_line)
    View         mVLine;
    /**
     * Row click handler; showDetail reads the bound data at click time, so a recycled row opens
     * the item it currently shows.
     */
    private View.OnClickListener mOnClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(final View v) {
            showDetail();
        }
    };

    public SearchEventHolder() {
    }

    public SearchEventHolder(final ViewGroup parent) {
        super(parent, R.layout.item_search_event);
        itemView.setOnClickListener(mOnClickListener);
    }

    public void setLineVisibility(boolean visible) {
        mVLine.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    /**
     * Highlighting is optional: without a helper the raw string is shown, and a null result, such
     * as a null title with no helper, is shown as empty text.
     */
    private void highLight(TextView view, String s) {
        CharSequence highLight = s;
        if (getLightStringHelper() != null) {
            highLight = getLightStringHelper().highlight(s);
        }
        if (highLight == null) {
            highLight = s = "";
        }
        view.setText(highLight);
    }

    @Override
    public void setData(final MEvent data) {
        super.setData(data);
        // For a null event nothing below runs, so the row keeps the texts and image it already
        // had.
        if (data == null) return;
        highLight(mTvTitle, data.title);
        highLight(mTvContent, data.content);
        ImageLoadUtils.loadImage(data.getPic(), mIvImage,
                         R.drawable.image_loading_default);
        mTvCount.setText(getString(R.string._people_joined,
                                   EchoUtils.formatCount(data.getUserCount())));
        // create_time goes through formatDate, which turns seconds into a yyyy.MM.dd string.
        mTvTime.setText(formatDate(data.create_time));
    }

    private static CharSequence formatDate(String timeStr) {
        long millis;
        if (timeStr != null) {
            try {
                // The string holds seconds, so "1700" becomes 1,700,000 ms; a null or unparsable
                // value falls back to the current time.
                millis = Long.parseLong(timeStr) * 1000;
            } catch (Exception e) {
                millis = System.currentTimeMillis();
            }
        } else {
            millis = System.currentTimeMillis();
        }
        return DateFormat.format("yyyy.MM.dd", millis);
    }

    private void showDetail() {
        MEvent eventItem = getData();
        if (null == eventItem) {
            return;
        }
        HuoDongDetailActivity.open(mContext.getActivity(), eventItem.getId());
        if (mItemTouch != null) {
            // The listener is told about the tap only after the detail screen has been opened.
            mItemTouch.onTouch(getData(), getAdapterPosition());
        }
    }

    @Override
    public int marginLeft() {
        // Both the left and right insets use the shared 10 dp LINE_LEFT value.
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
