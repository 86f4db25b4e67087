/*
 * Tabbed grouping of MMusicAlbum lists, holding a title plus parallel tab titles and per-tab album
 * pages in TabbedListData.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.famous.MMusicAlbum;

import java.util.List;

public class AlbumGroups extends TabbedListData<MMusicAlbum> {
    public AlbumGroups() {
    }

    public AlbumGroups(String title,
                       List<String> tabTitles,
                       List<List<MMusicAlbum>> tabPages) {
        super(title, tabTitles, tabPages);
    }

}
