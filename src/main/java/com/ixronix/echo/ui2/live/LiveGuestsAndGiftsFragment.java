/*
 * Shows a vertical list of a live channel's guests next to a four-column grid of gifts, and shows
 * the grid only while a guest is selected. setGuestsData may arrive before or after initView;
 * initView builds both adapters and the heart helper, applies any stored actors, loads gifts from
 * GiftManager and ends with refreshGuests. Tapping a guest makes it the shared current actor and
 * toggles its selection. A long press starts a heart animation when the helper allows it, and the
 * release gives hearts based on how long the press lasted. REFRESH_GIFT_LIST events reload the
 * gifts, and onDestroy releases the guest adapter and the heart helper.
 */
package com.ixronix.echo.ui2.live;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.manager.GiftManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.live.trailer.LiveFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveGuestsAndGiftsFragment extends EchoBaseFragment implements LiveHorizontalGuestAdapter.TriangleShowListener {

    private View giftToastView;
    private RecyclerView giftsRecyclerView;
    private GridLayoutManager giftsLayoutManager;
    private GiftAdapter giftsAdapter;

    private RelativeLayout giftsListLayout;

    private RecyclerView guestsRecyclerView;
    private MyLinearLayoutManager guestsLayoutManager;
    private LiveHorizontalGuestAdapter guestsAdapter;

    private List<MActor> actors;
    private List<MGift> gifts;

    private MLiveChannel channel;

    private GiftToastHelper toastHelper;
    private GiftHeartHelper heartHelper;

    /**
     * newViewHolder attaches this listener to every guest row, so its callbacks receive the row's
     * item view.
     */
    private GuestTouchListener touchListener = new GuestTouchListener() {

        @Override
        public void onTap(View view) {
            long start = System.currentTimeMillis();
            // The row's tag holds its LiveGuestViewHolder. A null tag skips selection but the
            // elapsed time is still logged.
            LiveGuestViewHolder holder = (LiveGuestViewHolder) view.getTag();
            if (holder != null) {
                MActor actor = holder.mData;
                LiveFragment.sharedState.setCurrentActor(actor);
                // The adapter clears selection if this guest was already selected and otherwise
                // selects it alone. The actor's flag is read only afterwards to decide whether the
                // gift grid shows.
                guestsAdapter.setSelect(holder);
                if (!actor.isSelected()) {
                    setGiftsListIsHide(true);
                } else {
                    setGiftsListIsHide(false);
                }
            }
            Logger.d(mVolleyTag, "tap time:" + (System.currentTimeMillis() - start));
        }

        @Override
        public void onLongPressed(View view) {
            // When canGiveHeart is false, no press time is recorded and the not-enough-coin dialog
            // appears instead.
            if (heartHelper.canGiveHeart()) {
                // onReleased passes this start time and the release time to giveHearts. The gap
                // between them is the press duration.
                pressStartTime = System.currentTimeMillis();
                {
                    LiveGuestViewHolder holder = (LiveGuestViewHolder) view.getTag();
                    if (holder != null) {
                        MActor actor=holder.mData;
                        if (actor!=null){
                            heartHelper.setLongPressActor(actor);
                        }
                        FragmentActivity activity = getActivity();
                        heartHelper.setValueAndAnimation(holder.itemView,activity);
                        setGiftsListIsHide(true);
                    }
                }
            } else {
                heartHelper.showNotEnoughCoinDialog(channel);
            }
        }

        @Override
        public void onReleased(View view) {
            long end = System.currentTimeMillis();
            heartHelper.giveHearts(end,pressStartTime);
            // The reset means a release with no accepted long press before it passes 0 as the
            // start.
            pressStartTime = 0;
            heartHelper.stopAnimateHeart();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and its child views are looked up later in
        // initView.
        mContentView = (ViewGroup) inflate(R.layout.fragment_guests_gifts_layout, null);
        return mContentView;
    }

    public void refreshGuests() {
        if (guestsAdapter!=null){
            guestsAdapter.notifyDataSetChanged();
        }
        if (toastHelper!=null){
            toastHelper.refresh();
        }
        // hasSelectedActor also schedules a scroll to the selected row, so this needs
        // guestsRecyclerView, which initView creates.
        if (hasSelectedActor()) {
            setGiftsListIsHide(false);
        } else {
            setGiftsListIsHide(true);
        }
    }

    /**
     * Stops at the first selected actor, returns true, and after 200 ms scrolls the guest list to
     * that index. For example, a selection at index 3 scrolls to position 3.
     */
    private boolean hasSelectedActor() {
        if (actors != null) {
            int size = actors.size();
            for (int i = 0; i < size; i++) {
                MActor actor = actors.get(i);
                if (actor.isSelected()) {
                    final int position = i;
                    guestsRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            guestsRecyclerView.scrollToPosition(position);
                        }
                    },200);

                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // The helper takes a view from LiveFragment's layout, so LiveFragment.getLiveFragment()
        // must be non-null whenever initView runs.
        heartHelper=new GiftHeartHelper(this, LiveFragment.getLiveFragment().findViewById(R.id.star_count_ll));

        // The guest adapter registers itself on the EventBus in its constructor. The clear call in
        // onDestroy unregisters it.
        guestsAdapter = new LiveHorizontalGuestAdapter(getActivity(), R.layout.guests_item_layout, touchListener);
        guestsAdapter.setTriangleShow(this);
        giftsAdapter = new GiftAdapter(getActivity(), R.layout.live_gifts_item_layout,heartHelper, 0);


        giftsListLayout = (RelativeLayout) findViewById(R.id.gifts_list);

        guestsRecyclerView = (RecyclerView) findViewById(R.id.vertical_recyclerview_rv);
        guestsLayoutManager = new MyLinearLayoutManager(DeviceInfo.application, RecyclerView.VERTICAL, false);
        guestsRecyclerView.setLayoutManager(guestsLayoutManager);
        guestsRecyclerView.setAdapter(guestsAdapter);
        guestsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every guest row gets zero offsets on all four sides.
                outRect.set(0, 0, 0, 0);
            }
        });



        giftToastView = findViewById(R.id.live_gift_toast_l);

        giftsRecyclerView = (RecyclerView) findViewById(R.id.gift_recyclerview);
        // Four columns: ten gifts, for example, fill three rows of 4, 4 and 2.
        giftsLayoutManager = new GridLayoutManager(DeviceInfo.application, 4);
        giftsLayoutManager.setOrientation(RecyclerView.VERTICAL);
        giftsRecyclerView.setLayoutManager(giftsLayoutManager);
        giftsRecyclerView.setAdapter(giftsAdapter);
        giftsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // This applies the actors that an earlier setGuestsData stored. With none, the grid is
        // hidden, and refreshGuests at the end decides its visibility again.
        if (DensityUtils.isEmpty(actors)) {
            setGiftsListIsHide(true);
        } else {
            guestsAdapter.setItems(actors);
        }
        initGiftToast();
        loadGifts();
        refreshGuests();
    }

    private void initGiftToast() {
        toastHelper = new GiftToastHelper(giftToastView);
    }

    /**
     * Hiding sets the grid to GONE but its container to INVISIBLE, so the container keeps its
     * space in the layout.
     */
    public void setGiftsListIsHide(boolean hide) {
        if (hide) {
            giftsRecyclerView.setVisibility(View.GONE);
            giftsListLayout.setVisibility( View.INVISIBLE);
        } else {
            giftsRecyclerView.setVisibility(View.VISIBLE);
            giftsListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This can run before initView. The adapter is then null, so actors are only stored and
     * initView applies them. An empty list clears the adapter's rows.
     */
    public void setGuestsData(MLiveChannel liveChannel) {
        channel=liveChannel;
        actors = liveChannel.getActors();
        if (guestsAdapter != null) {
            guestsAdapter.setItems(DensityUtils.isEmpty(actors) ? new ArrayList<MActor>() : actors);
        }
    }

    private void loadGifts() {
        // Each load replaces the whole gift list with GiftManager's current list.
        gifts = GiftManager.getGiftList();
        giftsAdapter.setItems(gifts);
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only REFRESH_GIFT_LIST is handled here; every other event type is ignored.
        if(entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_GIFT_LIST){
            loadGifts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These null checks cover a destroy that happens before initView built the adapter and the
        // helper.
        if (guestsAdapter != null) {
            guestsAdapter.clear();
        }
        if (heartHelper!=null){
            heartHelper.clear();
        }
    }

    @Override
    public boolean isShow() {
        // This answers the adapter's TriangleShowListener query. isShown is true only when the
        // layout and all of its ancestors are visible.
        return giftsListLayout.isShown();
    }

}
