/*
 * Shows a grid of gifts for a voice item and sends the tapped gift to the server. The voice
 * details come in through the fragment arguments. They are read in onViewCreated before the grid
 * is set up, and the click listener then uses them to build the giveGift request. A tap on a paid
 * gift is first checked against the account's coin balance, and a short balance opens the coin
 * purchase dialog instead. On success the gift manager, coin balance, danmaku event, parent bottom
 * sheet and SEND_GIFT_SUCCESS event are updated in turn; on error only the coin balance is
 * refreshed.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.ui.emoji.EmojiLayout;
import com.ixronix.android.ui.activity.ContextManager;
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
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.net.RetrofitApi;

import de.greenrobot.event.EventBus;

public class EchoGiftFragment extends EchoBaseFragment {

    /**
     * Set from the "sound" argument in onViewCreated. The gift click handler reads the receiving
     * user's id and the item id from it, so it has to be set before any gift can be sent.
     */
    private MVoiceDetails mMVoiceDetails;

    /**
     * Stores the details as a Serializable under the "sound" key, which is the same key
     * onViewCreated reads back.
     */
    public static EchoGiftFragment newInstance(MVoiceDetails mVoiceDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sound", mVoiceDetails);

        EchoGiftFragment fragment = new EchoGiftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.echo_gift_emoji_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initData so that mMVoiceDetails is ready when the grid's click
        // listener fires. The EventBus registration made here is undone in onDestroy.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMVoiceDetails = (MVoiceDetails) bundle.getSerializable("sound");
        }
        initData(view);
        EventBus.getDefault().register(this);
    }

    private void initData(final View view) {
        final EmojiLayout emojiLayout = (EmojiLayout) view.findViewById(R.id.emoji_layout);
        // The grid shows 4 columns by 2 rows and draws MGift items with EmojiHolder. Its data
        // comes from the gift manager's list, which carries each gift's free state.
        emojiLayout.setEmojiConfig(EmojiLayout.EmojiConfigBuilder.create()
                                                                 .columnCount(4)
                                                                 .rowCount(2)
                                                                 .addHolder(MGift.class.getName(), new EmojiHolder())
                                                                 .emojiClickListener(new EmojiLayout.OnEmojiClickListener() {
                                                                     @Override
                                                                     public void onEmojiClick(Object data) {
                                                                         sendGift((MGift) data);
                                                                     }

                                                                     public void sendGift(final MGift gift) {
                                                                         // A free gift skips the balance check. A paid gift
                                                                         // whose price is above the balance opens the
                                                                         // purchase dialog and sends nothing; for example, a
                                                                         // balance of 30 and a paid gift priced 50 stops
                                                                         // here.
                                                                         if (!checkLeftCoin(gift) && !gift.isFreeGift()) {
                                                                             showBuyCoins();
                                                                             return;
                                                                         }
                                                                         // Sends the receiving user's id, the gift id, the
                                                                         // voice item id, the literal "1" and the
                                                                         // MusicManager's current seconds as a string. The
                                                                         // response is delivered on the main thread.
                                                                         getApi()
                                                                                 .giveGift(mMVoiceDetails.getUser().getId(),
                                                                                           gift.getId(), mMVoiceDetails.getId(), "1",
                                                                                           MusicManager.getInstance()
                                                                                                       .getCurrentSeconds() + "")
                                                                                 .compose(RxUtils.<RespDoGift>observeIoToMain()).subscribe(
                                                                                 gift1 -> {
                                                                                     // Once the manager has recorded the result, its
                                                                                     // callback clears the free flag on this gift and
                                                                                     // redraws its cell, so a free gift that has been
                                                                                     // used shows as paid.
                                                                                     SoundGiftManager.getInstance()
                                                                                                     .onGiftSent(gift1.getResult(), () -> {
                                                                                                         gift.setFreeGift(false);
                                                                                                         emojiLayout.refreshItem(gift);
                                                                                                     });
                                                                                     // The balance is reloaded after every reply, on
                                                                                     // success here and on error in the second handler,
                                                                                     // because a sent gift may have spent coins.
                                                                                     CoinManager.refreshCoinsFromServer();
                                                                                     // Only a gift the server accepted is shown as a comment,
                                                                                     // closes the sheet and reports SEND_GIFT_SUCCESS.
                                                                                     MEchoEventBusEntity mEchoEventBusEntity =
                                                                                             new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ADD_DANMAKU);
                                                                                     mEchoEventBusEntity.put(1001,
                                                                                                             SoundGiftManager.createComment(gift));
                                                                                     EventBus.getDefault().post(mEchoEventBusEntity);
                                                                                     // The sheet is closed only when this fragment is
                                                                                     // hosted inside an EchoGiftBottomFragment.
                                                                                     if (getParentFragment() instanceof EchoGiftBottomFragment) {
                                                                                         ((EchoGiftBottomFragment) getParentFragment()).dismiss();
                                                                                     }
                                                                                     MEchoEventBusEntity.post(
                                                                                             MEchoEventBusEntity.EventBusType.SEND_GIFT_SUCCESS,
                                                                                             gift);
                                                                                 }, throwable -> CoinManager.refreshCoinsFromServer());
                                                                     }
                                                                 }).dataObservable(SoundGiftManager.getInstance().getGiftsWithFreeState())
                                                                 .build());
    }

    private void showBuyCoins() {
        Bundle bundle = new Bundle();

        bundle.putSerializable("CREATE_ORDER_SRC", ListScene.musicGift);
        PayDialogFragment.showCoinsDialog(getActivity(), bundle);
    }

    /**
     * Parses the account balance and the gift price as integers and reports whether the balance
     * covers the price; for example, "120" against "50" gives true. If parsing throws, the stack
     * trace is printed and any value not yet parsed stays 0 in the comparison.
     */
    private boolean checkLeftCoin(MGift gift) {
        boolean enough = false;
        int a = 0;
        int b = 0;
        try {
            a = Integer.valueOf(AccountManager.getCurrentAccount().getCoins());
            b = Integer.valueOf(gift.getCoins());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (a >= b) {
            enough = true;
        }

        return enough;
    }

    private ApiSoundGift getApi() {
        return RetrofitApi.create2(ApiSoundGift.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity eventBusEntity) {
        if (eventBusEntity.getEventBusType().equals(MEchoEventBusEntity.EventBusType.REFRESH_USER_COINS)) {

        }
    }
}
