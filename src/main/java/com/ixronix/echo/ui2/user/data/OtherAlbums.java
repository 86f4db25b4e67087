/*
 * A ListData of MMusicAlbum entries that also carries a user name string.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.user.ListData;

public class OtherAlbums extends ListData<MMusicAlbum> {
    public String userName;
}
