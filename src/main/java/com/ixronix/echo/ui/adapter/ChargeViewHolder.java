/*
 * Adapter holder for a paid sound's purchase row: it shows the price, a play/pause icon and a
 * progress ring, and starts the coin purchase flow. It registers with EventBus when built and
 * unregisters in clear, taking playback progress and play-state events on the main thread. A click
 * on the background toggles playback of the bound sound. A click on the purchase text sends users
 * who are not logged in to login. For logged-in users it requests an order and then shows
 * CoinDialogs with the scene, voice id and owner id in a bundle.
 */
package com.ixronix.echo.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.android.ui.widget.CircleSeekBar;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ClickTracker;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.SoundOrderApi;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.BaseRequestListener;
import com.ixronix.echo.data.modle2.vip.IVipWebView;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.AdapterBaseHolder;
import com.ixronix.echo.ui.index.CoinDialogs;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.RoundAngleImageView;

import de.greenrobot.event.EventBus;

public class ChargeViewHolder extends AdapterBaseHolder<MVoiceDetails> {
    @BindView(R.id.music_purchase_progress)
    CircleSeekBar mMusicPurchaseProgress;
    @BindView(R.id.music_purchase_tv)
    TextView      mMusicPurchaseTv;
    @BindView(R.id.music_price_tv)
    TextView      mMusicPriceTv;
    @BindView(R.id.music_purchase_iv)
    ImageView     mMusicPurchaseIv;

    private String sampleOrderJson = "{\"signature\":\"\",\"param\":{\"pid\":29,\"title\":\"echo回声会员1天\",\"coins_original\":88,\"price\":\"1.00\",\"coins\":80,\"iap\":0}}";
    @BindView(R.id.music_purchase_bg_iv)
    RoundAngleImageView mMusicPurchaseBgIv;

    public ImageView getMusicPurchaseIv() {
        return mMusicPurchaseIv;
    }

    public ChargeViewHolder(BaseFragment baseFragment) {
        super(inflate(R.layout.item_charge_view_holder));
        view.setVisibility(View.GONE);
        mFragment = baseFragment;
        // Views are bound before EventBus registration, so an event that arrives at once never
        // finds the progress ring or icon still null.
        ButterKnife.bind(this,view);
        // This registration must be balanced by clear(); until then the default bus keeps a
        // reference to this holder.
        EventBus.getDefault().register(this);
    }


    /**
     * The ring takes the duration as its max and the position as its current value, so a duration
     * of 180000 with progress 60000 shows one third filled.
     */
    public void onEventMainThread(PlayResult result) {
        int duration = result.duration;
        int progress = result.progress;
        mMusicPurchaseProgress.setMax(duration);
        mMusicPurchaseProgress.setCurProcess(progress);
        soundOrderApi = new SoundOrderApi(mVolleyTag);
    }


    public void onEventMainThread(MEchoEventBusEntity event) {

        // Only play-status events are handled; the state is read under the play_state string id
        // key and cast to a PlayState.
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            updatePlayState((MusicPlayer.PlayState) event.get(R.string.play_state));
        }


    }

    /**
     * A null state is ignored. Stop also sets the ring's max to zero, while pause and finish only
     * switch the icon to play.
     */
    private void updatePlayState(MusicPlayer.PlayState state) {
        if (state == null)
            return;
        switch (state) {
            case STATE_START:
                setPlayUI(true);
                break;
            case STATE_PAUSE:

                setPlayUI(false);
                break;
            case STATE_STOP:
                setPlayUI(false);
                mMusicPurchaseProgress.setMax(0);
                break;
            case STATE_FINISH:
                setPlayUI(false);
                break;

        }

    }


    @Override
    public void clear() {
        // Unregistering here lets the bus drop its reference to a holder that has been cleared.
        super.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setTag(MVoiceDetails data) {
        // Null data leaves the price and icon from the previous bind. Otherwise the price is
        // formatted from getPay_cash, and the icon shows pause only if this sound is the one
        // playing now.
        super.setTag(data);
        if (data != null) {
            mMusicPriceTv.setText(getString(R.string.music_details_purchase_coins,data.getPay_cash()));
            boolean isPlaying = MusicPlayer.isPlaying(data);
            setPlayUI(isPlaying);
        }
    }


    SoundOrderApi soundOrderApi;
    int position;

    private void purchaseSound(){
        showProgress();
        // The API is created once with this holder's Volley tag and reused for later purchases.
        if (soundOrderApi == null) {
            soundOrderApi = new SoundOrderApi(mVolleyTag);
        }
        soundOrderApi.createSoundSimpleOrder(new BaseRequestListener<IVipWebView.RespOldProduct>() {
            @Override
            public void deliverResponse(IVipWebView.RespOldProduct respModel) {
                IVipWebView.MNormalProduct result = respModel.getResult();
                result.setSound(getTag());
                Bundle bundle = new Bundle();
                // If the fragment already has arguments, that bundle object itself is used, so the
                // keys below are written into the fragment's own arguments.
                if (mFragment.getArguments() != null) {
                    bundle = mFragment.getArguments();
                }
                bundle.putSerializable("CREATE_ORDER_SRC", ListScene.buySound);
                String voiceId = getTag().getId();
                // A sound with no user sends an empty string as the owner id.
                String uid = getTag().getUser() != null ? getTag().getUser().getId() : "";
                bundle.putString("KEY_VOICE_INFO_ECHO", voiceId);
                bundle.putString("ABCEDEDE", uid);
                CoinDialogs.show(mFragment.getActivity(), 1, result, bundle);
                hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error only the progress is hidden and no purchase dialog opens.
                hideProgress();
            }
        }, getTag().getId());


    }

    public void setPlayUI(boolean currentPlaying) {
        if (currentPlaying) {
            getMusicPurchaseIv().setImageResource(R.drawable.ic_music_purchase_pause);
        } else {
            getMusicPurchaseIv().setImageResource(R.drawable.ic_music_purchase_play);
        }
    }

    @Override
    @OnClick({R.id.music_purchase_bg_iv, R.id.music_purchase_tv})
    public void onClick(View v) {
        // The purchase text calls ClickTracker before checking login. The background asks
        // MusicPlayer whether the bound sound is playing, then pauses it or starts it.
        switch (v.getId()) {
            case R.id.music_purchase_tv:
                ClickTracker.clickMark("2");
                if (AccountManager.isLoggedIn()) purchaseSound();
                else EchoLoginActivity.open(mFragment.getActivity());
                break;

            case R.id.music_purchase_bg_iv:
                if (MusicPlayer.isPlaying(getTag())) {
                    MusicPlayer.pause();
                } else {
                    MusicPlayer.start(getTag());
                }
                break;
        }
    }


}
