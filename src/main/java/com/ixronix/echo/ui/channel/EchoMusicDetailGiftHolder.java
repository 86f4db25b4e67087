/*
 * Shows a horizontal row of gifts under a voice detail item and sends one gift to the item's user
 * when a gift is tapped. onAttach builds the list with a GiftContext, which receives the taps.
 * setData loads the gifts with their free states into that list for logged-in users, and hides the
 * list and its label otherwise or on error. A tap first checks coins and opens the coin purchase
 * dialog when the gift is not free and the balance is short. Otherwise it posts a give-gift
 * request, and on success updates the gift manager, the coin balance and the event bus. onAttach
 * must run before setData, because setData and the send callback both use the adapter it creates.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lantavel.ui.emoji.EmojiLayout;
import com.ixronix.android.app.ContextWrapper;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiSoundGift;
import com.ixronix.echo.data.api2.RespDoGift;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.emoji.EmojiHolder;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.manager.SoundGiftManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.utils.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

class EchoMusicDetailGiftHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.diver_title_iv)
    LineLabel mDiverTitleIv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Gift list adapter, created in onAttach and used both by setData and by the send callback.
     */
    private BaseRVAdapter baseRVAdapter;

    public EchoMusicDetailGiftHolder(ViewGroup parent, int viewLayoutId) {
        super(inflate(viewLayoutId, parent));
    }


    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Horizontal and not reversed, so the gifts scroll left to right in list order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter's context is a GiftContext, which implements the emoji click callback
        // handled below.
        baseRVAdapter = new BaseRVAdapter(new GiftContext(context));
        // Registers EmojiHolder for items whose class name is that of MGift.
        baseRVAdapter.build(MGift.class.getName(), new EmojiHolder());
        mRecyclerView.setAdapter(baseRVAdapter);
    }
    class GiftContext extends ContextWrapper implements EmojiLayout.OnEmojiClickListener<MGift> {

        public GiftContext(@NonNull IContext iContext) {
            super(iContext);
        }

        /**
         * Example: with a balance of 5, a gift costing 10 opens the purchase dialog unless the
         * gift is free, and a free gift goes ahead even with too few coins. The tap is then
         * dropped silently when no details or no user are set.
         */
        @Override
        public void onEmojiClick(final MGift gift) {
            if (!checkLeftCoin(gift) && !gift.isFreeGift()) {
                showBuyCoins();
                return;
            }
            if (getData() == null || getData().getUser() == null) {
                return;
            }
            send1AGift(gift);
        }
    }

    /**
     * Gives one gift to the detail's user for this detail id. The current playback position in
     * seconds is sent as a string.
     */
    private void send1AGift(final MGift gift) {
        Observable<RespDoGift> observable = getApi().giveGift(getData().getUser().getId(),
                gift.getId(),
                getData().getId(),
                "1",
                "" + MusicManager.getInstance().getCurrentSeconds());
        observable
                .compose(RxUtils.observeIoToMain()).
                        subscribe(new Action1<RespDoGift>() {
                            @Override
                            public void call(RespDoGift respDoGift) {
                                // The action marks the gift as no longer free and redraws its
                                // item. The item is found with indexOf, so the gift object must
                                // still be in the adapter's list.
                                SoundGiftManager.getInstance().onGiftSent(respDoGift.getResult(), new Action0() {
                                    @Override
                                    public void call() {
                                        gift.setFreeGift(false);
                                        int position = baseRVAdapter.getData().indexOf(gift);
                                        baseRVAdapter.notifyItemChanged(position);
                                    }
                                });
                                // The balance is refreshed here and in the error branch, so the
                                // shown coins follow the server whatever the outcome.
                                CoinManager.refreshCoinsFromServer();
                                // The danmaku and the success event are posted only once the
                                // server has accepted the gift.
                                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ADD_DANMAKU);
                                entity.put(1001, SoundGiftManager.createComment(gift));
                                EventBus.getDefault().post(entity);
                                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SEND_GIFT_SUCCESS, gift);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure only refreshes the coin count; no message is shown
                                // here.
                                CoinManager.refreshCoinsFromServer();
                            }
                        });
    }


    private void showBuyCoins() {
        Bundle bundle = new Bundle();
        // Tags the coin order as coming from the music gift scene.
        bundle.putSerializable("CREATE_ORDER_SRC", ListScene.musicGift);
        PayDialogFragment.showCoinsDialog(mContext.getActivity(), bundle);
    }


    /**
     * Compares the account balance with the gift price, both parsed from strings. If parsing
     * throws, any value not yet parsed stays 0. A bad balance leaves both values at 0, and a bad
     * price leaves the price at 0, so both cases return true for any non-negative balance.
     */
    private boolean checkLeftCoin(MGift gift) {
        int leftCoin = 0;
        int coins = 0;
        try {
            leftCoin = Integer.valueOf(AccountManager.getCurrentAccount().getCoins());
            coins = Integer.valueOf(gift.getCoins());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return leftCoin >= coins;
    }

    private ApiSoundGift getApi() {
        return RetrofitApi.create2(ApiSoundGift.class);
    }

    public EchoMusicDetailGiftHolder() {
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Gifts show only for logged-in users with details present. Both views are made visible
        // before the load, which undoes a hide left by an earlier error.
        if (data != null && AccountManager.isLoggedIn()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mDiverTitleIv.setVisibility(View.VISIBLE);
            SoundGiftManager.getInstance().getGiftsWithFreeState().subscribe(new Action1<List<MGift>>() {
                @Override
                public void call(List<MGift> mGifts) {
                    baseRVAdapter.setData(mGifts);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mRecyclerView.setVisibility(View.GONE);
                    mDiverTitleIv.setVisibility(View.GONE);
                }
            });
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mDiverTitleIv.setVisibility(View.GONE);
        }

    }

    @Override
    public EchoMusicDetailGiftHolder createHolder(ViewGroup parent) {
        // Builds a holder from the gift layout through the two-argument constructor.
        return new EchoMusicDetailGiftHolder(parent, R.layout.item_music_details_gift);
    }
}
