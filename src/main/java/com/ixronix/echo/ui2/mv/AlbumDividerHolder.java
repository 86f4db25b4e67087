/*
 * Row holder for a divider in album lists; it adds no behaviour and only defaults to the
 * album_divider layout.
 */
package com.ixronix.echo.ui2.mv;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class AlbumDividerHolder extends BaseHolder {
    public AlbumDividerHolder() {
        this(R.layout.album_divider);
    }

    public AlbumDividerHolder(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public AlbumDividerHolder(View itemView) {
        super(itemView);
    }
}
