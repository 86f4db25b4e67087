/*
 * Builds its whole view tree in code: a black frame, the video filling it, the comment text at the
 * bottom left and the icon bar along the bottom. Playback follows the fragment lifecycle. onResume
 * starts the stream from IDLE or resumes it from PAUSE, onPause pauses a prepared stream, and
 * onDestroy stops it. The player's prepared, completion and error callbacks move playerStatus
 * between those calls. The live is read from the fragment arguments, or from the activity's intent
 * extras when there are none.
 */
package com.ixronix.echo.ui2.live;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui.EchoBaseFragment;

import java.util.ArrayDeque;

/**
 * Player pane for one live (or an MV marked as such): plays the source of the live (an MLive, or
 * the MMv the live screens carry) in the COM.IXRONIX.ECHO.KEY_LIVE argument in an EchoVideoView while the pane is shown, and lays the
 * latest comments over the picture. The bottom bar holds the send button, shown while the comment
 * box is open, and the effect and gift icons shown otherwise; live rooms only.
 */
public class PlayViewFragment extends EchoBaseFragment implements BVideoView.OnPreparedListener,
        BVideoView.OnCompletionListener, BVideoView.OnErrorListener {

    /**
     * The player's states: IDLE until a play starts, PREPARING until the stream is ready, then
     * PREPARED (playing) and PAUSE.
     */
    public enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED, PAUSE
    }

    /**
     * The cyberplayer key pair; the app's keys are not part of this source tree.
     */
    public static String accessKey = "";
    public static String secretKey = "";

    /**
     * getLive reads the LiveContent under this key, from the arguments first and otherwise from
     * the intent extras.
     */
    private static final String KEY_LIVE = "COM.IXRONIX.ECHO.KEY_LIVE";
    /**
     * For example, when a sixth comment arrives, the oldest of the five shown is dropped.
     */
    private static final int MAX_COMMENTS = 5;

    /**
     * Public so the owning page can switch these icons. This class only creates them and, for an
     * MV, hides the whole bar.
     */
    public View sendButton;
    public View effectIcon;
    public View giftIcon;

    private EchoVideoView videoView;
    private TextView commentsView;
    private final ArrayDeque<String> comments = new ArrayDeque<>();
    /**
     * Moves IDLE to PREPARING in onResume, then to PREPARED in onPrepared, to PAUSE in onPause and
     * back to PREPARED in onResume. Completion, error and onDestroy return it to IDLE.
     */
    private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        mContentView = root;

        // The static keys are read here, each time the view is built, so a new accessKey or
        // secretKey takes effect on the next onCreateView.
        BVideoView.setAKSK(accessKey, secretKey);
        videoView = new EchoVideoView(getActivity());
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        commentsView = new TextView(getActivity());
        commentsView.setTextColor(Color.WHITE);
        commentsView.setShadowLayer(2, 1, 1, Color.BLACK);
        int padding = ViewUtils.dp2Px(8);
        // The bottom padding of 56dp matches the bar's height (40dp icons plus 8dp padding above
        // and below), so the comments sit just above the bar.
        commentsView.setPadding(padding, padding, padding, ViewUtils.dp2Px(56));
        root.addView(commentsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        bar.setPadding(padding, padding, padding, padding);
        int iconSize = ViewUtils.dp2Px(40);
        effectIcon = icon(R.drawable.ic_echo_star, iconSize, bar);
        giftIcon = icon(R.drawable.ic_give_gift, iconSize, bar);
        TextView send = new TextView(getActivity());
        send.setText(R.string.live_send_gift);
        send.setTextColor(Color.WHITE);
        // Hidden until the owner opens the comment box.
        send.setVisibility(View.GONE);
        bar.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        sendButton = send;
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LiveContent live = getLive();
        // An MLive marked as an MV gets no bar at all, so neither the icons nor the send button
        // show.
        if (live instanceof MLive && ((MLive) live).isMv()) {
            bar.setVisibility(View.GONE);
        }
        return root;
    }

    private View icon(int res, int size, LinearLayout bar) {
        ImageView icon = new ImageView(getActivity());
        icon.setImageResource(res);
        bar.addView(icon, new LinearLayout.LayoutParams(size, size));
        return icon;
    }

    @Override
    public void initView() {
        super.initView();
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    private LiveContent getLive() {
        Bundle args = getArguments();
        if (args == null && getActivity() != null && getActivity().getIntent() != null) {
            args = getActivity().getIntent().getExtras();
        }
        // Gives null when there is neither a bundle nor an entry under KEY_LIVE, and onResume then
        // starts nothing.
        return args == null ? null : (LiveContent) args.getSerializable(KEY_LIVE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming from PAUSE goes straight back to PREPARED without waiting for onPrepared.
        if (playerStatus == PLAYER_STATUS.PAUSE) {
            videoView.resume();
            playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        } else if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
            LiveContent live = getLive();
            String source = live == null ? null : live.getSource();
            // With no source the state stays IDLE, so every later onResume tries again.
            if (!TextUtils.isEmpty(source)) {
                videoView.setVideoPath(source);
                videoView.start();
                playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a prepared, playing stream is paused. A pane that leaves the screen while still
        // PREPARING is not paused.
        if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED && videoView.isPlaying()) {
            videoView.pause();
            playerStatus = PLAYER_STATUS.PAUSE;
        }
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Reset so a fragment that is reused would start the stream afresh.
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        super.onDestroy();
    }

    /**
     * Shows the comment over the picture; only the latest MAX_COMMENTS stay.
     */
    public void addComment(MComment comment) {
        if (comment == null || TextUtils.isEmpty(comment.getContent()) || commentsView == null) {
            return;
        }
        String name = comment.getUser() == null ? null : comment.getUser().getName();
        // Each line reads "name: content", or just the content when the comment has no user name.
        comments.addLast(TextUtils.isEmpty(name) ? comment.getContent() : name + ": " + comment.getContent());
        while (comments.size() > MAX_COMMENTS) {
            comments.removeFirst();
        }
        // Oldest first, so the newest comment is the bottom line, just above the bar.
        commentsView.setText(TextUtils.join("\n", comments));
    }

    @Override
    public void onPrepared() {
        playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
    }

    @Override
    public void onCompletion() {
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
    }

    @Override
    public boolean onError(int what, int extra) {
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        // Back to IDLE, so the next onResume tries the stream again.
        return false;
    }
}
