package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

/**
 * A tab of the category screen. Server tabs carry a type and a tag id; the fixed tabs the client
 * adds itself are MTab objects.
 */
public class MChannelTab extends BaseModel {
    private int type;
    private String tag_id;
    private String name;

    public int getType() {
        return type;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getName() {
        return name;
    }

    /** A tab built by the client: its kind (tabType), title and the list it shows (currentType). */
    public static class MTab extends MChannelTab {

        private String tabType;
        private String tabName;
        private String currentType;

        public MTab(String tabType, String tabName, String currentType) {
            this.tabType = tabType;
            this.tabName = tabName;
            this.currentType = currentType;
        }

        public String getTabType() {
            return tabType;
        }

        public String getTabName() {
            return tabName;
        }

        public String getCurrentType() {
            return currentType;
        }
    }
}
