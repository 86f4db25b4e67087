/*
 * Sends a bullet comment on one sound through SoundApi.addBullet and reports the outcome. A send
 * call stores the text and merges the emotion panel's selected effects into one type-id string. It
 * then disables the keyboard bar's send button and hides the soft keyboard; both the success and
 * error callbacks enable the button again. On success, handleSendSuccess updates the UI and the
 * response before the optional listener is notified. Call setPosition before send, since the
 * request and the remaining count both read the position.
 */
package com.ixronix.echo.ui.sound;

import android.app.Activity;
import android.text.TextUtils;

import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.emotion.EmotionPanel;

import java.util.ArrayList;

public class BulletCommentSender {
    private final IContext           context;
    private       BulletSendListener listener;
    private String content;
    private String effectIds;
    /**
     * Bullet position passed to addBullet and subtracted from the playback position; it stays at 0
     * unless setPosition is called.
     */
    private int    position;

    private ArrayList<MEffect> effects;
    private MVoiceDetails    details;
    private EmotionPanel effectSource;
    private XhsEmoticonsKeyBoardBar keyboardBar;

    public BulletCommentSender(IContext context, MVoiceDetails details,XhsEmoticonsKeyBoardBar keyboardBarm,EmotionPanel effectSource) {
        this.context = context;
        this.details = details;
        this.keyboardBar = keyboardBarm;
        this.effectSource = effectSource;
    }

    public void setListener(BulletSendListener listener) {
        this.listener = listener;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public String getEffectIds() {
        return effectIds;
    }

    /**
     * A null effect gives "0"; otherwise type_ids is used when present, else type_id as text, so
     * an effect with null type_ids and type_id 3 gives "3".
     */
    private String typeIdsOf(MEffect effect) {
        return null == effect ? "0" : effect.getType_ids() == null ? effect.getType_id() + "" : effect
                .getType_ids();
    }

    private String getDetailsId() {
        return details.getId();
    }

    // current playback position minus the bullet position, or 0 when this sound is not the current one
    private int getRemainingCount() {
        // Example: playback position 15000 and bullet position 9000 give 6000; the long position
        // is cast to int before subtracting.
        return MusicManager.isCurrentVoice((SoundItem) details)
                ? (int) MusicManager.getInstance().getCurrentPosition() - position : 0;
    }

    public void send(String content) {
        // Blank text or missing details returns without a request, leaving content and effectIds
        // from any earlier send unchanged.
        if (TextUtils.isEmpty(content) || details == null) {
            return;
        }
        this.content = content;
        // All selected effects are merged into one before their type ids are read; with no panel,
        // getEffects supplies an empty list.
        effectIds = typeIdsOf(EchoUtils.mergeEffects(getEffects()));
        // Kept disabled until a response arrives so the same text is not posted twice.
        keyboardBar.getSendBtn().setEnabled(false);
        ViewUtils.hideSoftKeyboard(getActivity());
        new SoundApi("BulletSender").addBullet(null, getDetailsId(), getContent(), getPosition(),
                getRemainingCount(), 1, getEffectIds())
                .applySchedulers().subscribe(new HttpSubscriber<RespComment>() {
            @Override
            public void deliverResponse(RespComment comment) {
                // Runs before the listener, so the response result already carries the current
                // account as its user when listeners copy it.
                handleSendSuccess(comment, details);
                keyboardBar.getSendBtn().setEnabled(true);
                if (listener != null) {
                    listener.onSendBulletSuccess(comment, details);
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                keyboardBar.getSendBtn().setEnabled(true);
                if (listener != null) {
                    listener.onSendBulletError(error, details);
                }
            }
        });
    }

    /**
     * Details must be non-null, while a null comment or result only skips the web view and the
     * user assignment. The local comment count rises by exactly one, and the event title, when
     * present, replaces the default success toast.
     */
    public void handleSendSuccess(RespComment comment, MVoiceDetails details) {
        ViewUtils.hideSoftKeyboard(getActivity());
        EchoUtils.addCoinsFromResponse(comment);
        keyboardBar.getEditText().setText("");
        details.setComment_count(details.getComment_count() + 1);
        if (!TextUtils.isEmpty(details.getEvent_title())) {
            SettingsUtils.showToast(AppConfig.getApplication(), details.getEvent_title());
        } else {
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.danmu_succeed);
        }
        if (comment != null && comment.getResult() != null) {
            if (!TextUtils.isEmpty(comment.getResult().getEvent_bullet_url())) {
                EchoRouter.openWebView(getActivity(), comment.getResult().getEvent_bullet_url(), true, null);
            }
            comment.getResult().setUser(EchoUtils.getCurrentAccount());
        }

    }

    private Activity getActivity() {
        return context.getActivity();
    }

    protected ArrayList<MEffect> getEffects() {
        // A fresh empty list when there is no emotion panel keeps the merge step from receiving
        // null.
        if (effectSource==null){
            return new ArrayList<>();
        }
        return effectSource.getSelectedEffects();
    }

    public interface BulletSendListener {
        void onSendBulletSuccess(RespComment userDetailRespone, MVoiceDetails voiceDetails);

        void onSendBulletError(Throwable e, MVoiceDetails voiceDetails);
    }
}
