/*
 * Binds MActor guests to LiveGuestViewHolder rows and keeps them sorted by gift coins, highest
 * first, with an optional "all guests" placeholder (empty id) pinned at index 0. It listens on the
 * EventBus from construction until clear(). Push messages of type 1005 update receivers' coin
 * counts, refresh their visible rows, and redraw the list only when the ranking changed. Selection
 * lives both in holders and in the MActor flags, and the current actor is shared through
 * LiveFragment.sharedState. Visible holders are found by walking the children of the RecyclerView
 * captured when the adapter is attached.
 */
package com.ixronix.echo.ui2.live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MLiveGift;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.widget.BaseRecyclerAdapter;
import com.ixronix.echo.ui.widget.particleSystem.ParticleSystem;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.ui2.live.trailer.LiveFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import de.greenrobot.event.EventBus;

public class LiveHorizontalGuestAdapter extends BaseRecyclerAdapter<LiveGuestViewHolder, MActor> {

    /**
     * Set by showEmptyActor and cleared by hideEmptyActor. While it is true, setItems inserts the
     * placeholder again after sorting.
     */
    private boolean emptyActorShown = false;
    private Context context;
    private @LayoutRes int layoutResId;
    private GuestTouchListener touchListener;
    private ParticleSystem particles;
    private Comparator<MActor> actorComparator;
    private RecyclerView recyclerView;
    private TriangleShowListener triangleShowListener;
    /**
     * Maps each view to its running scale animation so the next call can cancel it. Weak keys keep
     * this map from holding on to views.
     */
    private final Map<View, AnimatorSet> scaleAnimators = new WeakHashMap<>();


    public LiveHorizontalGuestAdapter(Context context,GuestTouchListener touchListener) {
        this(context,R.layout.item_live_guest,touchListener);
    }

    public LiveHorizontalGuestAdapter(Context context, @LayoutRes int layoutResId,GuestTouchListener touchListener) {
        super(context);
        this.context = context;
        this.touchListener=touchListener;
        this.layoutResId = layoutResId;
        // Registration starts at construction, so clear() must be called to unregister, or events
        // keep arriving.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so getGuestViewHolders can walk the visible rows. clear() sets it back to null.
        this.recyclerView = recyclerView;
    }

    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
        this.recyclerView=null;
    }

    @Override
    public LiveGuestViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflate2(layoutResId);
        if (touchListener!=null){
            // Each row gets the touch listener, which is what delivers tap, long press and release
            // to the fragment.
            inflate.setOnTouchListener(touchListener);
        }
        return new LiveGuestViewHolder(inflate);
    }


    @Override
    public void bindViewHolder(LiveGuestViewHolder holder, int position) {
        // The holder gets this adapter before the base binding runs.
        holder.setAdapter(this);
        super.bindViewHolder(holder, position);
    }

    @Override
    public void setItems(List<MActor> data, boolean refresh) {
        // The caller's list is kept by reference, so sorting and the placeholder insert both
        // change that list.
        this.items = data;
        sortActors();
        if (emptyActorShown){
            // This inserts the placeholder only when there are at least two guests and none is
            // already at index 0. Empty ids sort first, so an existing placeholder would sit
            // there. For example, A(5) and B(9) become [all, B, A].
            if (getItemCount()>1 && !TextUtils.isEmpty(getItem(0).getId())){
                addAllGuestActor();
            }

        }
        if (refresh){
            notifyDataSetChanged();
        }
    }

    /**
     * Any animation already running on this view is cancelled first. With isScale true, the view
     * scales from 1.0 to 1.5 over 500 ms; with false, it snaps back to 1.0.
     */
    protected void animateScale(View v, boolean isScale) {
        AnimatorSet running = scaleAnimators.remove(v);
        if (running != null) {
            running.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0F, 1.5F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0F, 1.5F);
        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(500);
        if (isScale){
            scaleAnimators.put(v, animatorSet);
            animatorSet.start();
        }else {
            animatorSet.cancel();
            v.setScaleX(1.0F);
            v.setScaleY(1.0F);
        }

    }

    public boolean hasEmptyActor(){
        return emptyActorShown;
    }

    public void showEmptyActor(){
        // The placeholder needs at least two guests, and none may already be present at index 0.
        if (getItemCount()>1 && !TextUtils.isEmpty(getItem(0).getId())){
            emptyActorShown = true;
            addAllGuestActor();
            setInfoVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }
    }

    private void addAllGuestActor(){
        MActor actor=new MActor();
        // The empty id marks the placeholder; the comparator and hideEmptyActor both test for it.
        actor.setId("");
        actor.setName(DeviceInfo.application.getString(R.string.live_all_guest));
        items.add(0,actor);
        MActor actorT = LiveFragment.sharedState.getCurrentActor();
        // The placeholder becomes the selected current actor only when no current actor is set
        // yet.
        if (actorT==null){
            actor.setIsSelected(true);
            LiveFragment.sharedState.setCurrentActor(actor);
        }
    }

    public void hideEmptyActor(){
        if (getItemCount()>1){
            // Only a placeholder at index 0 is removed. Because the count must exceed 1, a list
            // holding nothing but the placeholder keeps it.
            if (TextUtils.isEmpty(getItem(0).getId())){
                items.remove(0);
                emptyActorShown = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes the visibility value to every item, the placeholder included; the rows read it when
     * they are bound.
     */
    public void setInfoVisibility(int visibility){
        int count = getItemCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                MActor actor=getItem(i);
                actor.visibility=visibility;
            }
        }
    }





    public void onEventMainThread(MEchoEventBusEntity msg) {
        if (msg.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PUSH_MESSAGE) {
            LeanData data = (LeanData) msg.getTag();
            int type = data.getType();
            // For each gift receiver whose id matches an actor's user_id, the coins parsed from
            // the account replace that actor's gift_coins.
            if (data.getMessage()!=null && type==1005){
                boolean isUpdateGiftCoin=false;
                List<MLiveGift> gifts=data.getMessage().getGive_gifts();


                for (MLiveGift gift:gifts){
                    MAccount account=gift.getReceiver();
                    if (account!=null) {
                        if (getItemCount()>0){
                            for (MActor actor:items){
                                if (account.getId().equals(actor.getUser_id())){
                                    actor.setGift_coins(NumberUtils.parseInt(account.getCoins()));
                                    refreshCoinsUi(actor);
                                    isUpdateGiftCoin=true;
                                }
                            }
                        }
                    }
                }

                // re-sort and only redraw when the ranking order changed
                if (isUpdateGiftCoin) {
                    // Taking the rank key before and after sorting shows whether the coin update
                    // changed the order; an unchanged order skips the full redraw.
                    String rankStr = getRankKey();
                    sortActors();
                    String afterSortRanks = getRankKey();
                    if (!rankStr.equals(afterSortRanks)) {
                        notifyDataSetChanged();
                    }
                }

            }
        }
    }

    private List<LiveGuestViewHolder> getGuestViewHolders(){
        List<LiveGuestViewHolder> holders=null;
        // Returns null, not an empty list, when no RecyclerView is attached or it has no children.
        if (recyclerView!=null && recyclerView.getChildCount()>0){
            holders=new ArrayList<>(recyclerView.getChildCount());
            for (int i=0,size=recyclerView.getChildCount();i<size;i++){
                View itemView = recyclerView.getChildAt(i);
                // Rows whose tag holds no holder are skipped.
                LiveGuestViewHolder holder=(LiveGuestViewHolder)itemView.getTag();
                if (holder!=null)holders.add(holder);
            }
        }
        return holders;
    }

    private void refreshCoinsUi(MActor actor){
        List<LiveGuestViewHolder> holders=getGuestViewHolders();
        if (!ListUtils.isEmpty(holders)){
            for (int i=0,size=holders.size();i<size;i++){
                LiveGuestViewHolder holder=holders.get(i);
                // Holders without data or an id are skipped, so the equals call below cannot fail
                // on them.
                if (holder==null || holder.mData==null || holder.mData.getId()==null)
                continue;
                // Only rows currently on screen are updated here. Off-screen rows show the new
                // coins when they are next bound.
                if (holder.mData.getId().equals(actor.getId())){
                    holder.updateCoinsUI();
                }
            }
        }
    }

    private void sortActors(){
        if (actorComparator==null){
            actorComparator=new Comparator<MActor>() {
                @Override
                public int compare(MActor lhs, MActor rhs) {
                    // Empty ids go first. Otherwise higher gift_coins comes first: lhs 9 against
                    // rhs 5 gives 5 - 9 = -4, so lhs sorts ahead.
                    if (TextUtils.isEmpty(lhs.getId())){
                        return -1;
                    }else if (TextUtils.isEmpty(rhs.getId())){
                        return 1;
                    }
                    return rhs.getGift_coins()-lhs.getGift_coins();
                }
            };
        }
        if (sizeOf(items)>0){
            Collections.sort(items, actorComparator);
        }
    }


    public void setSelect(LiveGuestViewHolder holder){
        if (holder!=null){
            // Tapping the selected guest only clears selection; tapping any other guest clears
            // selection and then selects that guest.
            if (holder.mData.isSelected()){
                clearSelect();
            }else {
                clearSelect();
                holder.setSelect(true);
            }
        }
    }

    public void setSelect(MActor actor){
        List<LiveGuestViewHolder> holders=getGuestViewHolders();
        // Selection by actor works only for rows on screen. It returns early when none are
        // visible.
        if (ListUtils.isEmpty(holders)||holders==null){
            return;
        }
        if (actor != null) {
            for (LiveGuestViewHolder holder : holders) {
                // Matches by id and stops at the first matching row.
                if (holder != null && holder.mData != null && holder.mData.getId().equals(actor.getId())) {
                    setSelect(holder);
                    break;
                }
            }
        }
    }

    public void clearSelect(){
        List<LiveGuestViewHolder> holders=getGuestViewHolders();
        // The actors' selected flags are cleared only when at least one row is visible.
        if (!ListUtils.isEmpty(holders)){
            for (LiveGuestViewHolder holder:holders){
                holder.setSelect(false);
            }
            if (items!=null){
                for (MActor actor:items){
                    if (actor!=null){
                        actor.setIsSelected(false);
                    }
                }
            }
        }
    }

    /**
     * This overload asks each visible holder to update itself; it does not change the items'
     * visibility values.
     */
    public void setInfoVisibility(){
        List<LiveGuestViewHolder> holders=getGuestViewHolders();
        if (!ListUtils.isEmpty(holders)){
            for (LiveGuestViewHolder holder:holders){
                holder.setInfoVisibility();
            }

        }

    }

    /**
     * The key is the ids joined in list order, each followed by a comma. For example, ids "3" then
     * "7" give "3,7,". Equal keys
     * before and after sorting mean the order is unchanged.
     */
    public String getRankKey(){
        StringBuffer value = new StringBuffer();
        for (MActor actor:items){
            value.append(actor.getId()).append(',');
        }
        return value.toString();
    }

    public void setTriangleShow(TriangleShowListener triangleShowListener){
        this.triangleShowListener=triangleShowListener;
    }

    public boolean isTriangleShow(){
        // True when no listener is set; otherwise the result is the listener's isShow.
        if (triangleShowListener==null || triangleShowListener.isShow()){
            return true;
        }else {
            return false;
        }
    }

    public interface TriangleShowListener{
        boolean isShow();
    }
}
