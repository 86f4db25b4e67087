/*
 * EchoResult of MComment items, plus a next_step integer exposed through a getter.
 */
package com.ixronix.echo.data.model.voice;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.channel.MComment;

public class EchoBulletResult extends EchoResult<MComment> {

    private int next_step;

    public int getNext_step() {
        return next_step;
    }

}
