/*
 * Builds a search toolbar that switches the activity between its normal tabs and a search panel.
 * Touching the search field hides the tabs, shows the supplied container, adds or shows a
 * SearchFragment in it and opens the keyboard; the cancel button or hideSearch reverses this, and
 * cancel finishes the activity when no search is showing. The holder registers itself with the
 * default EventBus in the constructor and unregisters in clear, so clear must be called to stop
 * event delivery. A REFRESH_COVER_LIST_RELATIVE event reloads the search fragment while it is not
 * hidden.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.search.v5_9_1.SearchFragment;
import com.ixronix.echo.ui2.ugc.cover.fragment.TuneManagementActivity;

import de.greenrobot.event.EventBus;

/**
 * 上传搜索ViewHolder
 */
public class UploadSearchToolbarHolder extends BaseHolder {

    private final EditText        searchEt;
    private final FragmentManager fragmentManager;
    private       View            searchContainer;
    private       View            dividerView;

    /**
     * Created with the "accompany" argument when the holder is built; this one instance is added
     * once and afterwards only shown again.
     */
    private SearchFragment searchFragment = SearchFragment.newInstance("accompany");

    private Activity activity;

    public UploadSearchToolbarHolder(FragmentActivity activity, View searchContainer) {
        // Inflated with no parent, so the layout params are set explicitly below: -1 is
        // MATCH_PARENT width, and the height is 48 dp in pixels.
        setItemView(LayoutInflater.from(activity).inflate(R.layout.toolbar_upload_search, null));
        fragmentManager = activity.getSupportFragmentManager();
        this.activity = activity;
        searchEt = (EditText) findView2(R.id.search_tv);
        this.searchContainer = searchContainer;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, ViewUtils.dp2Px(48.0F));
        getView().setLayoutParams(params);
        // The fragment is given this toolbar's EditText before it is ever added to the container.
        searchFragment.setEditText(searchEt);
        ViewUtils.setBackground(findView2(R.id.l_search), DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(4.0F), 0xFFF4F4F4));
        dividerView = findView2(R.id.v_line);
        EventBus.getDefault().register(this);
        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the search; returning false lets the EditText still handle
                // the touch itself, so it takes focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setTabsVisibility(View.GONE);
                    UploadSearchToolbarHolder.this.searchContainer.setVisibility(View.VISIBLE);
                    // The first touch adds the fragment into search_fl and later touches only show
                    // it again; commitNow applies the transaction before onShow is called on the
                    // fragment.
                    if (!searchFragment.isAdded()) {
                        UploadSearchToolbarHolder.this.fragmentManager.beginTransaction().add(R.id.search_fl, searchFragment).commitNow();
                    }
                    else {
                        UploadSearchToolbarHolder.this.fragmentManager.beginTransaction().show(searchFragment).commitNow();
                    }
                    searchFragment.onShow();
                    ViewUtils.showSoftKeyboard(searchEt);
                }
                return false;
            }
        });
        findView2(R.id.tv_cancel).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // isShown is true only when the container and all its ancestors are visible, so a
                // second cancel after closing the search finishes the activity.
                if (UploadSearchToolbarHolder.this.searchContainer.isShown()) {
                    UploadSearchToolbarHolder.this.searchContainer.setVisibility(View.GONE);
                    setTabsVisibility(View.VISIBLE);
                    ViewUtils.hideSoftKeyboard(UploadSearchToolbarHolder.this.activity);
                }
                else {
                    UploadSearchToolbarHolder.this.activity.finish();
                }
            }
        });
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; every event
     * type other than REFRESH_COVER_LIST_RELATIVE is ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity bean) {
        if (bean == null) return;
        switch (bean.getEventBusType()) {
            case REFRESH_COVER_LIST_RELATIVE:
                if (searchFragment != null && !searchFragment.isHidden()) {
                    searchFragment.onShow();
                }
                break;
        }
    }

    public void setLineVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    /**
     * Only a TuneManagementActivity has tabs to toggle; in any other activity this does nothing.
     */
    private void setTabsVisibility(int visibility) {
        if (activity instanceof TuneManagementActivity) {
            ((TuneManagementActivity) activity).getTabsMaskIv().setVisibility(visibility);
            ((TuneManagementActivity) activity).getTabs().setVisibility(visibility);
        }
    }

    /**
     * Returns true when it closed an open search, so a caller can consume the back action; unlike
     * cancel it does not hide the soft keyboard.
     */
    public boolean hideSearch() {
        if (searchContainer.isShown()) {
            searchContainer.setVisibility(View.GONE);
            setTabsVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        super.clear();
        // Without this call the bus keeps a reference to this holder, and through it to the
        // activity, and keeps delivering events.
        EventBus.getDefault().unregister(this);
    }
}
