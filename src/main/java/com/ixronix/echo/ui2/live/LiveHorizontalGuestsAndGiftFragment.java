/*
 * Shows a dialog with a horizontal strip of live-channel guests and a horizontal strip of gifts.
 * initViews builds both lists, loads gifts from GiftManager, and loads guests from the channel
 * held by the LiveShopDataAdapter. The guest list puts system actors ahead of regular actors and
 * makes sure one guest is selected. The gift strip is shown or hidden by refreshGuests, depending
 * on whether any guest is selected. The fragment registers with EventBus in onCreateView,
 * unregisters in onDestroy, and reloads gifts when a REFRESH_GIFT_LIST event arrives.
 */
package com.ixronix.echo.ui2.live;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.manager.GiftManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.ui2.live.trailer.GiftFullScreenAnimHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action0;

public class LiveHorizontalGuestsAndGiftFragment extends EchoDialogFragment {
    private RecyclerView mGuestsRecyclerView,mGiftsRecyclerView;
    private List<MGift> mGiftList;
    /**
     * Merged guest list with system actors first; setGuestsData hands this same list to the guest
     * adapter, and hasSelected scans it.
     */
    private ArrayList<MActor> mActorList = new ArrayList<MActor>();
    /**
     * System actors appended from the channel; setGuestsData then inserts them at the front of
     * mActorList.
     */
    private List<MActor> mSysActors = new ArrayList<>();
    private LiveGiftPresenter mHelper;
    private View mListContainer;
    private MyLinearLayoutManager mLinearLayoutManager,mLiveGiftsLayoutManager;
    private GiftFullScreenAnimHelper mAnimHelper;
    private GuestAdapter mLiveGuestsAdapter;
    private GiftAdapter mLiveGiftsAdapter;
    private MLiveChannel mResultLiveInfo;
    private LiveShopDataAdapter mLiveShopDataAdapter;
    /**
     * Optional callback run from onDismiss; it stays null unless setDismissListener or show was
     * used.
     */
    private Action0 mDismissListener;
    public void setDismissListener(Action0 l) {
        mDismissListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroy; EventBus delivers
        // onEventMainThread events on the main thread.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_guests_gifts_layout;
    }

    @Override
    protected void initViews() {
        // The presenter is created first because the gift adapter two lines below receives it.
        mHelper = new LiveGiftPresenter(this);
        mAnimHelper = new GiftFullScreenAnimHelper((ViewGroup) findViewById(R.id.gift_gif_rl));
        // The cast requires the host activity to be an EchoBaseActivity.
        mLiveGuestsAdapter = new GuestAdapter(((EchoBaseActivity) getActivity()), R.layout.guests_item_layout, mLongPressedDelegate);
        mLiveGiftsAdapter = new GiftAdapter(getActivity(), R.layout.live_gifts_item_layout, mHelper,2);
        mListContainer = findViewById(R.id.v_list_container);
        mRlGiftList = (RelativeLayout) findViewById(R.id.gifts_list);
        mGuestsRecyclerView = (RecyclerView) findViewById(R.id.vertical_recyclerview_rv);
        mLinearLayoutManager = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        mGuestsRecyclerView.setLayoutManager(mLinearLayoutManager);
        mGuestsRecyclerView.setAdapter(mLiveGuestsAdapter);
        // Zero offsets keep guest items flush against each other.
        mGuestsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0,0,0,0);
            }
        });


        mGiftsRecyclerView = (RecyclerView) findViewById(R.id.gift_recyclerview);
        mLiveGiftsLayoutManager = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mGiftsRecyclerView.setLayoutManager(mLiveGiftsLayoutManager);
        mGiftsRecyclerView.setAdapter(mLiveGiftsAdapter);
        mGiftsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each gift item gets 15 px on the left, top and bottom and none on the right.
                outRect.set(15,15,0,15);
            }
        });

        // Data loading runs after both RecyclerViews have their adapters, so setItems calls reach
        // adapters that are already attached.
        setGifts();
        setGuestsData();
        setOnDismiss();
    }

    public void setOnDismiss() {
        // A click on the root content view closes the dialog.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check covers fragments created without a dismiss listener.
        if (mDismissListener != null) {
            mDismissListener.call();
        }
    }

    /**
     * Only onClick acts; long press and release do nothing.
     */
    private LongPressTouchListener mLongPressedDelegate = new LongPressTouchListener() {
        @Override
        public void onLongPress(View view) {
        }

        @Override
        public void onRelease(View view) {
        }

        @Override
        public void onClick(View view) {
            // The tapped view's tag must hold its GuestViewHolder. A null tag skips selection, but
            // the selection state of every actor is still logged.
            GuestViewHolder viewHolderTag = (GuestViewHolder)view.getTag();
            if (viewHolderTag != null)
                mLiveGuestsAdapter.selectHolder(viewHolderTag);

            for (MActor mActor : mActorList) {
                Logs.e("GuestsAndGiftTest:Hori" + mActor.getName() + " 选择状态： " + mActor.isSelected());
            }
        }
    };


    private RelativeLayout mRlGiftList;
    public static void show(IContext ctx, Action0 dismissListener) {
        LiveHorizontalGuestsAndGiftFragment fragment = new LiveHorizontalGuestsAndGiftFragment();
        fragment.setDismissListener(dismissListener);
        // The fragment is shown with an empty tag string.
        fragment.show(ctx.getActivity().getSupportFragmentManager(),"");
    }
    public LiveShopDataAdapter getLiveShopDataAdapter() {
        // Created lazily on first use. The data provider passed in is null when the activity is
        // not a DataHelperProvider.
        if (null == mLiveShopDataAdapter) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }
    private DataHelperProvider getDataProvider() {
        FragmentActivity activity = getActivity();
        // Also null when the fragment is detached, because getActivity then returns null.
        return activity instanceof DataHelperProvider ? (DataHelperProvider) activity : null;
    }
    public void refreshGuests() {
        if (mLiveGuestsAdapter != null) {
            mLiveGuestsAdapter.notifyDataSetChanged();
        }

        // The gift strip is visible only while some guest is selected.
        if (hasSelected()) {
            setGiftsListIsHide(false);
        } else {
            setGiftsListIsHide(true);
        }
    }

    /**
     * Returns at the first selected actor and, as a side effect, scrolls the guest strip to it
     * after 200 ms. For example, with [S1, A1 selected, A2] it scrolls to position 1.
     */
    private boolean hasSelected(){
        if (null != mActorList) {
            int size = mActorList.size();
            for (int i = 0; i < size; i++) {
                if (mActorList.get(i).isSelected()) {
                    final int position = i;
                    mGuestsRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGuestsRecyclerView.scrollToPosition(position);
                        }
                    }, 200);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The RecyclerView becomes GONE while its container becomes INVISIBLE, so the container keeps
     * its layout space.
     */
    public void setGiftsListIsHide(boolean isHide) {
        if (isHide) {
            mGiftsRecyclerView.setVisibility(View.GONE);
            mRlGiftList.setVisibility(View.INVISIBLE);
        } else {
            mGiftsRecyclerView.setVisibility(View.VISIBLE);
            mRlGiftList.setVisibility(View.VISIBLE);
        }
    }

    public void setGuestsData() {
        // Each call appends to mSysActors and mActorList with addAll rather than replacing their
        // contents.
        mResultLiveInfo = getLiveShopDataAdapter().getLiveChannel();
        if (null != mResultLiveInfo) {
            ArrayList<MActor> mSysActorsLists = null;
            ArrayList<MActor> mActorLists = null;
            mSysActorsLists = mResultLiveInfo.getSys_actors();
            mActorLists = mResultLiveInfo.getActors();

            // Nothing happens unless the channel returns both actor lists as non-null.
            if (mSysActorsLists != null && mActorLists != null) {
                mSysActors.addAll(mSysActorsLists);
                mActorList.addAll(mActorLists);
                if (CollectionUtils.isEmpty(mSysActors) && CollectionUtils.isEmpty(mActorList)) {
                    return;
                }
                // System actors are placed at the front of the list. If there are none, the method
                // returns before any selection or adapter update, so regular actors alone are
                // never shown. For example, sys [S1] and actors [A1, A2] give [S1, A1, A2].
                if (!CollectionUtils.isEmpty(mSysActors)) {
                    mActorList.addAll(0, mSysActors);
                } else {
                    return;
                }

                // The first actor already marked selected is kept. Otherwise index 0, the first
                // system actor, is selected, and that choice becomes the shop adapter's current
                // actor.
                MActor SelectedActor = null;

                for (int i = 0; i < mActorList.size(); i++) {
                    MActor mActor = mActorList.get(i);
                    if (mActor.isSelected()) {
                        SelectedActor = mActor;
                        break;
                    }
                }
                if (null == SelectedActor) {
                    SelectedActor = mActorList.get(0);
                }
                SelectedActor.setIsSelected(true);

                getLiveShopDataAdapter().setCurrentActor(SelectedActor);
                if (null != mLiveGuestsAdapter){
                    mLiveGuestsAdapter.setItems(mActorList);
                }

            }
        }
    }

    private void setGifts(){
        // Replaces the gift adapter's items with whatever list GiftManager currently returns.
        mGiftList = GiftManager.getGiftList();

        mLiveGiftsAdapter.setItems(mGiftList);
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Every other event type is ignored.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_GIFT_LIST) {
            setGifts();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the event subscription started in onCreateView.
        EventBus.getDefault().unregister(this);
        if (mActorList != null) {
            mActorList.clear();
        }
        if (mSysActors != null) {
            mSysActors.clear();
        }
        if (mLiveGuestsAdapter != null) {
            // Items are cleared first and the selection second, so no selection state outlives the
            // destroyed list.
            mLiveGuestsAdapter.clear();
            mLiveGuestsAdapter.clearSelection();
        }

        if (mHelper != null) {
            mHelper.clear();
        }

        // Releases the full-screen gift animation helper created in initViews.
        if (mAnimHelper != null) {
            mAnimHelper.unregister();
        }
    }

}
