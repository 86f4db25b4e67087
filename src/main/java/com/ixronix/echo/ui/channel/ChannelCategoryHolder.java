/*
 * Shows a channel category as a title, a total count and a horizontally scrolling row of channel
 * cells. initAdapter builds the adapter, layout manager and touch handling once per holder. On
 * every call it then loads the category's channel list and restores the scroll position. initText
 * fills the title, its optional icon and the count.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelCategory;

public class ChannelCategoryHolder extends EchoBaseChannelHolder<MChannelCategory.MChannelCategoryInfo> {


    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView mHorizontalRecyclerviewRv;
    @BindView(R.id.title_tvp)
    TextView mTitleTvp;
    @BindView(R.id.tv_get_more)
    TextView mTvGetMore;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    public ChannelCategoryHolder() {

    }

    public ChannelCategoryHolder(ViewGroup parent) {
        super(parent, R.layout.layout_channel_horizontal_music_types);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new ChannelCategoryHolder(parent);
    }

    @Override
    public void setData(MChannelCategory.MChannelCategoryInfo data) {
        super.setData(data);
    }

    @Override
    protected void initAdapter() {
        // Setup runs only on the first call; later calls reuse the adapter and just reload data.
        if (null == mAdapter) {
            mAdapter = new BaseRVAdapter(mContext);
            // Each MChannel item in the row is bound by ChannelCellSquareHolder.
            mAdapter.build(MChannel.class, new ChannelCellSquareHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mHorizontalRecyclerviewRv.setLayoutManager(mLayoutManager);
            mHorizontalRecyclerviewRv.setAdapter(mAdapter);
            // The row's height follows its cells' content.
            mHorizontalRecyclerviewRv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // When the context supplies a shared pool, horizontal rows can reuse each other's cell
            // views instead of each keeping its own.
            if (mContext instanceof RecycledPoolProvider) {
                RecyclerView.RecycledViewPool pool = ((RecycledPoolProvider) mContext).getRecycledViewPool();
                if (null != pool) {
                    mHorizontalRecyclerviewRv.setRecycledViewPool(pool);
                }
            }
            setTouchListener();
        }

        // A null list leaves the adapter's current data in place.
        if (null != data.getList()) {
            mAdapter.setData(data.getList());
        }
        // Runs on every call, after any new list has been set.
        scrollToLastPos();
    }

    private void setTouchListener() {
        mHorizontalRecyclerviewRv.setOnTouchListener(new View.OnTouchListener() {

            // positions are kept between calls, so moves are measured from the down event
            int lastX = 0;
            int lastY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) motionEvent.getX();
                        lastY = (int) motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) motionEvent.getX();
                        int y = (int) motionEvent.getY();
                        int dx = Math.abs(x - lastX);
                        int dy = Math.abs(y - lastY);

                        // Example: a down at (100, 100) and a move to (105, 130) give dx 5 and dy
                        // 30. Since 30 minus 5 is 25, which is at least 20, parents are asked not
                        // to intercept. A move to (130, 105) gives -25 and changes nothing.
                        if (dy - dx >= 20) {
                            mHorizontalRecyclerviewRv.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger lets parents intercept again for the next gesture.
                        mHorizontalRecyclerviewRv.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event to the RecyclerView's own handling.
                return false;
            }
        });
    }

    @Override
    protected void initText() {
        // An empty name clears both text and compound drawables, so a reused view shows no
        // leftover title or icon.
        if (!TextUtils.isEmpty(data.getName())) {
            mTitleTvp.setText(data.getName());
            if (!TextUtils.isEmpty(data.getIco_url())) {
                ImageLoadUtils.loadCompoundDrawable(data.getIco_url(), mTitleTvp, 0);
            }
        } else {
            mTitleTvp.setText("");
            mTitleTvp.setCompoundDrawables(null, null, null, null);
        }
        int total = data.getTotal_count();
        // The total is shown whether or not the name is empty.
        mTvGetMore.setText(getString(R.string.channel_total__, total));
        mTvGetMore.setTextColor(mContext.getResource().getColor(R.color.text_color_light_light_gray));
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mHorizontalRecyclerviewRv;
    }

    @Override
    public void clear() {
        super.clear();
    }
}
