/*
 * Holds a commenter account, an item id, a comment type and a count, and exposes them through the
 * Commentable getters.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.Commentable;

public class CommentModel implements Commentable {
    private MAccount user;
    private int comment_type;
    public int comment_count;
    private String item_id;

    /**
     * Only the type is set here, so user and item_id stay null and comment_count stays 0 until it
     * is assigned directly as a public field.
     */
    public CommentModel(int type) {
        this.comment_type = type;
    }

    public CommentModel(MAccount user, String item_id, int type) {
        this.user = user;
        this.item_id = item_id;
        this.comment_type = type;
    }

    @Override
    public MAccount getUser() {
        return user;
    }

    @Override
    public int getCommentType() {
        return comment_type;
    }

    @Override
    public int getComment_count() {
        return comment_count;
    }

    @Override
    public String getId() {
        return item_id;
    }
}
