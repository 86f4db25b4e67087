/*
 * Base for recycler rows that hold their own nested list. setData runs preprocess, initAdapter and
 * initText in that order, and subclasses supply the inner RecyclerView. A scroll listener, added
 * in the view constructor and removed in clear, stores the first visible position in the bound
 * model's extra tag whenever scrolling stops, so scrollToLastPos can restore it when the row is
 * bound again. clear also releases the inner adapter. If the attached context implements
 * SwitchTabListener, it is kept for reporting tag taps.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.data.retrofit.ApiChannel;

public abstract class EchoBaseChannelHolder<T extends BaseModel> extends BaseRVAdapter.BaseViewHolder<T>  {

    protected LinearLayoutManager mLayoutManager;

    protected BaseRVAdapter mAdapter;

    protected SwitchTabListener mSwitchTabListener;


    public EchoBaseChannelHolder() {

    }

    public EchoBaseChannelHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        // getRecyclerView is called from this constructor, so subclasses must be able to return
        // their list before their own constructor body runs.
        addScrollListener();
    }

    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The position is saved only on idle and only when a model is bound, and
            // mLayoutManager must already be set by then.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && data != null) {
                data.setExtraTag(mLayoutManager.findFirstVisibleItemPosition());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof SwitchTabListener) {
            mSwitchTabListener = (SwitchTabListener) context;
        }
    }

    /**
     * A result of -1 (nothing saved) scrolls to the top, 0 leaves the list as it is, and any other
     * position is scrolled to with zero offset. For example, a saved 7 puts item 7 at the top.
     */
    protected void scrollToLastPos() {
        int pos = getLastPos();
        if (pos == -1) {
            mLayoutManager.scrollToPositionWithOffset(0,0);
            return;
        }
        if (pos != 0 && mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(pos,0);
        }
    }

    protected int getLastPos() {
        if (data == null || data.getExtraTag() == null) {
            return -1;
        }
        // The extra tag is expected to be the Integer stored by the scroll listener, and any other
        // type makes this cast throw.
        return (Integer) data.getExtraTag();
    }


    @Override
    public void setData(T voiceMenuChannel) {
        super.setData(voiceMenuChannel);
        preprocess();
        initAdapter();
        initText();
    }

    /**
     * Hook run before initAdapter, empty by default.
     */
    protected void preprocess() {

    }

    protected abstract void initText();

    protected abstract void initAdapter();

    protected abstract RecyclerView getRecyclerView();

    protected void addScrollListener() {
        getRecyclerView().addOnScrollListener(mOnScrollListener);
    }

    protected void removeScrollListener() {
        getRecyclerView().removeOnScrollListener(mOnScrollListener);
    }

    @Override
    public void clear() {
        super.clear();
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
        removeScrollListener();
    }

    public ApiChannel getApi() {
        return RetrofitApi.create2(ApiChannel.class);
    }


    /**
     * Picked up in onAttach only when the context implements it. Otherwise mSwitchTabListener
     * stays null, so callers must check it.
     */
    public interface SwitchTabListener {

        /**
         * 点击当前频道中的某个标签
         */
        void currentClickTab(String name);
    }

}
