/*
 * Shows one saved search in the item_search_history layout with a delete control, and hides the
 * whole row when the entry is null.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdSearchHistory;

public class SearchHistoryHolder extends BaseHolder<GdSearchHistory> {
    TextView historyText;
    View deleteView;
    View lineView;

    public SearchHistoryHolder() {
        setItemView(inflateLayout(R.layout.item_search_history));

        historyText = (TextView) findView2(R.id.tv_history);
        deleteView = findView2(R.id.v_delete);
        lineView = findView2(R.id.v_line);
    }

    @Override
    public void bind(GdSearchHistory data) {
        super.bind(data);
        // Null data collapses the row with GONE so it takes no space instead of showing stale
        // text.
        if (data == null) {
            hide();
        } else {
            show();
            historyText.setText(data.getId());
            // The entry is stored on the delete view so one shared delete listener can tell which
            // entry was tapped.
            deleteView.setTag(data);
        }
    }

    public SearchHistoryHolder clearText() {
        historyText.setText("");
        return this;
    }

    @Override
    public void show() {
        itemView.setVisibility(View.VISIBLE);

    }

    @Override
    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }
}
