/*
 * Draws a preview card for a paid voice, showing the price, a play/pause icon, a circular progress
 * ring over the cover and a purchase button. ButterKnife binds the views in the constructor, which
 * also registers the holder with EventBus. From then until clear unregisters it, the holder
 * receives playback progress and play-state events. Tapping the cover toggles playback of the
 * bound voice, and tapping purchase goes to payment when logged in or to login otherwise.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.widget.CircleSeekBar;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.RoundAngleImageView;

import de.greenrobot.event.EventBus;

public class PurchaseSoundViewHolder extends BaseHolder<MVoiceDetails> {
    /**
     * setPlaying uses this, so it must only be called after ButterKnife has bound the views.
     */
    public ImageView getPurchaseIcon() {
        return mMusicPurchaseIv;
    }

    PayApi purchaseApi;
    int position;
    private String purchaseParams = "{\"signature\":\"\",\"param\":{\"pid\":29,\"title\":\"echo回声会员1天\",\"coins_original\":88,\"price\":\"1.00\",\"coins\":80,\"iap\":0}}";
    @BindView(R.id.music_purchase_progress)
    CircleSeekBar mMusicPurchaseProgress;
    @BindView(R.id.music_purchase_tv)
    TextView mMusicPurchaseTv;
    @BindView(R.id.music_price_tv)
    TextView mMusicPriceTv;
    @BindView(R.id.music_purchase_iv)
    ImageView mMusicPurchaseIv;
    @BindView(R.id.music_purchase_bg_iv)
    RoundAngleImageView mMusicPurchaseBgIv;

    public PurchaseSoundViewHolder(IContext c, View view) {
        super(view);
        // The card starts hidden.
        itemView.setVisibility(View.GONE);
        // Kept for onClick, which opens the login screen from this context's activity.
        this.context = c;
        ButterKnife.bind(this, itemView);
        EventBus.getDefault().register(this);
    }

    /**
     * Every PlayResult moves the ring, using the duration as its maximum and the progress in
     * milliseconds as its current value.
     */
    public void onEventMainThread(PlayResult event) {
        int duration = event.duration;
        int progress = (int) event.progress.getMillis();
        mMusicPurchaseProgress.setMax(duration);
        mMusicPurchaseProgress.setCurProcess(progress);
        purchaseApi = new PayApi(className);
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            // The play state travels as a tagged value under R.string.play_state. A missing one
            // arrives as null and is ignored by updatePlayState.
            updatePlayState((MusicManager.PlayState) event.get(R.string.play_state));
        }
    }

    private void updatePlayState(MusicManager.PlayState playState) {
        if (playState == null) return;
        switch (playState) {
            case STATE_START:
                setPlaying(true);
                break;
            case STATE_PAUSE:
                setPlaying(false);
                break;
            case STATE_STOP:
                setPlaying(false);
                // A zero maximum empties the ring after a stop, while pause and finish leave it
                // where it is.
                mMusicPurchaseProgress.setMax(0);
                break;
            case STATE_FINISH:
                setPlaying(false);
                break;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Without this, EventBus keeps the holder and goes on sending it events after it leaves
        // the list.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindData(MVoiceDetails item) {
        super.bindData(item);
        // A null item leaves the previous price and icon in place.
        if (item != null) {
            mMusicPriceTv.setText(getFormattedString(R.string.music_details_purchase_coins, item.getPay_cash()));
            // Asks the player directly, so the icon is right even when the holder is bound while
            // this voice is already playing.
            setPlaying(MusicManager.isPlayingVoice(item));
        }
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            getPurchaseIcon().setImageResource(R.drawable.ic_music_purchase_pause);
        } else {
            getPurchaseIcon().setImageResource(R.drawable.ic_music_purchase_play);
        }

    }

    @Override
    @OnClick({R.id.music_purchase_bg_iv, R.id.music_purchase_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_purchase_bg_iv:
                // The same tap pauses when this voice is playing and otherwise starts it at once.
                if (MusicManager.isPlayingVoice(getItem2())) {
                    MusicManager.pauseService();
                } else {
                    MusicManager.playVoiceNow(getItem2());
                }
                break;
            case R.id.music_purchase_tv:
                ApiRequests.byType("2");
                if (AccountManager.isLoggedIn()) {
                    // The holder's context must implement PayResultCallback, or the cast fails.
                    PayFactory.payFactory((PayResultCallback) getContext2(),getContext2(), 4, getItem2());
                } else {
                    // Logged-out users are sent to the login screen instead of payment.
                    EchoLoginActivity.open(context.getActivity());
                }
                break;
        }
    }

}
