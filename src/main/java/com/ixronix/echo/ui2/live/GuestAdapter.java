/*
 * Recycler adapter for live guest avatars that keeps one guest selected and reports it to the mall
 * data adapter. Each item view is inflated from the chosen layout and given the shared long-press
 * listener. Selection walks the attached RecyclerView's child views and reads each holder from its
 * view tag. It clears the selected flag on the visible holders and on every item, marks one
 * holder, then passes that holder's actor to LiveShopDataAdapter as the current actor.
 */
package com.ixronix.echo.ui2.live;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.widget.BaseRecyclerAdapter;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuestAdapter extends BaseRecyclerAdapter {
    /**
     * Receives the current actor whenever selectHolder marks a guest.
     */
    private LiveShopDataAdapter mall;
    private Context context4;
    private RecyclerView recyclerView2;
    @LayoutRes
    private int layoutRes;
    private LongPressTouchListener touchListener;

    public GuestAdapter(EchoBaseActivity context, LongPressTouchListener touchListener) {
        // Uses item_live_guest as the default item layout.
        this(context, R.layout.item_live_guest, touchListener);
    }

    public GuestAdapter(EchoBaseActivity context,@LayoutRes int layoutRes ,LongPressTouchListener touchListener) {
        super(context);
        this.context4 = context;
        // The cast throws ClassCastException if the activity is not a DataHelperProvider.
        mall = new LiveShopDataAdapter((DataHelperProvider) context);
        this.touchListener = touchListener;
        this.layoutRes=layoutRes;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept to walk the currently visible item views. Released when detached.
        this.recyclerView2=recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView2==recyclerView){
            recyclerView2=null;
        }
    }


    @Override
    public void clear() {
        super.clear();
    }
    @Override
    public BaseRecyclerAdapter.BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    public GuestViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        View inflate = inflate2(layoutRes);
        if (touchListener != null) {
            // One listener instance serves every item, which is why the listener tracks the view
            // of each event it receives.
            inflate.setOnTouchListener(touchListener);
        }
        return new GuestViewHolder(inflate);
    }

    @Override
    public void setItems(List items, boolean refresh) {
        // Only the list reference is replaced; with refresh false, the caller must notify the
        // adapter itself.
        this.items=items;
        if (refresh){
            notifyDataSetChanged();
        }
    }

    public LiveShopDataAdapter getMall() {
        return mall;
    }

    /**
     * Returns null when no RecyclerView is attached or it has no children. A child whose tag is
     * null is skipped, and the cast assumes every non-null tag holds a GuestViewHolder.
     */
    private List<GuestViewHolder> getAttachedHolders(){
        if (recyclerView2!=null&&recyclerView2.getChildCount()>0){
            int count=recyclerView2.getChildCount();
            List<GuestViewHolder> cache=new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                GuestViewHolder viewHolder = (GuestViewHolder) recyclerView2.getChildAt(i).getTag();
                if (viewHolder!=null){
                    cache.add(viewHolder);
                }
            }
            return cache;
        }else {
            return null;
        }
    }
    public void selectHolder(GuestViewHolder holder){
        if (holder!=null){
            // Clearing first leaves this holder as the only marked one among the visible holders.
            clearSelection();
            holder.setSelected(true);
            getMall().setCurrentActor(holder.data);
        }
    }
    public void selectActor(MActor actor){
        List<GuestViewHolder> cache = getAttachedHolders();
        // Only visible holders are searched. An actor whose item is scrolled off screen is not
        // selected, and the existing selection stays.
        if (CollectionUtils.isEmpty(cache)){
            return;
        }
        if (cache!=null&&actor!=null){
            for (GuestViewHolder guestViewHolder : cache) {
                // Matches by id with equals, and the first match wins.
                if (guestViewHolder!=null&&guestViewHolder.data!=null&&guestViewHolder.data.getId().equals(actor.getId())){
                    selectHolder(guestViewHolder);
                    break;
                }
            }
        }
    }

    public void clearSelection(){
        List<GuestViewHolder> cache = getAttachedHolders();
        // With no visible holders it returns early, so the item flags are left untouched too.
        if (CollectionUtils.isEmpty(cache)){
            return;
        }
        for (GuestViewHolder guestViewHolder : cache) {
            guestViewHolder.setSelected(false);
        }
        // Items are reset as well, so items that are off screen rebind as unselected.
        if (items!=null){
            for (MActor item : (List<MActor>) items) {
                if (item!=null){
                    item.setIsSelected(false);
                    Logs.e("GuestsAndGiftTest:Adapter中clearSelect:"+item.getName()+" 选择状态： "+item.isSelected());
                }
            }
        }
    }
}
