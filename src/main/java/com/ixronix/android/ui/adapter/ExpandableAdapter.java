/*
 * Flattens group rows and their expanded child rows into one adapter sequence, where each group in
 * mData is followed by the rows stored for its index in mChildList. toggle adds or drops a group's
 * children and records the group's state in mExpand. Every change to the child lists goes through
 * countChild, which recounts them and schedules a deferred notifyDataSetChanged. getItemCount and
 * getItem then read that flattened view.
 */
package com.ixronix.android.ui.adapter;

import android.util.SparseArray;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends BaseRVAdapter {
    /**
     * Child rows keyed by the group's index in mData. Only expanded groups keep an entry, because
     * collapsing removes the whole list.
     */
    @SuppressWarnings("rawtypes")
    private SparseArray<List> mChildList = new SparseArray<>();
    private SparseArray<Boolean> mExpand = new SparseArray<>();
    /**
     * Total size of all child lists, recomputed from scratch by countChild after every change
     * rather than adjusted step by step.
     */
    private int mChildCount;

    // ================================
    // ============ Adapter ===========
    // ==============================

    public ExpandableAdapter(IContext context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + mChildCount;
    }

    // ================================
    // ============ 收缩 ===========
    // ==============================
    public boolean toggle(Object obj, List list) {
        int groupPosition = mData.indexOf(obj);
        return toggle(groupPosition, list);
    }

    /**
     * 展开收起响应
     *
     * @param groupPosition
     * @param list
     * @return 返回true是收起，false是打开
     */
    public boolean toggle(int groupPosition, List list) {
        Boolean isExpand = mExpand.get(groupPosition);

        // A group that was never toggled counts as collapsed. Expanding with a null or empty list
        // adds no rows but still marks the group expanded.
        if (isExpand == null || !isExpand) {
            addChildList(groupPosition, list);
            isExpand = true;
        } else {
            removeChild(groupPosition);
            isExpand = false;
        }
        mExpand.put(groupPosition, isExpand);

        return !isExpand;
    }

    private void addChildList(int groupPosition, List list) {

        if (CollectionUtils.isNotEmpty(list)) {
            List childList = mChildList.get(groupPosition);

            if (childList == null) {
                childList = new ArrayList<>();
                mChildList.put(groupPosition, childList);
            }

            childList.addAll(list);
            countChild();
        }
    }

    public void closeAll() {

    }

    public void removeChildIndex(int groupPosition, int childPosition) {
        List childList = mChildList.get(groupPosition);
        if (childList != null) {
            childList.remove(childPosition);
            countChild();

        }
    }

    public void removeChildItem(int groupPosition, Object item) {
        if (item != null) {
            List childList = mChildList.get(groupPosition);
            if (childList != null) {
                childList.remove(item);
                countChild();

            }
        }
    }

    public void removeChild(int groupPosition) {
        mChildList.remove(groupPosition);
        countChild();
    }

    private void countChild() {
        int count = 0;

        for (int i = 0; i < mChildList.size(); i++) {
            count += CollectionUtils.size(mChildList.valueAt(i));
        }
        mChildCount = count;
        delayNotifyDataSetChanged();
    }

    private void delayNotifyDataSetChanged() {
        // Cancelling any pending refresh before posting a new one folds several changes made in
        // quick succession into a single notifyDataSetChanged.
        APPConfig.removeRunnable(mNotifyRunnable);
        APPConfig.postDelayed(mNotifyRunnable, 10);

    }

    Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    @Override
    public Object getItem(int position) {
        if (mData == null) {
            return null;
        }
        // Position 0 is always the first group, and with no children the positions map directly
        // onto mData.
        if (position == 0 || mChildCount == 0) {
            return super.getItem(position);
        }
        if (position > 0) {
            int count = 0;
            // Walks the groups in order, moving count past each group row and then past its
            // children. Example: groups A and B, with A holding two children. For position 1,
            // count becomes 1 after A and 3 after its children, so childIdx = 1 - (3 - 2) = 0, the
            // first child of A. Position 3 matches B once count reaches 4. Each call costs time in
            // proportion to the number of groups.
            for (int i = 0, size = mData.size(); i < size; i++) {
                count++;

                if (count - 1 == position) {
                    return mData.get(i);
                }

                List childrenList = mChildList.get(i);

                int childrenListCount = CollectionUtils.size(childrenList);

                if (childrenListCount > 0) {
                    count += childrenListCount;
                    if (position < count) {
                        int childIdx = position - (count - childrenListCount);
                        return getChildrenItem(i, childIdx);
                    }

                }

            }
        }
        return null;
    }

    public <T> T getChildrenItem(int groupIdx, int position) {
        List list = mChildList.get(groupIdx);
        // A missing list or an out-of-range position yields null instead of throwing.
        if (CollectionUtils.isNotEmpty(list) && list.size() > position) {
            return (T) list.get(position);
        }
        return null;

    }

    public <T> T getGroupItem(int position) {
        return (T) super.getItem(position);
    }

    /**
     * Times one full pass of getItem over every position and logs the elapsed time together with
     * the item count.
     */
    public void testGetItem() {
        long startTime = System.currentTimeMillis();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            getItem(i);
        }
        Logs.timeConsuming(count + "count testGetItem", startTime);
    }
}
