/*
 * Skeleton adapter for a RecyclerView over a list of items. RecyclerView's create call passes
 * through buildViewHolder to the abstract newViewHolder, and its bind call passes the holder and
 * the item at that position to BaseViewHolder.bind. bind stores both and then calls the subclass's
 * onBind. The item list is kept by reference, replaced through setItems, and counts as empty while
 * null. clear drops the list without notifying the RecyclerView.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * RecyclerAdapter简单封装
 * </p>
 * <p/>
 * 继承关系
 * <p/>
 * <pre>
 *          RecyclerView.ViewHolder
 *                    ^
 *                    |
 *              BaseViewHolder
 *
 *
 *        RecyclerView.Adapter<RecyclerView.ViewHolder>
 *                    ^
 *                    |
 * BaseRecyclerAdapter<BaseViewHolder<T>, T></pre>

 */
@Deprecated
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder, D> extends RecyclerView.Adapter implements Clearable {

    /**
     * The list that setItems was given, not a copy, so later edits to it show up at the next bind.
     * Null means zero items.
     */
    protected List<D>       items;
    protected Context       context;
    protected RecyclerView  recyclerView;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public VH buildViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public abstract VH newViewHolder(ViewGroup parent, int viewType);

    /**
     * The cast to VH is unchecked. It holds because every holder this adapter returns comes from
     * newViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VH)holder, position);
    }

    public void bindViewHolder(VH holder, int position) {
        // getItem gives null only when items is null, but getItemCount is then 0, so binding does
        // not reach that case in normal use.
        holder.bind(this.getItem(position), position);
    }

    public void setItems(List<D> items) {
        setItems(items, true);
    }

    /**
     * With isRefreshUI false, the caller must notify the adapter itself, or RecyclerView keeps
     * working from the old item count.
     */
    public void setItems(List<D> items, boolean isRefreshUI) {
        this.items = items;
        if (isRefreshUI) {
            this.notifyDataSetChanged();
        }
    }

    public D getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return items == null ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return sizeOf(items);
    }

    /**
     * Does not notify the RecyclerView. The caller must refresh it before the next layout, or it
     * still expects the old number of rows.
     */
    @Override
    public void clear() {
        items = null;
    }

    /***********************************************
     * util
     *************/

    public View inflate2(@LayoutRes int layoutId) {
        // Inflates with no parent, so the layout_ attributes of the layout's root view are not
        // turned into layout params.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int sizeOf(Collection<?> objects) {
        if (objects == null) return 0;
        return objects.size();
    }

    public static boolean isEmpty(Collection<?> objects) {
        // True for both null and an empty collection.
        return sizeOf(objects) <= 0;
    }

    /***********************************************
     * ViewHolder
     *************/

    public static abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder implements Clearable {

        public int position;
        public D data;

        @SuppressWarnings({
                               "unchecked"
        })
        public <T extends View> T findViewById(@IdRes int viewId) {
            if (itemView == null) {
                return null;
            }
            return (T)itemView.findViewById(viewId);
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
            // The view keeps a reference to its holder, so code that has only the view can get the
            // holder back through getTag.
            itemView.setTag(this);
        }

        /**
         * data and position are set before onBind, so a subclass can read the position field
         * inside onBind.
         */
        public void bind(D data, int position) {
            this.data = data;
            this.position = position;
            onBind(this.data);
        }

        public abstract void onBind(D data);

        @Override
        public void clear() {
            // Only the item is released; position keeps its last value.
            data = null;
        }

        public static void loadImage(String url, ImageView img) {
            // Uses R.drawable.pic_default_small as the default image for the load.
            ImageLoadUtils.loadImage(url, img, R.drawable.pic_default_small);
        }

        public static void loadImage(String url, ImageView img, @DrawableRes int defResId) {
            ImageLoadUtils.loadImage(url, img, defResId);
        }
    }
}
