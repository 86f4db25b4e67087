package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 作品打赏留言板
 */
public class RespSoundGiftNote extends BaseResponse<SoundGiftNoteResult> {
}
