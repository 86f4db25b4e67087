/*
 * Describes one sitcom episode in a listing, with cover, episode label, lock state and a selection
 * flag, all kept as int codes. Unlock times arrive as text, and two routines turn them into Date
 * objects while reading the digits in different units.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

import java.util.Date;

public class MSitcom extends BaseModel {
    private String cover_url;
    private String episode;
    private String unlock_at;
    private int play;
    private String created_at;
    public static final int PLAY_TYPE_LOCK = 0;
    public static final int PLAY_TYPE_UNLOCK = 1;
    public static final int TYPE_SELECTED = 11;
    public static final int TYPE_UNSELECTED = 10;
    /**
     * Starts as TYPE_UNSELECTED; the int setter accepts any value, and isSelcted is true only for
     * exactly 11.
     */
    private int isSelected = TYPE_UNSELECTED;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected ? TYPE_SELECTED : TYPE_UNSELECTED;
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
     * Reads unlock_at as milliseconds; a null or non-numeric value makes Long.valueOf throw
     * NumberFormatException, which is logged, and null is returned.
     */
    public Date getUnlockDate() {
        Date d = null;
        try {
            long ms = Long.valueOf(unlock_at);
            d = new Date(ms);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return d;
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

    public static Date createUnlockDate(String mils) {
        Date d = null;
        try {
            // Appending "000" multiplies by 1000, so a seconds value "1500" becomes 1500000
            // milliseconds; a null argument becomes "null000", falls into the catch and returns
            // null.
            long ms = Long.valueOf(mils + "000");
            d = new Date(ms);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return d;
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

    /**
     * isPlay tests for 1 and isLock for 0; any other play value makes both false.
     */
    public boolean isPlay() {
        return play == PLAY_TYPE_UNLOCK;
    }

    public boolean isLock() {
        return play == PLAY_TYPE_LOCK;
    }
}
