/*
 * Links an AbsListView to ScrollHelper's show and hide. An internal ListScrollListener with the
 * default pixel threshold sends its direction decisions to this helper. The caller either installs
 * that listener with attachTo or forwards onScroll from a listener of its own.
 */
package com.ixronix.echo.ui.widget.scroll;

import android.view.View;
import android.widget.AbsListView;

public class ListScrollHelper extends ScrollHelper {

    private ListScrollListener listener;

    private AbsListView.OnScrollListener scrollListener;

    public ListScrollHelper(View view) {
        super(view);
        initListener();
    }

    public ListScrollHelper(View view, int direction) {
        super(view, direction);
        initListener();
    }

    private void initListener() {
        listener = new ListScrollListener() {
            @Override
            public void hide() {
                ListScrollHelper.this.hide();
            }

            @Override
            public void show() {
                ListScrollHelper.this.show();
            }
        };
        listener.setThreshold(DEFAULT_OFFSET);
    }

    public void attachTo(AbsListView listView) {
        listener.setListView(listView);
        // setOnScrollListener replaces the list's existing listener. If the list already needs
        // one, forward onScroll instead.
        listView.setOnScrollListener(listener);
    }

    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        if (listener != null) {
            // The list view is set on every call, so top offsets are read from the list that is
            // actually scrolling.
            listener.setListView(view);
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
