/*
 * Base for a home-page section that shows a title, a more button and a FlexboxLayout of item views
 * built by a subclass. Subclasses provide getList, which setData calls with false and the more
 * button calls with true, and renderItem, which yields one item's SuperViewHolder. Both fetch
 * paths end in deliverResponse, which waits in stopRefresh until at least 500 ms have passed since
 * startRefresh. It then hides the section for an empty list or renders the list. The last rendered
 * list is kept in the R.id.old_list tag so the same list instance is not rendered twice, and clear
 * drops that tag.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页产品列表的的holder。
 *
 * @param <D> 营销位 列表 数据
 * @param <T> 一个item 数据
 */
public abstract class BaseHomeHolder<D, T> extends EchoItemDecoration.BaseItemSizeHolder<D> {

    @BindView(R.id.title)
    TextView     mTvTitle;
    @BindView(R.id.flexLayout)
    FlexboxLayout mFlexLayout;
    /**
     * These are not bound by annotation; initView looks both up by id, and mRefreshPb is
     * null-checked before use.
     */
    ProgressBar mRefreshPb;
    ProgressBar mExchangePb;
    @BindView(R.id.btn_more)
    TextView     mBtnMore;
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * Passed to MoreButtonHolder.onMoreClick when the title is tapped.
     */
    public String type = "";

    /**
     * Spins mExchangePb while a more request runs; startRefresh starts it and stopRefresh cancels
     * it.
     */
    private ObjectAnimator animDisk;

    public BaseHomeHolder() {}

    /**
     * initListener uses mBtnMore and mTvTitle, so both must already be bound when the super
     * constructor returns.
     */
    public BaseHomeHolder(ViewGroup container) {
        super(container, R.layout.holder_home_base);
        initListener();
        initView();
    }

    public BaseHomeHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        initListener();
        initView();
    }

    private void initListener() {
        mBtnMore.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                startRefresh();
                getList(true).subscribe(new HttpSubscriber<List<T>>() {
                    @Override
                    public void deliverResponse(List<T> list) {
                        BaseHomeHolder.this.deliverResponse(list);
                    }
                });
            }
        });

        mTvTitle.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                MoreButtonHolder.onMoreClick(mContext, type);
            }
        });
    }

    protected void initView() {
        mExchangePb = (ProgressBar) findViewById(R.id.exchange_pb);
        mRefreshPb = (ProgressBar) findViewById(R.id.pb);

        // A repeat count of -1 is infinite and mode 1 is restart, so the bar turns from 0 to 359
        // degrees every 2000 ms until cancelled.
        animDisk = ObjectAnimator.ofFloat(mExchangePb, "rotation", 0f, 359f);
        animDisk.setDuration(2000);
        animDisk.setRepeatCount(-1);
        animDisk.setRepeatMode(1);
        animDisk.setInterpolator(new LinearInterpolator());
        mFlexLayout.getLayoutParams().height = getFlexLayoutHeight();
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams(int position){
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void renderList(final List<T> list) {
        // When old items are replaced, the layout height is pinned to its current height so the
        // section keeps its size until the new views arrive; the first render uses
        // getFlexLayoutHeight instead.
        if (mFlexLayout.getChildCount() > 0) {
            ViewUtils.clearHolder(mFlexLayout);
            mFlexLayout.removeAllViews();
            mFlexLayout.getLayoutParams().height = mFlexLayout.getHeight();
        } else {
            mFlexLayout.getLayoutParams().height = getFlexLayoutHeight();
        }
        if (list != null && list.size() > 0) {
            int size = list.size();
            ArrayList<Observable<SuperViewHolder>> list1 = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list1.add(renderItem(list.get(i), i));
            }
            // concat runs the item observables in order, and buffer(size) gathers their holders
            // into one list for the main thread. When each renderItem emits one holder,
            // holders.get(i) pairs with list.get(i).
            Observable.concat(list1)
                    .buffer(size)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(holders -> {

                        for (int i = 0; i < holders.size(); i++) {
                            SuperViewHolder holder = holders.get(i);
                            holder.onAttach(mContext);
                            holder.setData(list.get(i));
                            mFlexLayout.addView(holder.getView(), generateDefaultLayoutParams(i));
                            mFlexLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    });
        }
    }

    @Override
    public void setData(D data) {
        super.setData(data);
        // No startRefresh is called here, so the wait in stopRefresh counts from the last more
        // click, or is zero if that click was over 500 ms ago.
        getList(false).subscribe(new HttpSubscriber<List<T>>() {
            @Override
            public void deliverResponse(List<T> list) {
                BaseHomeHolder.this.deliverResponse(list);
            }
        });

    }

    public void deliverResponse(List items) {
        stopRefresh(new Runnable() {
            @Override
            public void run() {
                if (mRefreshPb != null) mRefreshPb.setVisibility(View.GONE);
                Object old = itemView.getTag(R.id.old_list);
                // The check compares references, so an equal but new list is still rendered; with
                // no context, nothing is drawn.
                if (items == old || mContext == null) {
                    Logs.e(mVolleyTag + " 相同数据，不处理");
                    return;
                }
                if (CollectionUtils.isEmpty(items)) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    renderList(items);
                }
                itemView.setTag(R.id.old_list, items);
            }
        });
    }

    private long mStartTime;

    public void startRefresh() {
        if (animDisk != null) {
            animDisk.start();
        }
        mStartTime = System.currentTimeMillis();
    }


    /**
     * Waits 500 ms minus the time since startRefresh, never below zero: 200 ms elapsed gives 300
     * ms, and 700 ms elapsed gives 0.
     */
    public void stopRefresh(final Runnable callback) {
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animDisk != null) {
                    animDisk.cancel();
                }
                if (callback != null) {
                    callback.run();
                }
            }
        }, Math.max(0, 500 - (System.currentTimeMillis() - mStartTime)));
    }

    @Override
    public int marginLeft() {
        return ViewUtils.dp2Px(20);
    }

    @Override
    public void clear() {
        super.clear();
        // Child views whose tag implements Clearable are cleared, and the old-list tag is dropped
        // so the next delivery renders the list even if it is the same one.
        for (int i = 0, n = mFlexLayout.getChildCount(); i < n; i++) {
            if (mFlexLayout.getChildAt(i).getTag() instanceof Clearable) {
                ((Clearable) mFlexLayout.getChildAt(i).getTag()).clear();
            }
        }
        itemView.setTag(R.id.old_list, null);
    }

    /**
     * 获取flexLayout的高度
     * @return  height
     */
    public int getFlexLayoutHeight(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取列表
     */
    public abstract Observable<List<T>> getList(boolean isMore);

    /**
     * 渲染单个item
     *
     * @param item 数据
     * @param pos  index
     */
    public abstract Observable<SuperViewHolder> renderItem(T item, int pos);
}
