/*
 * Tabbed MVoiceDetails lists like VoiceDetailsGroups, plus an int index field carried along with
 * the data.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public class VoiceGroups extends TabbedListData<MVoiceDetails> {

    public int index;

    public VoiceGroups() {
    }

    public VoiceGroups(String title, List<String> tabTitles, List<List<MVoiceDetails>> tabPages) {
        super(title, tabTitles, tabPages);
    }
}
