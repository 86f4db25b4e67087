/*
 * Displays one search hot key's name in the item_search_hot layout, and the caller supplies the
 * row's click listener.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.search.HotKey;

public class HotKeyHolder extends BaseHolder<HotKey> {
    TextView keyText;

    public HotKeyHolder() {
        setItemView(inflateLayout(R.layout.item_search_hot));

        keyText = (TextView) findView2(R.id.tv_text);
    }

    @Override
    public void bind(HotKey data) {
        super.bind(data);
        // data must be non-null, since its name is read without a check.
        keyText.setText(data.getName());
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
