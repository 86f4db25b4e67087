/*
 * Hosts an EditVoiceCoreView that lets the user trim an audio track and move a playhead, and keeps
 * the shared AudioPlayer and a SoundEditor in step with it. setSoundEditor must be called first:
 * it takes the player, sets the range on the core view and loads the file. The drag callbacks use
 * the player and editor without null checks. Drag starts stop playback, and drag ends seek the
 * player and write the new start or end back to the editor.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.ui.search.SoundEditor;
import com.ixronix.echo.ui.widget.EditVoiceCoreView;
import com.ixronix.echo.ui.widget.player.AudioPlayer;

public class EditVoiceView extends FrameLayout implements AudioPlayer.PlayerListener {

    private static final String      TAG = "EditVoiceView";

    /**
     * Original file of the editor, stored by setSoundEditor and handed to the player by play.
     */
    private String                   path;
    private SoundEditor              soundEditor;
    private AudioPlayer              controller;
    private EditVoiceCoreView        coreView;
    private EditVoiceCallback        callback;
    /**
     * Set only when detach gave up the player's listener, so only that case reclaims it on the
     * next attach.
     */
    private boolean                  releasedListener;

    public EditVoiceView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EditVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        coreView = new EditVoiceCoreView(getContext());
        addView(coreView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Twelve dp of margin on every side of the core view, converted to pixels.
        int margin = ViewUtils.dp2Px(12.0F);
        lp.setMargins(margin, margin, margin, margin);
        coreView.setLayoutParams(lp);
        coreView.setListener(new EditVoiceCoreView.EditVoiceCoreListenerAdapter() {

            @Override
            public void onIndicatorDragStart() {
                super.onIndicatorDragStart();
                stop();
            }

            @Override
            public void onLeftDragStart() {
                super.onLeftDragStart();
                stop();
            }

            @Override
            public void onRightDragStart() {
                super.onRightDragStart();
                stop();
            }

            @Override
            public void onLeftDragEnd() {
                super.onLeftDragEnd();
                // If the left edge is dragged past the playhead, playback moves to the new start;
                // otherwise it stays at the playhead. Example: start 5000 and playhead 3000 seek
                // to 5000.
                if (coreView.getCurrentTime() < coreView.getStartTime()) {
                    controller.seekTo((int) coreView.getStartTime());
                } else {
                    controller.seekTo((int) coreView.getCurrentTime());
                }
                if (callback != null) {
                    callback.onSeekComplete();
                }

                soundEditor.setStartTime(coreView.getStartTime());
            }

            @Override
            public void onRightDragEnd() {
                super.onRightDragEnd();
                // A playhead beyond the new end restarts at the range start, not at the end.
                // Example: end 8000, playhead 9000 and start 2000 seek to 2000.
                if (coreView.getCurrentTime() > coreView.getEndTime()) {
                    controller.seekTo((int) coreView.getStartTime());
                } else {
                    controller.seekTo((int) coreView.getCurrentTime());
                }

                if (callback != null) {
                    callback.onSeekComplete();
                }

                soundEditor.setEndTime(coreView.getEndTime());
            }

            @Override
            public void onIndicatorDragEnd() {
                super.onIndicatorDragEnd();
                controller.seekTo((int) coreView.getCurrentTime());
                if (callback != null) {
                    callback.onSeekComplete();
                }
            }

            @Override
            public void onEndReached() {
                super.onEndReached();
                // Reaching the end of the range leaves the player at the range start before it
                // stops.
                controller.seekTo((int) coreView.getStartTime());
                stop();
            }
        });
    }

    public interface EditVoiceCallback {
        void onStop();

        void onSeekComplete();
    }

    private void seekTo(int startTime) {
        loadSound(soundEditor.getOriginFilePath());
        // The seek uses the time the core view reports after setting the indicator, not the
        // argument itself.
        coreView.setIndicator(startTime);
        long seekTime = coreView.getCurrentTime();
        controller.seekTo((int) seekTime);
        if (callback != null) {
            callback.onSeekComplete();
        }
    }

    private void loadSound(String path) {
        // path must not be null. The path and autoPlay are reset only when the file changes, but
        // this view always becomes the player's listener, taking it from any other view.
        if (!path.equals(controller.getPath())) {
            controller.setPath(path);
            controller.setAutoPlay(false);
        }
        controller.setPlayerListener(this);
    }

    /**
     * The player is shared by every EditVoiceView, so only the view it reports to lets go of it,
     * and takes it back on re-attach unless another view has taken it since.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (releasedListener && controller != null && controller.getPlayerListener() == null) {
            controller.setPlayerListener(this);
        }
        // Cleared on every attach, so a later attach does not reclaim the listener without a new
        // detach first.
        releasedListener = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (controller != null && controller.getPlayerListener() == this) {
            controller.setPlayerListener(null);
            releasedListener = true;
        }
        super.onDetachedFromWindow();
    }

    public void play() {
        if (controller != null) {
            controller.play(path);
        }
    }

    public boolean isPlaying() {
        return controller != null && controller.isPlaying();
    }

    /**
     * Player callback: FrameLayout has no such method, so this comes from the listener interface;
     * it moves the core view's playhead.
     */
    @Override
    public void setIndicator(int indicator) {
        coreView.setIndicator(indicator);
    }

    public void seekToStart() {
        seekTo((int) soundEditor.getStartTime());
    }

    public EditVoiceCallback getCallback() {
        return callback;
    }

    public void setCallback(EditVoiceCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback hears onStop even when no player has been set.
     */
    public void stop() {
        if (controller != null) {
            controller.stop();
        }
        if (callback != null) {
            callback.onStop();
        }
    }

    public void setSoundEditor(SoundEditor editor) {
        // Each call fetches the shared player and calls init on it again.
        controller = AudioPlayer.getInstance();
        controller.init();
        this.soundEditor = editor;
        coreView.setDurationRange(soundEditor.getVoice().getDuration() * 1000, 10000L);
        // Fall back to the whole track when the stored range is shorter than 10 seconds
        if (soundEditor.getEndTime() - soundEditor.getStartTime() < 10000) {
            // Example: a duration of 30 gives 30000. A stored range of 2000 to 8000 spans 6000,
            // under 10000, so it becomes 0 to 30000.
            editor.setStartTime(0);
            editor.setEndTime(editor.getVoice().getDuration() * 1000);
        }
        // Clamp the end to the track length
        if (editor.getEndTime() > editor.getVoice().getDuration() * 1000) {
            // Example: a range of 5000 to 40000 on a 30000 track is not reset, but it ends at
            // 30000.
            editor.setEndTime(editor.getVoice().getDuration() * 1000);
        }
        coreView.setStartTime(editor.getStartTime());
        coreView.setEndTime(editor.getEndTime());
        coreView.setIndicator(editor.getStartTime());
        path = soundEditor.getOriginFilePath();
        loadSound(path);
    }
}
