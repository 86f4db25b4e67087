package com.ixronix.echo.data.model2.echotv;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.FestivalDay;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import java.util.ArrayList;

/**
 * A stage of a festival broadcast: its live channel, the act on it and its host.
 */
public class FestivalStage extends BaseModel {
    private String stage_id;
    private String channel_id;
    private String name;
    private String language;
    private String actor;
    private MLiveChannel live_channel;
    private ArrayList<FestivalDay> festival_star;

    public String getStage_id() {
        return stage_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public MLiveChannel getLive_channel() {
        return live_channel;
    }

    public void setLive_channel(MLiveChannel live_channel) {
        this.live_channel = live_channel;
    }

    /**
     * The stage's tab icons, shown when the stage is the selected one and when it is not.
     */
    private String icon_selected;
    private String icon_normal;

    /**
     * 1 while the stage is the one being watched; set on the client.
     */
    private int selected;

    public String getIcon_selected() {
        return icon_selected;
    }

    public String getIcon_normal() {
        return icon_normal;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public ArrayList<FestivalDay> getFestival_star() {
        return festival_star;
    }

    /** The host of a stage, in one language. */
    public static class StageHost extends BaseModel {
        private String name;
        private String note;
        private String pic;
        private String language;

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getPic() {
            return pic;
        }

        public String getLanguage() {
            return language;
        }
    }

    /** The online count of one stage, as pushed during the show. */
    public static class StageOnLineCount extends BaseModel {
        private String stage_id;
        private int online_count;

        public String getStage_id() {
            return stage_id;
        }

        public int getOnline_count() {
            return online_count;
        }
    }
}
