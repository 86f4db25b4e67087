/*
 * Routes player events to whichever registered PlayerView shows the current voice's source. Views
 * are added with addPlayer and become current in onDisplayChange. It matches a showing view by the
 * play URL of MusicManager's player and attaches the media player to it, first releasing the
 * previous view and clearing the surface. Data from size and info events is kept per source as a
 * four-slot int array (width, height, ratio, rotation flag), even before any view exists. Start,
 * pause, release, reset and end events reach only the current view, and only if it implements
 * PlayerStateListener.
 */
package com.ixronix.echo.music;

import android.text.TextUtils;
import android.view.Surface;

import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.music.player.MusicPlayer;
import com.media.player.MediaPlayerApi;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PlayerDelegate implements MediaPlayerApi.PlayerStateListener, DisplayChangeListener {

    /**
     * The view holding the media player; set only by onDisplayChange, cleared there or by
     * removePlayer.
     */
    protected PlayerView currentPlayer;
    /**
     * An entry is created on the first write for a source; no method here removes entries.
     */
    private Map<String, int[]> videoSizes = new HashMap<>();
    private  static final int INDEX_WIDTH=0;
    private  static final int INDEX_HEIGHT=1;
    private  static final int INDEX_RATIO=2;
    private  static final int INDEX_FLAG=3;

    /**
     * The size is stored even with no current view, and the current view is updated whether or not
     * its source matches.
     */
    public void onVideoSizeChanged(String source,int width, int height) {
        storeVideoSize(source,width, height);

        if (currentPlayer != null) {
            currentPlayer.setVideoInfo(this,width, height);
        }
    }

    private void storeVideoSize(String source,int width, int height) {
        putValue(source, INDEX_WIDTH, width);
        putValue(source, INDEX_HEIGHT, height);
    }

    public int getWidth(String source) {
        return getValue(source, INDEX_WIDTH);
    }

    public int getHeight(String source) {
        return getValue(source, INDEX_HEIGHT);
    }

    /**
     * 播放器解码时是否旋转
     * @return true:旋转；false:不旋转；
     */
    public boolean isRotated(String source){
        return getValue(source,INDEX_FLAG)==1;
    }

    /**
     * Code 3 sets the rotation flag, 10001 stores extra in the ratio slot, and 802 or any other
     * code stores nothing. The current view gets setVideoSize only when its source equals source.
     */
    public void onPlayerInfo(String source,int what, int extra) {
        switch (what) {
            case 3:
                // 解码时旋转
                putValue(source,INDEX_FLAG,1);
                break;
            case 802:
                break;
            case 10001:
                setPlaybackValue(source,extra);
                break;
        }

        if (currentPlayer!=null &&!TextUtils.isEmpty(currentPlayer.getSource())&&currentPlayer.getSource().equals(source)){
            currentPlayer.setVideoSize(what, extra);
        }
    }

    /**
     * Matches the four INDEX_ slots.
     */
    private int infoSize=4;

    /**
     * A zeroed array is created on first write, so unset slots read 0: after only a size event,
     * isRotated is false and getAspectRatio is 0.0.
     */
    private void putValue(String source,int index,int value){
        int[] values = videoSizes.get(source);
        if (values==null){
            values=new int[infoSize];
        }
        values[index]=value;
        videoSizes.put(source,values);
    }

    /**
     * Unknown sources read 0 for every slot.
     */
    private int getValue(String source,int index){
        int[] values = videoSizes.get(source);
        if (values==null)return 0;
        return values[index];
    }

    private void setPlaybackValue(String source,  int mode){
        putValue(source,INDEX_RATIO,mode);
    }
    /**
     * The stored int is widened to float, so a stored 2 reads as 2.0.
     */
    public float getAspectRatio(String source){
        return getValue(source,INDEX_RATIO);
    }

    //---------------------------------------------------------------------------------------

    private LinkedList<PlayerView> players = new LinkedList<PlayerView>();

    /**
     * Newest views go first, so findPlayerBySource prefers the latest match; a duplicate add is
     * ignored and does not reorder.
     */
    public void addPlayer(PlayerView player) {
        if (player == null) {
            return;
        }
        if (players.contains(player)) {
            // 已经添加
        } else {
            players.addFirst(player);
            player.setIDisplayChangeListener(this);
        }
    }

    /**
     * Only views that are showing count; a view with an empty source never matches.
     */
    public PlayerView findPlayerBySource(String source) {
        for (PlayerView video : players) {
            if (!TextUtils.isEmpty(video.getSource()) && video.getSource().equals(source) && video.isShowing()) {
                return video;
            }
        }
        return null;
    }

    /**
     * The view is cleared even if it was never added.
     */
    public void removePlayer(PlayerView player) {
        if (player == null) {
            return;
        }
        players.remove(player);
        player.clear();
        if (player.equals(currentPlayer)) {
            currentPlayer = null;
        }
    }


    @Override
    public void onStart() {
        if (currentPlayer != null && currentPlayer instanceof MediaPlayerApi.PlayerStateListener) {
            ((MediaPlayerApi.PlayerStateListener) currentPlayer).onStart();
        }
    }

    @Override
    public void onPause() {
        if (currentPlayer != null && currentPlayer instanceof MediaPlayerApi.PlayerStateListener) {
            ((MediaPlayerApi.PlayerStateListener) currentPlayer).onPause();
        }
    }

    /**
     * A stop reruns the display choice, releasing the current view if another view or none now
     * matches.
     */
    @Override
    public void onStop() {
        onDisplayChange(null);
    }

    @Override
    public void onRelease() {
        // Release and reset also clear the danmu density cache before forwarding.
        DanmuDensityFilter.clearCache();
        if (currentPlayer != null && currentPlayer instanceof MediaPlayerApi.PlayerStateListener) {
            ((MediaPlayerApi.PlayerStateListener) currentPlayer).onRelease();
        }
    }

    @Override
    public void onReset() {
        DanmuDensityFilter.clearCache();
        if (currentPlayer != null && currentPlayer instanceof MediaPlayerApi.PlayerStateListener) {
            ((MediaPlayerApi.PlayerStateListener) currentPlayer).onReset();
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onEnd() {
        if (currentPlayer != null && currentPlayer instanceof MediaPlayerApi.PlayerStateListener) {
            ((MediaPlayerApi.PlayerStateListener) currentPlayer).onEnd();
        }
    }

    @Override
    public void onDisplayChange(PlayerView playerView) {
        // A null view forces reselection; a view with an empty source is ignored.
        if (playerView == null || !TextUtils.isEmpty(playerView.getSource())) {

            PlayerView next = findPlayerBySource(MusicPlayer.getPlayUrl(MusicManager.getInstance().player.getCurrentVoice()));
            // A view that no longer matches is released and the surface set to null before any new
            // view is attached.
            if (currentPlayer != null && !currentPlayer.equals(next)) {
                currentPlayer.release();
                MusicManager.getInstance().player.getMediaPlayer().setSurface((Surface) null);
                currentPlayer = null;
            }
            if (next != null) {
                next.setMediaPlayer(MusicManager.getInstance().player.getMediaPlayer());
                next.hide();
                currentPlayer = next;
            }
        }
    }

    /**
     * Empties the list without calling clear on the views and without touching currentPlayer.
     */
    public void clearPlayers(){
        players.clear();
    }
}
