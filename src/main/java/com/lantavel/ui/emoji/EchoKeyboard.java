/*
 * Adds an emoji panel and a media panel to the base keyboard bar and reports user choices through
 * one EmojiActionListener. buildBar creates both panels, hooks the media buttons to onClick and
 * starts loadEmojiCategories. Each time categories are delivered, that load rebuilds an
 * EmojiLayoutHolder in the emoji container. Emoji picks, media buttons and the send button all end
 * in actionListener, with media buttons mapped to the integer codes declared here. release drops
 * the listeners, the holder and the category subscription.
 */
package com.lantavel.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.lantavel.ui.emoji.holder.EmojiLayoutHolder;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.e.R2;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;
import com.ixronix.echo.manager.EmojiManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;

/**
 * The keyboard is its own EmojiActionListener: the methods below forward each callback to
 * actionListener when one is set.
 */
public class EchoKeyboard extends XhsEmoticonsKeyBoardBar implements EmojiActionListener {

    LinearLayout photoAlbumLayout;
    LinearLayout takePhotoLayout;
    LinearLayout locationLayout;
    FrameLayout emojiContainer;
    EmojiActionListener actionListener;
    EmojiLayoutHolder emojiLayoutHolder;
    private LinearLayout echoVoiceLayout;
    private View redPacketView;
    /**
     * Codes handed to onMediaSelected, one for each media-panel button.
     */
    public static final int PHOTO_ALBUM = 1;
    public static final int TAKE_PHOTO = 2;
    public static final int LOCATION = 3;
    public static final int ECHO_VOICE = 4;
    public static final int MUSIC_ALBUM = 5;
    public static final int RED_PACKET = 6;
    private Subscription subscription;
    private LinearLayout musicAlbumLayout;

    public EchoKeyboard(Context context) {
        super(context);
    }

    public void setKeyboardAction(EmojiActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public EchoKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildBar() {
        super.buildBar();
        // Starts empty; loadEmojiCategories fills it when categories arrive.
        emojiContainer = new FrameLayout(hostContext);
        addEmotionPanel(emojiContainer);

        final View inflate = View.inflate(getContext(), R2.layout.layout_emoji_media, null);
        addMediaPanel(inflate);
        // These lookups must follow addMediaPanel, since they search this view's children for
        // views of the inflated media layout.
        photoAlbumLayout = (LinearLayout) findViewById(R2.id.photo_album);
        takePhotoLayout = (LinearLayout) findViewById(R2.id.take_photo);
        locationLayout = (LinearLayout) findViewById(R2.id.location);
        echoVoiceLayout = (LinearLayout) findViewById(R2.id.echo_voice_ll);
        musicAlbumLayout = (LinearLayout) findViewById(R2.id.music_album_ll);

        // Its click listener is attached only in showRedPacket, so until then a click on it does
        // nothing here.
        redPacketView = findViewById(R2.id.red_packet);

        photoAlbumLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        echoVoiceLayout.setOnClickListener(this);
        musicAlbumLayout.setOnClickListener(this);

        refreshPanelButtons();
        loadEmojiCategories();
    }

    public void loadEmojiCategories() {
        // Cancels a previous load so that only the latest subscription can rebuild the panel.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final Observable<ArrayList<MEmojiCategory>> observable = EmojiManager.getInstance().getCategoriesObservable();

        subscription = observable.subscribe(new HttpSubscriber<ArrayList<MEmojiCategory>>() {
            @Override
            public void deliverResponse(ArrayList<MEmojiCategory> result) {
                // Each delivery discards the old holder and builds a new one around the shared
                // editText, with this keyboard as its listener.
                emojiContainer.removeAllViews();
                if (emojiLayoutHolder != null) {
                    emojiLayoutHolder.clear();
                }
                if (emojiLayoutHolder != null) {
                    emojiContainer.removeView(emojiLayoutHolder.getView());
                    emojiLayoutHolder.clear();
                }
                // The host context must implement IContext, otherwise this cast throws.
                emojiLayoutHolder = new EmojiLayoutHolder((IContext) getContext(), editText, EchoKeyboard.this);
                emojiLayoutHolder.setData(result);
                emojiContainer.addView(emojiLayoutHolder.getView());
            }

            // A failure leaves the panel as it was.
            @Override
            public void onErrorResponse(ApiException ex) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only clears the holder. It stays attached, and the subscription stays active until
        // release.
        if (emojiLayoutHolder != null) {
            emojiLayoutHolder.clear();
        }
    }

    @Override
    public void onEmojiSelected(MEmoji action) {
        if (actionListener != null) {
            actionListener.onEmojiSelected(action);
        }
    }

    @Override
    public void onMediaSelected(int media) {
        if (actionListener != null) {
            actionListener.onMediaSelected(media);
        }
    }

    /**
     * super.onClick runs first so the base-bar buttons keep their handling; an id not matched
     * below produces no media callback.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R2.id.photo_album) {
            onMediaSelected(PHOTO_ALBUM);
        } else if (id == R2.id.take_photo) {
            onMediaSelected(TAKE_PHOTO);
        } else if (id == R2.id.location) {
            onMediaSelected(LOCATION);
        } else if (id == R2.id.echo_voice_ll) {
            onMediaSelected(ECHO_VOICE);
        } else if (id == R2.id.music_album_ll) {
            onMediaSelected(MUSIC_ALBUM);
        } else if (id == R2.id.red_packet) {
            onMediaSelected(RED_PACKET);
        }
    }

    //emoji 发送消息按钮点击事件
    @Override
    public void onSendBtnClick(String msg) {
        // Without a listener the text is neither read nor cleared. The msg argument is replaced by
        // the trimmed text of editText.
        if (actionListener != null) {
            msg = editText.getText().toString().trim();
            actionListener.onSendBtnClick(msg);
            editText.setText("");
        }
    }

    public boolean isKeyboardShown() {
        // Counts as shown only while panelArea has a positive laid-out height.
        return panelArea.getHeight() > 0;
    }

    public void showRedPacket() {
        redPacketView.setVisibility(View.VISIBLE);
        redPacketView.setOnClickListener(this);
    }

    public void hideRedPacket() {
        // Only hides the view; a click listener set by showRedPacket stays attached.
        redPacketView.setVisibility(GONE);
    }

    /**
     * After this the keyboard keeps no host context, listeners or holder, and the cancelled
     * subscription can no longer rebuild the panel.
     */
    public void release() {
        hostContext = null;
        voiceTouchListener = null;
        barListener = null;
        actionListener = null;
        speakView = null;
        if (emojiLayoutHolder != null) {
            emojiContainer.removeView(emojiLayoutHolder.getView());
            emojiLayoutHolder.clear();
            emojiLayoutHolder = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
