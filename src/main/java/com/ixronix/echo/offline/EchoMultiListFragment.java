/*
 * Base for list screens whose adapter supports batch selection; subclasses choose through
 * isCreateTopAndBottom whether the selection bars are used. On each resume the footer and header
 * views are either handed to the adapter, only once per fragment because isAddedActionView stays
 * set, or hidden with the adapter told to leave its selection state through onSeek. Event-bus
 * messages turn pull-to-refresh off when the list enters batch state and back on when it returns
 * to normal. ItemMenuDialog is the per-item context menu that carries one model and its listener
 * into the menu rows.
 */
package com.ixronix.echo.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.model.Model;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.BatchSelectAdapter;
import com.ixronix.echo.utils.SelectDialog;

import java.util.ArrayList;

/**
 * 支持多选的列表
 */
public abstract class EchoMultiListFragment<T extends BatchSelectAdapter> extends EchoListFragment<T> {

    protected TextView         mHeadLeftView;
    protected ImageView        mHeadRightView;
    /**
     * Set by subclasses when they open an item's context menu.
     */
    protected ItemMenuDialog   mItemMenu;
    /**
     * Set after the first successful attach in onResume so later resumes do not pass the same
     * views to the adapter again.
     */
    boolean isAddedActionView = false;

    @Override
    protected void createView(LayoutInflater inflater) {
        // Rewinds paging each time the view is rebuilt, so loading starts again from the first
        // page.
        mDataPage.reset();
        mContentView = (ViewGroup) inflate(R.layout.echo_offline_voice_fragment_layout, null);
    }

    /**
     * Selection dialog bound to one list model; the model and callback stored here reach every
     * menu row through createHolder.
     */
    public static class ItemMenuDialog<T extends Model> extends SelectDialog {
        T                  model;
        private MenuItemListener<T> callback;

        public void setModel(T model) {
            this.model = model;
        }

        public void setCallback(MenuItemListener<T> callback) {
            this.callback = callback;
        }

        /**
         * Titles go into the arguments under KEY_TITLES and the type under select_dialog_type,
         * while the model, callback and click listener are set as plain fields on the new
         * instance.
         */
        public static <T extends Model> ItemMenuDialog<T> newInstance(T model, MenuItemListener
                <T> callback, AdapterView.OnItemClickListener listener, ArrayList data,
                int dialogType) {
            ItemMenuDialog<T> f = new ItemMenuDialog<T>();
            Bundle args = new Bundle();
            args.putStringArrayList("KEY_TITLES", data);
            args.putInt("select_dialog_type", dialogType);
            f.setArguments(args);
            f.setItemClickListener(listener);
            f.setModel(model);
            f.setCallback(callback);
            return f;
        }

        @Override
        protected SelectDialog.MenuViewHolder createHolder() {
            // Uses the model and callback set by newInstance, so a dialog built without them
            // yields rows holding nulls.
            MenuViewHolder holder = new MenuViewHolder<T>(model, callback);
            return holder;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        private void showEnterAnimation() {
        }
    }

    @Override public void initView() {
        super.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subclasses returning true get the selection bars attached on the first resume only.
        if (isCreateTopAndBottom()) {
            if (!isAddedActionView) {
                addBottomView();
                addTopView();
                isAddedActionView = true;
            }
        } else {
            // Without selection bars the views are hidden and the adapter is asked to drop any
            // selection mode it may be in.
            findViewById(R.id.multi_listview_footer).setVisibility(View.GONE);
            findViewById(R.id.multi_listview_header).setVisibility(View.GONE);
            if(mAdapter!=null){
                mAdapter.onSeek();
            }
        }
    }

    public void addBottomView() {
        if (mAdapter != null) {
            ((BatchSelectAdapter)mAdapter).setTopView(findViewById(R.id.multi_listview_footer));
        }
    }

    public void addTopView() {
        if (mAdapter != null) {
            ((BatchSelectAdapter)mAdapter).setBottomView(findViewById(R.id.multi_listview_header));
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity busEntity) {
        // Pull-to-refresh is re-enabled on leaving batch state; onSeek is only called when the
        // adapter still reports batch mode.
        if(busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE){
            mListView.setPullRefreshEnable(true);
            if(mAdapter.isBatchMode()){
                mAdapter.onSeek();
            }
        }else if(busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.SWITCH_TO_BATCH_STATE){
            // Pull-to-refresh stays off during batch selection.
            mListView.setPullRefreshEnable(false);
        }



    }

    protected abstract boolean isCreateTopAndBottom();
}
