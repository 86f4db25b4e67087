/*
 * Groups two AlbumMusicSource entries, origin and cover, with an accompany_id string, all in
 * public fields.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.IKeepProguard;

public class AlbumMusicSourceData  implements IKeepProguard{

    public AlbumMusicSource origin;
    public AlbumMusicSource cover;
    public String accompany_id;

}
