/*
 * Lays out tag views from a TagAdapter in a flowing layout. Setting an adapter registers this view
 * as its change listener and builds one child per item. A full data change discards and rebuilds
 * every child, while a single item change rebinds the existing child's holder in place. Setting
 * either listener makes the layout clickable.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.DataChangeListener {
    private static final String TAG2 = "TagFlowLayout";
    /**
     * The adapter whose items back the children; onItemChanged uses it to rebind a child.
     */
    private TagAdapter adapter;

    private OnSelectListener selectListener;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        selectListener = onSelectListener;
        if (selectListener != null) {
            // A non-null listener makes the layout clickable; clearing it leaves clickability as
            // it was.
            setClickable(true);
        }

    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        tagClickListener = onTagClickListener;
        if (tagClickListener != null) {
            setClickable(true);
        }
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // The adapter must be non-null; registering before the rebuild means later adapter changes
        // reach this view.
        this.adapter.setListener(this);
        rebuildTags();
    }

    private void rebuildTags() {
        // Old views are dropped, so each rebuild creates fresh views from adapter.getView.
        removeAllViews();

        TagAdapter adapter = this.adapter;
        View viewTag;
        for (int index = 0; index < adapter.getCount(); index++) {
            // This layout is passed as the parent, with the item for the same index.
            viewTag = adapter.getView(this, index, adapter.getItem(index));
            addView(viewTag);
        }

    }

    @Override
    public void onDataChanged() {
        rebuildTags();
    }

    @Override
    public void onItemChanged(int position) {
        // The position must be within the current child count, which matches the adapter count
        // after the last rebuild.
        View view = getChildAt(position);
        // Only children tagged with a BaseHolder are rebound; others keep their old content.
        if (view.getTag() instanceof BaseHolder) {
            BaseHolder holder = (BaseHolder) view.getTag();
            holder.bindData(adapter.getItem(position));
        }
    }

    /**
     * 监听选择<br>
     */
    public interface OnSelectListener {

        /**
         * Receives the set of selected positions.
         */
        void onSelected(Set<Integer> selectSet);
    }

    /**
     * 监听点击<br>
     */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

}
