/*
 * A plain ListData of MMusicAlbum entries that adds no fields of its own.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.user.ListData;

public class LikeAlbums extends ListData<MMusicAlbum> {
}
