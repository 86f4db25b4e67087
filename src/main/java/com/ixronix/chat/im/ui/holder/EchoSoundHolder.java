/*
 * Renders a chat row for a shared sound, whose JSON payload is parsed again into voice details on
 * each call. setData writes the time and registers the play icon and progress bar with the player
 * proxy for this voice. It then sets the cover, the sound name and the uploader's name. Tapping
 * the row opens a detail screen chosen by voice type, and tapping the cover toggles playback.
 * clear removes the two views that setData registered.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.proxy.player.PlayManagerProxy;

public class EchoSoundHolder extends BaseChatHolder<IMMessage> {


    public EchoSoundHolder() {
    }

    public EchoSoundHolder(ViewGroup parentView, int layoutId) {
        super(parentView, layoutId);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);

        itemView.setOnClickListener(new OnChatClick() {
            @Override
            public void click(View p1) {
                // The same code is reported before the cover starts playback; opening the detail
                // screen always reports it.
                ApiRequests.byTypeCode(3513);
                MVoiceDetails voice = getEchoVoice();

                // Type 2 routes to openBannerType8 and every other type to openBannerType3, both
                // with the voice id.
                if (voice.getType() == 2) {
                    EchoRouter.openBannerType8(mContext.getActivity(), voice.getId());
                } else {
                    EchoRouter.openBannerType3(mContext.getActivity(), voice.getId());
                }
            }
        });

        setOnClickListener(R.id.pic_iv, new OnChatClick() {
            @Override
            public void click(View p1) {
                MVoiceDetails voiceDetails = getEchoVoice();

                // Pausing sends no report; only starting playback calls byTypeCode.
                if (EchoRouter.isVoicePlaying(voiceDetails)) {
                    EchoRouter.pauseVoice();
                } else {
                    ApiRequests.byTypeCode(3513);
                    EchoRouter.startVoice(voiceDetails);
                }
            }
        });

    }

    @Override
    public void setData(IMMessage data) {
        super.setData(data);

        mTimeTv.setText(TimeFormatUtils.formatMessageTime(data.getM_time(), mContext.getActivity()));

        MVoiceDetails voice = getEchoVoice();

        // The play icon is passed with this voice and its play and pause drawables, and the
        // progress bar with the same voice as its loading view.
        APPConfig.getObject(PlayManagerProxy.class)
                .addPlayStatusView((ImageView) findViewById(R.id.play_iv), voice, R.drawable.ic_play, R.drawable.ic_pause);
        APPConfig.getObject(PlayManagerProxy.class).addLoadingView(findViewById(R.id.play_pb), voice);

        setImageUrl(R.id.pic_iv, voice.getPic_200(), null);
        setText(R.id.title_tv, voice.getName());
        // With no user, content_tv is cleared.
        if (voice.getUser() != null) {
            setText(R.id.content_tv, voice.getUser().getName());
        } else {
            setText(R.id.content_tv, "");
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Unregisters exactly the two views that setData added for the bound voice.
        APPConfig.getObject(PlayManagerProxy.class).remove(findViewById(R.id.play_iv), findViewById(R.id.play_pb));
    }

    /**
     * Parses the payload on every call, so the click handlers read the message bound at the time
     * of the tap.
     */
    private MVoiceDetails getEchoVoice() {
        return ImChatContent.createFromJson(getData().getMsgData()).getSound();
    }


}
