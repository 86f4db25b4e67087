/*
 * One episode entry with a cover, an episode label, unlock and creation times, a selection flag
 * and a lock state. Selection uses the codes 10 and 11 rather than a boolean. The two unlock-date
 * helpers use different units: the instance method reads unlock_at as milliseconds, the static one
 * as seconds.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.Date;

/**
 * 剧集
 */

public class MSitcom extends BaseModel {

    public static final int TYPE_UNSELECTED       = 10;
    public static final int TYPE_SELECTED         = 11;


    /**
     * 0:已上锁
     * 1:已解锁
     */
    public static final int PLAY_TYPE_LOCK         = 0;
    public static final int PLAY_TYPE_UNLOCK         = 1;

    private String cover_url;
    private String episode;
    private String unlock_at;
    private String created_at;
    //        是否已选中
    private int    isSelected=TYPE_UNSELECTED;
    /**
     * Only 0 (locked) and 1 (unlocked) map to isLock and isPlay; any other value makes both false.
     */
    private int    play;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Maps true to 11 and false to 10, keeping isSelcted consistent with the int setter.
     */
    public void setIsSelected(boolean b) {
    isSelected = b?TYPE_SELECTED:TYPE_UNSELECTED;
}

    public boolean isSelcted() {
        return isSelected == TYPE_SELECTED;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getEpisode() {
        return episode;
    }

    public String getUnlock_at() {
        return unlock_at;
    }

    /**
     * Parses unlock_at directly as epoch milliseconds. A non-numeric or null value prints the
     * stack trace and yields null.
     */
    public Date getUnlockDate() {
        try {

            return new Date(Long.valueOf(unlock_at) );
        } catch (NumberFormatException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Appends three zeros so a seconds value becomes milliseconds, for example "1500" becomes
     * 1500000 ms. Input that cannot be parsed returns null.
     */
    public static Date createUnlockDate(String unlock_at) {
        try {
            return new Date(Long.valueOf(unlock_at + "000"));
        } catch (NumberFormatException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setUnlock_at(String unlock_at) {
        this.unlock_at = unlock_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play==PLAY_TYPE_UNLOCK;
    }

    public boolean isLock(){
        return play==PLAY_TYPE_LOCK;
    }
}
