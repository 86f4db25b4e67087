package com.ixronix.chat.im.ui;

import com.ixronix.chat.im.ui.live.GroupLivePlayHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.data.model2.voice.SoundItem;

/**
 * Pauses whichever app playback is active, then resumes it only for the caller holding the latest
 * token.
 */
public final class MediaPauseController {
    private static boolean pausedVoice;
    private static boolean pausedLive;
    static int sequence;

    /**
     * Voice playback takes priority, and at most one kind is paused per call. The token increments
     * even when nothing was paused.
     */
    public static int pausePlayback() {
        if (EchoRouter.isVoicePlaying((SoundItem) null)) {
            pausedVoice = true;
            EchoRouter.pauseVoice();
        } else if (GroupLivePlayHolder.LivePlayManager.isPlaying()) {
            pausedLive = true;
            GroupLivePlayHolder.LivePlayManager.pause();
        }
        sequence++;
        return sequence;
    }

    public static void resumePlayback(int seq) {
        // A token from an earlier pause is ignored, so only the most recent pauser can resume.
        if (seq == sequence) {
            if (pausedVoice) {
                pausedVoice = false;
                EchoRouter.startVoice((SoundItem) null);
            } else if (pausedLive) {
                pausedLive = false;
                GroupLivePlayHolder.LivePlayManager.resume();
            }
        }
    }
}
