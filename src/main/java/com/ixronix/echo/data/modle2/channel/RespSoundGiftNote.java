/*
 * Binds BaseRespone2 to SoundGiftNoteResult, whose payload wraps one SoundGiftNoteMode list.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSoundGiftNote extends BaseRespone2<SoundGiftNoteResult> {

}
