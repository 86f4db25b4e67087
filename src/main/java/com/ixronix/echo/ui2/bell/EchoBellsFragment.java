/*
 * Lists bells in a RecyclerView whose behaviour depends on the TYPE string argument. In onCreate,
 * that argument picks which presenter subclass the factory builds. The adapter draws MBells rows
 * with MBellHolder and section headers with EchoBellsLabelHolder. This fragment is the context for
 * those holders: their like, delete, tab-select and current-type calls come back here and are
 * passed to the presenter. The public list helpers edit getData() and notify the adapter with the
 * same index, so the list and the adapter stay in step. A successful payment or a login change
 * triggers a full refresh.
 */
package com.ixronix.echo.ui2.bell;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.ui2.LoginStatusListener;

import nucleus.factory.PresenterFactory;

public class EchoBellsFragment extends EchoBaseListFragment<EchoBellsPresenter> implements BaseRVAdapter.IHolderItemClick
        , PayResultCallback, EchoBellsLabelHolder.TabSelector, MBellHolder.BellActionListener, LoginStatusListener {
    /**
     * Value of the TYPE argument, or null when the fragment has no arguments; it is read only when
     * the presenter is created.
     */
    private String                 mType;
    /**
     * Defaults to false, so pull-to-refresh stays off unless setEnableRefresh(true) is called.
     */
    private boolean                enableRefresh;

    public void onEventMainThread(MEchoEventBusEntity entity){
        // Events arriving before a presenter exists are dropped.
        if(null != getPresenter()) getPresenter().onEventMainThread(entity);
    }

    @Override
    public TitleBarHolder getTopBar() {
        return super.getTopBar();
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The title is set only when the host is an EchoFragmentContainerActivity; other hosts
        // keep their own title.
        if(getActivity() instanceof EchoFragmentContainerActivity) setTitle(R.string.search_tab_bell);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mType is assigned before super.onCreate and before the factory is set, so it already
        // holds the argument whenever the factory runs.
        mType = (getArguments() == null ? null : getArguments().getString(EchoBellsListActivity.TYPE));
        super.onCreate(savedInstanceState);
        setPresenterFactory(new PresenterFactory<EchoBellsPresenter>() {
            @Override
            public EchoBellsPresenter createPresenter() {
                // Empty or null type and any unrecognised string all fall back to the plain
                // EchoBellsPresenter; only my_bell, like_bell and new_bells pick a subclass.
                if (TextUtils.isEmpty(mType)) {
                    return new EchoBellsPresenter();
                } else if (mType.equals("my_bell")) {
                    return new EchoMyBellsPresenter();
                } else if (mType.equals("like_bell")) {
                    return new EchoLikedBellsPresenter();
                } else if (mType.equals("new_bells")) {
                    return new EchoNewBellsPresenter();
                }
                return new EchoBellsPresenter();
            }
        });

    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    public void buildAdapterHolder() {
        // Each model class is paired with the holder that renders it; rows whose class has no
        // entry here have no holder.
        mAdapter.build(MBells.class, new MBellHolder());
        mAdapter.build(EchoBellsLabelHolder.EchoBellLabelModel.class, new EchoBellsLabelHolder());
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
    }

    @Override
    public boolean enablePullToRefresh() {
        return enableRefresh;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK;
    }

    @Override
    public void onItemClick(Object item) {
        // Only a MBellHolder click toggles its bell; clicks passed as any other object do nothing.
        if(item instanceof MBellHolder){
            BellDownloader.toggleBell(((MBellHolder) item).getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void paySuccess(PayRequest payRequest) {
        onRefresh();
    }

    @Override
    public void payFailed(PayRequest payRequest, String msg) {

    }

    @Override
    public void likeBell(MBellHolder holder, boolean undo) {
        getPresenter().likeBell(holder, undo);
    }

    @Override
    public void delBell(MBells mBells) {
        getPresenter().delBells(mBells);
    }

    /**
     * index is a position in getData(), with header rows excluded; the same index goes to the
     * adapter.
     */
    public void updateData(int index, Object data){
        getData().set(index,data);
        mAdapter.notifyItemChanged(index);
    }

    public void insertData(int index, Object data){
        getData().add(index, data);
        mAdapter.notifyItemInserted(index);
    }

    public void remove(int pos){
        getData().remove(pos);
        mAdapter.notifyItemRemoved(pos);
    }

    public void remove(MBellHolder holder){
        // Adapter positions include header rows, so subtracting getHeadCount gives the data index;
        // with one header, position 3 maps to index 2. A negative result, as for a header row or
        // RecyclerView.NO_POSITION (-1), leaves the list untouched.
        if(holder.getAdapterPosition() - mRecyclerView.getHeadCount()<0)return;
        getData().remove(holder.getAdapterPosition() - mRecyclerView.getHeadCount());
        mAdapter.notifyItemRemoved(holder.getAdapterPosition() - mRecyclerView.getHeadCount());
    }

    public void notifyData(MBells bell){
        // The refresh is posted to the main thread, so callers on other threads reach the list
        // only through that thread; the bell argument is not read.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });

    }

    public void moveTo(int fromPosition, int toPositon, BaseRVAdapter.BaseViewHolder holder){
        // A fromPosition of -1 skips the first removal; otherwise that data index is removed and
        // its removal is announced first.
        if(fromPosition != -1) {
            getData().remove(fromPosition);
            mAdapter.notifyItemRemoved((fromPosition));
        }
        // The holder's position is read after the optional removal above, so it reflects the
        // updated adapter state.
        if(holder.getAdapterPosition() - mRecyclerView.getHeadCount()<0)return;

        // A toPositon other than -1 moves the holder's item: for example, holder data index 5 with
        // toPositon 0 removes it at 5, re-adds it at 0 and reports a move from 5 to 0. A toPositon
        // of -1 only removes it.
        if(toPositon != -1){
            getData().remove(holder.getAdapterPosition() - mRecyclerView.getHeadCount());
            getData().add(toPositon, holder.getData());
            mAdapter.notifyItemMoved(holder.getAdapterPosition() - mRecyclerView.getHeadCount(), toPositon);
        }else{
            getData().remove(holder.getAdapterPosition() - mRecyclerView.getHeadCount());
            mAdapter.notifyItemRemoved(holder.getAdapterPosition() - mRecyclerView.getHeadCount());
        }

    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    @Override
    public void onLoginStatusChange() {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BellDownloader.removeBell(null);
    }

    @Override
    public void select(String type) {
        // A tab chosen in a label header changes the presenter's type; currentType reads it back
        // from the same presenter.
        getPresenter().setType(type);
    }

    @Override
    public String currentType() {
        return getPresenter().getCurrentType();
    }
}
