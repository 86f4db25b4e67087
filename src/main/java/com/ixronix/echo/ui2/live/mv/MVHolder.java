/*
 * Shows a list of MLive items as a horizontal strip of ItemMVHolder cells inside one LinearLayout.
 * setModel reuses existing cells, creates cells only when the list grows, and hides extra cells
 * with GONE rather than removing them. A non-zero itemWidth set through setItemWidth is applied
 * again to every cell after each bind. unbind unbinds and drops all cells, so the next setModel
 * builds them anew.
 */
package com.ixronix.echo.ui2.live.mv;

import android.view.View;
import android.widget.LinearLayout;

import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

import java.util.ArrayList;

public class MVHolder extends ViewHolder<ArrayList<MLive>>{

    private final LinearLayout container;
    /**
     * Cell i matches child view i of the container and model item i. The list only grows, except
     * in unbind, which empties it.
     */
    ArrayList<ItemMVHolder> itemHolders = new ArrayList<ItemMVHolder>();
    /**
     * Zero means no width was set, so the cells keep the width from their constructor.
     */
    private int itemWidth;

    public MVHolder(BaseFragment fragment) {
        super();
        container = new LinearLayout(fragment.getActivity());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Half a spacing on the left and right.
        container.setPadding(DeviceInfo.spacing/2,0,DeviceInfo.spacing/2,0);
        bindView(container);
        setFragment(fragment);
    }

    public void setContentPadding(int padding){
        // Replaces the constructor's side padding with the same padding on all four sides.
        itemView.setPadding(padding,padding,padding,padding);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        for(ItemMVHolder vh : itemHolders) {
            if(vh != null) {
                vh.setItemWidth(itemWidth);
            }
        }
    }

    @Override
    public void setModel(ArrayList<MLive> model) {
        super.setModel(model);
        ItemMVHolder vh;
        // A null list changes nothing, and the cells from the last bind stay visible.
        if(model != null) {
            int newSize = model.size();
            int prevHolderSize = itemHolders.size();
            // With 2 cells and 4 items, cells 2 and 3 are created and added, and then all four are
            // shown and bound.
            if(newSize > prevHolderSize) {
                for (int i = 0; i < newSize; i++) {
                    if (i >= prevHolderSize) {
                        vh = new ItemMVHolder(fragment);
                        itemHolders.add(vh);
                        container.addView(vh.getView2());
                    }
                    itemHolders.get(i).getView2().setVisibility(View.VISIBLE);
                    itemHolders.get(i).setModel(model.get(i));
                }
            } else if(newSize < prevHolderSize) {
                for(int i = 0; i < prevHolderSize ; i++) {
                    if(i < newSize) {
                        itemHolders.get(i).setModel(model.get(i));
                        itemHolders.get(i).getView2().setVisibility(View.VISIBLE);
                    } else {
                        itemHolders.get(i).getView2().setVisibility(View.GONE);
                    }
                }
            } else {
                for(int i = 0; i < prevHolderSize ; i++) {
                    itemHolders.get(i).setModel(model.get(i));
                    itemHolders.get(i).getView2().setVisibility(View.VISIBLE);
                }
            }
            if(itemWidth != 0) {
                for(ItemMVHolder vh2 : itemHolders) {
                    vh2.setItemWidth(itemWidth);
                }
            }
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        for(ItemMVHolder mvHolder : itemHolders) {
            mvHolder.unbind();
        }
        // Once the list is empty, prevHolderSize is 0 in the next setModel, so every cell is
        // created again.
        itemHolders.clear();
        container.removeAllViews();
    }
}
