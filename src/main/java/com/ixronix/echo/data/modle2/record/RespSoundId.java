/*
 * Binds BaseRespone2 to a SoundIdModel payload carrying one sound_id string.
 */
package com.ixronix.echo.data.modle2.record;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSoundId extends BaseRespone2<SoundIdModel> {
}
