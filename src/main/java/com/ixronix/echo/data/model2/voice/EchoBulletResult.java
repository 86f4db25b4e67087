package com.ixronix.echo.data.model2.voice;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.channel.MComment;

/**
 * Comment result from EchoResult with an extra next_step code read from the response.
 */
public class EchoBulletResult extends EchoResult<MComment> {

    private int next_step; //下一步状态

    public int getNext_step() {
        return next_step;
    }
}
