/*
 * Serializable contract for an item with an id, a comment count, an owning account and a comment
 * type drawn from the constants below.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.echo.data.model2.account.MAccount;

import java.io.Serializable;

public interface Commentable extends Serializable {

    int COMMENT_TYPE_1 = 1;
    /**
     * Evaluates to 2; from it, type 6 is 2 + 4 = 6 and type 10 is 2 + 8 = 10.
     */
    int COMMENT_TYPE_2 = COMMENT_TYPE_1 << 1;
    int COMMENT_TYPE_3 = 3;
    int COMMENT_TYPE_4 = 4;
    int COMMENT_TYPE_6 = COMMENT_TYPE_2 + 4;
    int COMMENT_TYPE_7 = 7;
    int COMMENT_TYPE_8 = 8;
    int COMMENT_TYPE_9 = COMMENT_TYPE_1 + 8;
    int COMMENT_TYPE_10 = COMMENT_TYPE_2 + 8;

    String getId();

    int getComment_count();

    MAccount getUser();

    int getCommentType();
}
