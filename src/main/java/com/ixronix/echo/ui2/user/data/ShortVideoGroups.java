/*
 * Tabbed MShortVideo lists that also carry a single short video and a user id next to the
 * inherited title, tab titles and pages.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.voice.MShortVideo;

import java.util.List;

public class ShortVideoGroups extends TabbedListData<MShortVideo> {

    public MShortVideo shortVideo;

    /**
     * Id of the user whose profile shows these videos.
     */
    public String userId;

    public ShortVideoGroups() {
    }

    public ShortVideoGroups(String title, List<String> tabTitles, List<List<MShortVideo>> tabPages) {
        super(title, tabTitles, tabPages);
    }
}
