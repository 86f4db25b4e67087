/*
 * Links a RecyclerView to ScrollHelper's show and hide. An internal RecyclerScrollListener with
 * the default pixel threshold sends its decisions to this helper. The caller either adds that
 * listener with attachTo or forwards onScrolled to it.
 */
package com.ixronix.echo.ui.widget.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerScrollHelper extends ScrollHelper {

    private RecyclerScrollListener listener;

    public RecyclerScrollHelper(View view) {
        super(view);
        initListener();
    }

    public RecyclerScrollHelper(View view, int direction) {
        super(view, direction);
        initListener();
    }

    private void initListener() {
        listener = new RecyclerScrollListener() {
            @Override
            public void hide() {
                RecyclerScrollHelper.this.hide();
            }

            @Override
            public void show() {
                RecyclerScrollHelper.this.show();
            }
        };
        listener.setThreshold(DEFAULT_OFFSET);
    }

    public void attachTo(RecyclerView listView) {
        // Adds the listener alongside any others; each call adds it again.
        listView.addOnScrollListener(listener);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }
}
