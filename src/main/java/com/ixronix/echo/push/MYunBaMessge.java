package com.ixronix.echo.push;

import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.push.model.MPushModel;

/**
 * A live-room message pushed over Yunba: a comment someone sent in the live show. It reaches the
 * live page through EventBus.
 */
public class MYunBaMessge extends MPushModel {

    private MComment comment;

    public MComment getComment() {
        return comment;
    }

    public void setComment(MComment comment) {
        this.comment = comment;
    }
}
