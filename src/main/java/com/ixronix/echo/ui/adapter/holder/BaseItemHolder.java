package com.ixronix.echo.ui.adapter.holder;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;

/**
 * Base of an item row that works in list views (the row view carries its holder as tag) and in
 * recycler views: the page it belongs to (context), the item it shows (bind / getItem) and a few
 * view helpers.
 */
public class BaseItemHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, Clearable {

    /**
     * The page the row belongs to; may be null.
     */
    protected LibFragment context;

    private T item;

    public BaseItemHolder(View itemView) {
        super(itemView);
        itemView.setTag(this);
    }

    public View getView() {
        return itemView;
    }

    /**
     * Shows item.
     */
    public void bind(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The row is done: it lets go of its item and page.
     */
    public void clear() {
        item = null;
        context = null;
    }

    public Resources getResources() {
        return AppProxy.getApp().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getFormattedString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public void loadImage(String url, ImageView imageView, int placeholderRes) {
        ImageLoadUtils.loadImage(url, imageView, placeholderRes);
    }

    /**
     * v takes no further tap for millis ms (double taps).
     */
    public void preventRepeatClick(View v, int millis) {
        ViewUtils.lockView(v, millis);
    }
}
