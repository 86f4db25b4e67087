/*
 * Base list adapter that keeps its rows in dataList and offers replace, append, prepend,
 * single-item and batch update-by-id operations, each ending in notifyDataSetChanged(). Most
 * changes also strip items that are BaseModel and report bad(). Subclasses register view holders
 * in holders so release() can clear them. getCount() toggles the no-data view of an
 * EchoListFragment on each call, and loadFromCache reads a list with the subclass's
 * getTypeToken().
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.EchoListFragment;
import com.garvobex.framwork.AbsListAdapter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListAdapter<T> extends AbsListAdapter implements EchoListFragment.AdapterData<T> {
    /**
     * Public and null until the first load; subclasses also assign it directly, which bypasses the
     * loaded flag and the bad-item filter.
     */
    public List<T>              dataList;
    protected List<Clearable> holders = new ArrayList<Clearable>();
    /**
     * Set by replaceItems and appendItems even when they receive null, so it means a load was
     * attempted, not that data exists.
     */
    private boolean loaded;

    public BaseListAdapter(BaseFragment context) {
        super(context);
    }

    public BaseListAdapter(Context context) {
        super(context);
    }

    public List<Clearable> getHolders() {
        return holders;
    }

    @Override
    public void release() {
        super.release();
        clearHolders();
    }
    /**
     * A holder that throws is logged and the remaining holders are still cleared; the list is
     * emptied afterwards.
     */
    public void clearHolders(){
        if(holders!=null){
            for(Clearable holder: holders){
                if(holder!=null){
                    try {
                        holder.clear();
                    } catch (Exception e) {
                        Logs.i("holder error:" + e);
                    }
                }
            }
            holders.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A null list or an out-of-range position gives null instead of an exception.
     */
    @Override
    public Object getItem(int position) {
        try {
            return dataList.get(position);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }

    }

    public T getItemAt(int pos) {
        try {
            return (T) getItem(pos);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getCount() {
        // Every call also updates the no-data view, so a count of 0 shows it on an
        // EchoListFragment.
        final int count = dataList == null ? 0 : dataList.size();
        updateNoDataView(count);
        return count;
    }

    protected void updateNoDataView(int count) {
        if (fragment instanceof EchoListFragment) {
            ((EchoListFragment) fragment).hideOrShowNoDataView(count);
        }
    }

    @Override
    public void replaceItems(List<T> items) {
        loaded = true;
        // The caller's list is adopted by reference, and removeBadItems then removes entries from
        // that same list.
        dataList = items;
        removeBadItems();
        notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<T> items) {
        loaded = true;
        if (items != null) {
            // With no current list the call goes through replaceItems, which adopts the given list
            // instead of copying it.
            if (dataList == null) {
                replaceItems(items);
            } else {
                dataList.addAll(items);
                removeBadItems();
                notifyDataSetChanged();
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void addFirst(T item) {
        if (getItems() == null) {
            dataList = new ArrayList<T>();
            dataList.add(item);
        } else {
            dataList.add(0, item);
        }
        removeBadItems();
        notifyDataSetChanged();
    }

    @Override
    public List<T> getItems() {
        return dataList;
    }

    /** The items shown, as getItems. */
    public List<T> getData() {
        return dataList;
    }

    /**
     * Any exception is swallowed, for example a null dataList or a list that does not support
     * removal, leaving the list as it is.
     */
    public void removeBadItems() {
        try {
            Iterator<T> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (item instanceof BaseModel && ((BaseModel) item).bad()) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
        }
    }

    public void removeItem(Object item) {
        if (getItems() != null) {
            // Removal uses equals(), and only the first equal entry goes.
            getItems().remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Only Model items count. The first entry with the same id is replaced in place; if none
     * matches, nothing is added, unlike updateItems. The getCount() call also refreshes the
     * no-data view.
     */
    public void updateItem(T t) {

        if (t instanceof Model) {
            String id = ((Model) t).getId();
            if (dataList == null) {
                dataList = new ArrayList<T>();
                dataList.add(t);
                notifyDataSetChanged();
            } else if (dataList.isEmpty()) {
                dataList.add(t);
                notifyDataSetChanged();
            } else {
                int size = getCount();
                for (int i = 0; i < size; i++) {
                    if (((Model) dataList.get(i)).getId().equals(id)) {
                        dataList.remove(i);
                        dataList.add(i, t);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /***
     * 对于传入的数据如果存在(dataList所有数据的id和传入的数据id比较)
     * 则在dataList中对应数据的位置替换为传入的数据,且只替换第一次循环找到的数据，所有的数据id不要重复
     * 如果不存在这条数据，则将新的数据加入到dataList最后。
     */
    public void updateItems(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        for (T t : datas) {
            if (t instanceof Model) {
                String id = ((Model) t).getId();
                if (dataList == null) {
                    dataList = new ArrayList<T>();
                    dataList.add(t);
                    continue;
                } else if (dataList.isEmpty()) {
                    dataList.add(t);
                    continue;
                } else {
                    // Size is read again for each incoming item, so later items in the same batch
                    // can match ones appended earlier in it: [A id 1, B id 1] into [C id 2]
                    // appends A, then B replaces A.
                    int size = dataList.size();
                    boolean idsChanged = false;
                    for (int i = 0; i < size; i++) {
                        Model dataT = ((Model) dataList.get(i));

                        if (dataT.getId().equals(id)) {
                            dataList.remove(i);
                            dataList.add(i, t);
                            idsChanged = true;
                            break;
                        }
                    }
                    if (!idsChanged) {
                        dataList.add(t);
                    }
                }

            }
        }

        // One notification covers the whole batch, and no bad-item filtering runs here.
        notifyDataSetChanged();
    }

    /**
     * Ids 3, 7 and 9 give "3,7,9"; a null or empty list gives null. Every element must be a Model.
     */
    public String joinIds(List<T> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, size = list.size(); i < size; i++) {
                if (i == size - 1) {
                    stringBuilder.append(((Model) list.get(i)).getId());
                } else {
                    stringBuilder.append(((Model) list.get(i)).getId() + ",");
                }
            }
            return stringBuilder.toString();
        }
        return null;
    }

    public void loadFromCache(EchoDataCacheManager manager, String key) {
        List<T> list = manager.get(key, getTypeToken());
        // A cache miss leaves the current data and the loaded flag untouched.
        if (list != null) {
            replaceItems(list);
        }
    }

    /**
     * The fragment must be an EchoBaseFragment, as must the one in hideProgress.
     */
    public void showProgress() {
        if (fragment != null) {
            ((EchoBaseFragment) fragment).addProgressBar();
        }
    }

    public void hideProgress() {
        if (fragment != null) {
            ((EchoBaseFragment) fragment).hideProgressBar();
        }
    }

    public abstract com.google.gson.reflect.TypeToken<ArrayList<T>> getTypeToken();
}
