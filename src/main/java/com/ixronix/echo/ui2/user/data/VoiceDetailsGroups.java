/*
 * Tabbed MVoiceDetails lists with a title, parallel tab titles and per-tab pages, all held by
 * TabbedListData; no fields are added here.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public class VoiceDetailsGroups extends TabbedListData<MVoiceDetails> {
    public VoiceDetailsGroups() {
    }

    public VoiceDetailsGroups(String title,
                              List<String> tabTitles,
                              List<List<MVoiceDetails>> tabPages) {
        super(title, tabTitles, tabPages);
    }
}
