package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A node of the channel type tree (music types and scenes). The children are the next level.
 * channelType is a local tag, never sent by the server: it is appended to the view type so that
 * a list can register a separate holder for the same class.
 */
public class MChannelType extends BaseModel {
    private String name;
    private String title;
    private int type;
    private String parent_id;
    private String ico_url;
    private String ico_color;
    private String logo;
    private String click_logo;
    private String total_count;
    private ArrayList<MChannelType> children;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getIco_url() {
        return ico_url;
    }

    public String getIco_color() {
        return ico_color;
    }

    public String getLogo() {
        return logo;
    }

    public String getClick_logo() {
        return click_logo;
    }

    public String getTotal_count() {
        return total_count;
    }

    public ArrayList<MChannelType> getChildren() {
        return children;
    }

    public static final String BACKGROUND_SOUND_TYPE = "BACKGROUND_SOUND_TYPE";

    private String channelType = "";

    public void setChannelType(String channelType) {
        this.channelType = channelType == null ? "" : channelType;
    }

    /**
     * Marks this type as one shown in the background-sound picker.
     */
    public void setBackgroundSoundType() {
        setChannelType(BACKGROUND_SOUND_TYPE);
    }

    public boolean isBackgroundSoundType() {
        return BACKGROUND_SOUND_TYPE.equals(channelType);
    }

    @Override
    public String getEchoViewType() {
        return super.getEchoViewType() + channelType;
    }
}
