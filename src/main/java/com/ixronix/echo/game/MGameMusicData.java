/*
 * Holds the welcome and play background images, the name and the background music for the game;
 * Game's setPrepare serializes this object and sends it to the game as the "music" event, so these
 * field names are the JSON keys the game reads.
 */
package com.ixronix.echo.game;

import com.ixronix.android.data.model.Model;

public class MGameMusicData extends Model {

    private String welcome_bg;
    private String play_bg;
    private String name;
    private String background_music;

    public String getWelcome_bg() {
        return welcome_bg;
    }

    public void setWelcome_bg(String welcome_bg) {
        this.welcome_bg = welcome_bg;
    }

    public String getPlay_bg() {
        return play_bg;
    }

    public void setPlay_bg(String play_bg) {
        this.play_bg = play_bg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground_music() {
        return background_music;
    }

    public void setBackground_music(String background_music) {
        this.background_music = background_music;
    }
}
