/*
 * A generic list adapter backed by one List, fed both by its own API and by EchoListFragment's
 * IAdapterData calls. Each set, append and add-first pass drops items that are BaseModle and
 * report bad(), then notifies the list view. getTypeToken reads the subclass's type argument by
 * reflection, so cached lists come back with the right item type.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;

import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;

import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.BaseModle;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class EchoBaseAdapter<T> extends BaseListAdapter<T> implements EchoListFragment.IAdapterData<T> {

    /**
     * Holds the very list passed to setData, not a copy, so addData and removals also change the
     * caller's list.
     */
    public List<T> items;

    /**
     * Holders kept here are unbound and dropped by recycleHolders.
     */
    protected List<ViewHolder> viewHolders = new ArrayList<>();

    /**
     * The fragment the rows act for (the old framework's pane); null when built from a Context.
     */
    protected BaseFragment pane;

    public EchoBaseAdapter(BaseFragment p) {
        super(p);
        pane = p;
    }

    public EchoBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public void release() {
        // The base release runs first; then every held holder is unbound.
        super.release();
        recycleHolders();
    }

    public void recycleHolders() {
        for (ViewHolder holder : viewHolders) {
            if (null != holder) {
                holder.unbind();
            }
        }
        viewHolders.clear();
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        // Returns null, after printing the error, when items is null or the position is out of
        // range.
        Object item = null;
        try {
            item = items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public T getItemSafe(int position) {
        T item = null;
        try {
            item = (T) getItem(position);
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setData(List<T> data) {
        items = data;
        removeBadItems();
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<T> data) {
        // A null list is ignored; when nothing is held yet, the new list itself becomes items.
        if (null != data) {
            if (null == items) {
                setData(data);
            } else {
                items.addAll(data);
                removeBadItems();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addFirst(T data) {
        // Works before any data is set by starting a new list with this one item.
        if (null == getData()) {
            items = new ArrayList<>();
            items.add(data);
        } else {
            items.add(0, data);
        }
        removeBadItems();
        notifyDataSetChanged();
    }


    @Override
    public List<T> getData() {
        return items;
    }

    /** Lists handed over as AdapterData (EchoListFragment.checkData) go into items as well. */
    @Override
    public void replaceItems(List<T> list) {
        setData(list);
    }

    @Override
    public void appendItems(List<T> list) {
        addData(list);
    }

    @Override
    public List<T> getItems() {
        return getData();
    }

    public void removeBadItems() {
        try {
            // Filters items in place through the iterator. Any exception, such as from a null
            // list, is swallowed and leaves the list as far as the loop got.
            Iterator<T> i = items.iterator();
            while (i.hasNext()) {
                T item = i.next(); // must be called before you can call i.remove()
                if (item instanceof BaseModle) {
                    BaseModle modle = (BaseModle) item;
                    if (modle.bad()) {
                        i.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    public void removeItem(Object item) {
        if (null != getData()) {
            getData().remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Type of a list of this adapter's items, for reading a cached list back: the item type is the
     * one the subclass gives for T (Object when it gives none).
     */
    @Override
    @SuppressWarnings("unchecked")
    public TypeToken<ArrayList<T>> getTypeToken() {
        // Walks up from the runtime class to the class that directly extends EchoBaseAdapter. For
        // class A extends EchoBaseAdapter<MLikeChannel> and class B extends A, an instance of B
        // yields MLikeChannel. A raw subclass keeps Object.
        Type itemType = Object.class;
        for (Class<?> c = getClass(); c != null && c != EchoBaseAdapter.class; c = c.getSuperclass()) {
            if (c.getSuperclass() == EchoBaseAdapter.class) {
                Type sup = c.getGenericSuperclass();
                if (sup instanceof ParameterizedType) {
                    itemType = ((ParameterizedType) sup).getActualTypeArguments()[0];
                }
                break;
            }
        }
        return (TypeToken<ArrayList<T>>) TypeToken.getParameterized(ArrayList.class, itemType);
    }

}
