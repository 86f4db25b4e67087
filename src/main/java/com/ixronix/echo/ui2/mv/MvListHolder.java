/*
 * Binds a list of MMv items into a row of at most two picture holders, which are created on demand
 * from the item1 and item2 views. One constructor builds a white horizontal LinearLayout with 4dp
 * side padding in code, and the other inflates a given layout. bindData grows, shrinks or rebinds
 * the child holders to match the data size. clear releases the holders so the next bind starts
 * fresh.
 */
package com.ixronix.echo.ui2.mv;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import java.util.ArrayList;

import rx.functions.Action;

public class MvListHolder extends BaseHolder<ArrayList<MMv>> {
    /**
     * Child holders by position: bindData always binds items.get(i) to data.get(i).
     */
    ArrayList<MvPicHolder> items = new ArrayList<>();
    private final LinearLayout container;
    private Action action;
    private static final int itemPadding = ViewUtils.dp2Px(4);
    private int itemSpacing;

    public MvListHolder(LibFragment context) {
        container = new LinearLayout(context.getActivity());
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setPadding(itemPadding, 0, itemPadding, 0);
        setItemView(container);
        setContext(context);
    }

    /**
     * The root of layoutRes must be a LinearLayout, or the cast throws ClassCastException.
     */
    public MvListHolder(LibFragment context, final int layoutRes) {
        container = (LinearLayout) inflateLayout(layoutRes);
        setItemView(container);
        setContext(context);
    }

    /**
     * Only holders created in later bindData calls get this action; existing items keep the one
     * they were given.
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Sets the same padding on all four sides, replacing the 4dp horizontal padding set by the
     * first constructor.
     */
    public void setPadding(int padding) {
        itemView.setPadding(padding, padding, padding, padding);
    }

    /**
     * Stores the value for later binds and passes it at once to every existing child through
     * setItemWidth.
     */
    public void setSpacing(int spacing) {
        itemSpacing = spacing;
        for (MvPicHolder item : items) {
            if (null != item) item.setItemWidth(spacing);
        }
    }

    @Override
    public void bindData(ArrayList<MMv> data) {
        super.bindData(data);

        if (null != data) {
            int dataSize = data.size();
            int itemSize = items.size();

            // Grow case, e.g. three items and no holders yet: index 0 creates item1 and index 1
            // creates item2. Index 2 has no view id and breaks, so the third item is not shown.
            if (dataSize > itemSize) {
                for (int i = 0; i < dataSize; i++) {
                    if (i >= itemSize) {
                        MvPicHolder item = null;
                        if (i == 0) {
                            item = new MvPicHolder(context, findView2(R.id.item1));
                        } else if (i == 1) {
                            item = new MvPicHolder(context, findView2(R.id.item2));
                        }
                        if (null == item) break;
                        item.setClickAction(action);
                        items.add(item);
                    }
                    items.get(i).getView().setVisibility(View.VISIBLE);
                    items.get(i).bindData(data.get(i));
                }
            } else if (dataSize < itemSize) {
                for (int i = 0; i < itemSize; i++) {
                    if (i < dataSize) {
                        items.get(i).bindData(data.get(i));
                        items.get(i).getView().setVisibility(View.VISIBLE);
                    } else {
                        items.get(i).getView().setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                for (int i = 0; i < itemSize; i++) {
                    items.get(i).bindData(data.get(i));
                    items.get(i).getView().setVisibility(View.VISIBLE);
                }
            }

            if (itemSpacing != 0) {
                for (MvPicHolder item : items) {
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        for (MvPicHolder itemHolder : items) {
            itemHolder.clear();
        }
        items.clear();
        container.removeAllViews();
    }
}
