/*
 * Binds BaseRespone2 to an ArrayList of MFamousAlbumResult entries.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespFamousAlbum extends BaseRespone2<ArrayList<MFamousAlbumResult>> {
}
