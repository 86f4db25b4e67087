/*
 * View holder that stores itself as its item view's tag, so the holder can be reached from the
 * view, and clear() removes that link.
 */
package com.ixronix.echo.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.Clearable;

public class HeadRV extends RecyclerView.ViewHolder implements IKeepProguard, Clearable {
    public HeadRV(View view) {
        super(view);
        view.setTag(this);
    }

    @Override
    public void clear() {
        itemView.setTag(null);
    }
}
