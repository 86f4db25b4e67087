/*
 * Binds BaseRespone2 to one MMusicAlbum, including its track list and flags.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespMusicAlbum extends BaseRespone2<MMusicAlbum> {
}
