/*
 * Base for live-shop fragments: it wires a toolbar made of a title, a back icon and a
 * customer-service icon, and can show a horizontal actor picker above the content. Clicks go
 * through onClick to the overridable onClickTitle, onClickTitleLeft and onClickTitleRight hooks.
 * Event-bus messages go to empty hooks such as updateActor and loadAddressListFinish. Both data
 * adapters are created lazily from getDataProvider and kept for the fragment's life, and the
 * selected actor lives on the LiveShopDataAdapter so screens can share it. It also opens an image
 * gallery and gives fragment replacement a default set of animations.
 */
package com.ixronix.echo.ui2.live.mall;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.MLimitProduct;
import com.ixronix.echo.manager.AddressManager;
import com.ixronix.echo.ui.EchoRefreshFragment;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui.vip.PayParams;
import com.ixronix.echo.ui2.tv.ActorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播商城基类
 */

public class EchoLiveShopBaseFragment extends EchoRefreshFragment {

    private TextView mTitle;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    /**
     * True only when the shop adapter has a channel whose actor list is non-null and has at least
     * one entry; initView uses this to choose between building the picker and hiding its
     * container.
     */
    protected boolean showActorList() {
        MLiveChannel channel = getLiveShopDataAdapter().getLiveChannel();
        if (channel == null) {
            return  false;
        }
        ArrayList<MActor> actors = channel.getActors();
        return actors != null && actors.size() > 0;
    }

    private MActor mCurrentActor;

    public MActor getCurrentActor() {
        return mCurrentActor;
    }

    private ActorAdapter mActorListAdapter;

    @Override
    public void initView() {
        super.initView();
        // Each toolbar view may be missing from a subclass layout, so the click listeners are only
        // set on views that were found.
        mTitle = (TextView) findViewById(R.id.tv_goods_title);
        mLeftIcon = (ImageView) findViewById(R.id.iv_shop_detail_back);
        mRightIcon = (ImageView) findViewById(R.id.iv_shop_detail_earphone);
        if (mTitle != null) {
            mTitle.setOnClickListener(this);
        }
        if (mLeftIcon != null) {
            mLeftIcon.setOnClickListener(this);
        }
        if (mRightIcon != null) {
            mRightIcon.setOnClickListener(this);
        }

        if (showActorList()) {
            findViewById(R.id.rl_masking_container)
                    .setVisibility(View.VISIBLE);
            RecyclerView actorRecyclerView = (RecyclerView) findViewById(R.id.actor_rv);
            actorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            ArrayList<MActor> actors = getLiveShopDataAdapter().getActorList(getActivity());
            mActorListAdapter = new ActorAdapter(getActivity());
            mActorListAdapter.setItems(actors);
            // The default is the actor already stored on the adapter, else the first entry of
            // getActorList, so that list must be non-empty when no actor is stored.
            MActor defaultActor = getLiveShopDataAdapter().getLimitShopActor() == null?actors.get(0):getLiveShopDataAdapter().getLimitShopActor();
            mActorListAdapter.selectActor(defaultActor);
            // The listener below does not change mCurrentActor, so getCurrentActor keeps returning
            // the actor chosen here at setup.
            mCurrentActor = defaultActor;
            mActorListAdapter.setListener(new ActorAdapter.OnActorSelectedListener() {
                @Override
                public void onActorSelected(ActorAdapter.ActorViewHolder holder, MActor data) {
                    // The choice is stored on the adapter before updateActor runs, so a getActor
                    // call inside the hook already returns the new actor.
                    getLiveShopDataAdapter().setLimitShopActor(data);
                    updateActor(data);
                }
            });
            // The chosen default is written back even when it came from the list, so getActor and
            // later SHOPPING_CHANGE_GUEST events see a value.
            getLiveShopDataAdapter().setLimitShopActor(defaultActor);
            actorRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // All four offsets are forced to zero, so items sit flush with no spacing.
                    outRect.set( 0,  0,  0,  0);
                }
            });
            actorRecyclerView.setAdapter(mActorListAdapter);
            int pos = mActorListAdapter.positionOf(defaultActor);
            // Position 0 is already in view, and any smaller result also skips the scroll.
            if (pos > 0) {
                actorRecyclerView.smoothScrollToPosition(pos);
            }
            actorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            View view = findViewById(R.id.rl_masking_container);
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list with a placeholder "all guests" actor with id "-1" in front; for example
     * [A, B] becomes [all, A, B]. A null input list throws when the loop runs.
     */
    protected ArrayList<MActor> getActorListWithAll(ArrayList<MActor> actors) {
        ArrayList<MActor> result = new ArrayList<>();
        MActor mActor = new MActor();
        mActor.setId("-1");
        mActor.setName("全部嘉宾");
        result.add(mActor);
        for (MActor actor : actors) {
            result.add(actor);
        }
        return result;
    }

    protected void setToolbarVisibility(int visibility) {
        if(mTitle == null) return;
        // The title's parent view is treated as the whole toolbar, so hiding it hides all three
        // controls at once; nothing happens when the title view is missing.
        View view = (View) mTitle.getParent();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void showToolbar() {
        setToolbarVisibility(View.VISIBLE);
    }

    protected void hideToolbar() {
        setToolbarVisibility(View.GONE);
    }

    protected void hideRightIcon() {
        if(mRightIcon != null) {
            // INVISIBLE, not GONE, keeps the icon's space so the title does not shift.
            mRightIcon.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideLeftIcon() {
        if(mLeftIcon != null) {
            mLeftIcon.setVisibility(View.INVISIBLE);
        }
    }

    protected ImageView getLeftIcon() {
        return mLeftIcon;
    }

    protected ImageView getRightIcon() {
        return mRightIcon;
    }

    protected TextView getTitleView() {
        return mTitle;
    }

    protected void setShopTitle(String title) {
        // Unlike the icon setters this has no null check, so the layout must contain
        // tv_goods_title.
        mTitle.setText(title);
    }

    protected void setShopTitle(@StringRes int res) {
        mTitle.setText(res);
    }
    protected void setRightIcon(@DrawableRes int res){
        if(mRightIcon != null) {
            mRightIcon.setImageResource(res);
        }
    }

    protected void setLeftIcon(@DrawableRes int res) {
        if(mLeftIcon != null) {
            mLeftIcon.setImageResource(res);
        }
    }

    /**
     * Subclasses that override onClick must call super, or the three toolbar hooks stop firing.
     */
    @Override
    @CallSuper
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_goods_title:
                onClickTitle();
                break;
            case R.id.iv_shop_detail_back:
                onClickTitleLeft();
                break;
            case R.id.iv_shop_detail_earphone:
                onClickTitleRight();
                break;
            default:
                break;
        }
    }

    public PayParams getLimitAmountDataAdapter() {
        // Built on the first call and reused after that, so setJsProduct and setOldProduct all
        // write to the same PayParams.
        return mLimitAmountDataAdapter == null?(mLimitAmountDataAdapter = new PayParams(getDataProvider())):mLimitAmountDataAdapter;
    }

    public LiveShopDataAdapter getLiveShopDataAdapter() {
        return mLiveShopDataAdapter == null?(mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider())):mLiveShopDataAdapter;
    }

    public void setJsProduct(MLimitProduct jsProduct) {
        getLimitAmountDataAdapter().setJsProduct(jsProduct);
    }

    public void setOldProduct(MEchoProduct oldProduct) {
        getLimitAmountDataAdapter().setOldProduct(oldProduct);
    }

    protected void onClickTitle() {

    }

    protected void onClickTitleLeft(){
        // By default the back icon behaves like the system back key.
        getActivity().onBackPressed();
    }

    protected void onClickTitleRight() {
        // By default the right icon opens the customer-service chat.
        KefuChatLauncher.openKefuChat(getActivity());
    }

    private PayParams mLimitAmountDataAdapter;
    private LiveShopDataAdapter mLiveShopDataAdapter;

    protected MActor getActor() {
        return  getLiveShopDataAdapter().getLimitShopActor();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.SHOPPING_CHANGE_GUEST) {
            // The actor is read again from the shared adapter rather than taken from the event, so
            // every subscribed screen shows the same guest.
            updateActor(getActor());
        }

        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.LOAD_ADDRESS_LIST_FINISH) {
            loadAddressListFinish(AddressManager.getInstance().getAddresses());
        }

        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.GOODS_CHARGE_COINS_SUCCESS) {
            chargeCoinsSuccess();
        }

        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.LOAD_GOODS_LOCATION_FINISH) {
            // The event tag must be a Boolean; a null tag throws when it is unboxed to the boolean
            // parameter.
            loadGoodsLocationFinish((Boolean) entity.getTag());
        }
    }

    protected void loadGoodsLocationFinish(boolean success) {

    }

    public void loadAddressListFinish(List<MAddressInfo> addressInfo) {

    }
    public void chargeCoinsSuccess() {
    }
    public void updateActor(MActor actor) {

    }

    protected void backToStart() {
        // Closes the pay dialog that PayDialogFragment tracks as current.
        PayDialogFragment.dismissCurrent();
    }

    protected void showPictureList(List<String> list, String current) {
        // Opens the gallery at the first entry equal to current, or at 0 when none match; for
        // example [a, b, c] with "b" gives index 1.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(current)) {
                index = i;
                break;
            }
        }
        showPictureList(list, index);
    }

    protected void showPictureList(List<String> list, int currentItem) {
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (String s : list) {
            // The same URL string is passed for all three ImageInfo arguments.
            imageInfos.add(new ImageInfo(s, s, s));
        }
        GalleryActivity.browseAndSave(getActivity(), imageInfos, currentItem);
    }

    @Override
    public <T extends Fragment>  T replace(Class<T> clazz, String tagFragmentName, Bundle args, @AnimRes int... anims) {
        // A null or empty array gets a four-entry default: fragment_in and fragment_remove, then
        // empty_anim twice. Animations that a caller passes are forwarded unchanged.
        if(anims == null ||anims.length == 0) {
            int[] animL = {R.anim.fragment_in, R.anim.fragment_remove,R.anim.empty_anim, R.anim.empty_anim};
            anims = animL;
        }
        return super.replace(clazz, tagFragmentName, args, anims);
    }
}
