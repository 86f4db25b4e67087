/*
 * Header row for a section, with a title, a divider line, an "all" link and an optional row of
 * text tabs. addItem inflates a tab, tags it with its index and appends it to mLItem.
 * setOnItemClickListener must come after the tabs are added, since it attaches the shared click
 * handler only to the tabs present at that moment and then selects the first. A tab click reports
 * its index to the listener and then marks only that tab as selected.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

import java.util.ArrayList;
import java.util.List;

public class LabelHolder<D> extends SuperViewHolder<D> {
    @BindView(R.id.v_line)
    View        mVLine;

    @BindView(R.id.tv_title)
    TextView    mTvTitle;

    @BindView(R.id.l_item)
    LinearLayout mLItem;

    @BindView(R.id.tv_all)
    TextView    mTvAll;
    /**
     * Color state list resource applied to each tab as it is added, so setTabColor and setBoldTab
     * affect only tabs added after the call.
     */
    private int mTabColor = R.color.gray_green_selector;
    private boolean mIsTabBold = false;

    /**
     * Created by the first addItem call and null until then.
     */
    private List<View> mItems;

    ItemListener mListener;

    public void setLineVisibility(int visibility) {
        mVLine.setVisibility(visibility);
    }

    public LabelHolder() {
    }

    public LabelHolder(ViewGroup parent) {
        super(parent, R.layout.holder_normal_label);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new LabelHolder<>(parent);
    }

    public TextView addItem(String title) {
        return addItem(title, false);
    }

    public void setTabColor(@ColorRes int color) {
        mTabColor = color;
    }

    public void setBoldTab() {
        mIsTabBold = true;
    }

    public TextView addItem(String title, boolean isAppendSplit) {
        // A divider goes in only between tabs. With isAppendSplit true and one tab already
        // present, the second call adds the divider first. getChildCount counts dividers as well
        // as tabs.
        if (isAppendSplit && mLItem.getChildCount() > 0) {
            addDivider();
        }
        Context context = itemView.getContext();
        TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.label_text, null);
        text.setText(title);
        text.setTextColor(ContextCompat.getColorStateList(context, mTabColor));
        if (mIsTabBold) {
            final TextPaint paint = text.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
        }
        mLItem.addView(text);
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        // The tag is the index in mItems, not in mLItem. With dividers, the second tab is child 2
        // of mLItem but has tag 1.
        text.setTag(mItems.size());
        mItems.add(text);
        if (mLItem.getVisibility() != View.VISIBLE) {
            mLItem.setVisibility(View.VISIBLE);
        }
        return text;
    }

    public void addDivider() {
        View view = new View(itemView.getContext());
        // Draws a gray bar 1dp wide and 12dp tall.
        view.setBackgroundColor(0xFFBABABA);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dp2Px(1), ViewUtils.dp2Px(12));
        mLItem.addView(view, params);
    }

    private View.OnClickListener mItemClickListener = new DelayClickListener() {
        @Override
        public void click(View view) {
            // Clicking the tab that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if (view.isSelected()) {
                return;
            }
            if (mListener != null) {
                mListener.onItemSelected(((Integer) view.getTag()).intValue());
            }
            setItemSelected(view);
        }
    };

    public void setOnItemClickListener(ItemListener l) {
        // Iterates mItems directly, so at least one addItem call must come before this.
        for (View item : mItems) {
            item.setOnClickListener(mItemClickListener);
        }
        mListener = l;
        if (CollectionUtils.isNotEmpty(mItems)) {
            // Selecting the first tab here does not call the listener; only later clicks do.
            setItemSelected(mItems.get(0));
        }
    }

    private void setItemSelected(View view) {
        for (View item : mItems) {
            item.setSelected(item == view);
        }
    }


    /**
     * Receives the tag of the clicked tab, which is its position in the order the tabs were added.
     */
    interface ItemListener {
        void onItemSelected(int tag);
    }
}
