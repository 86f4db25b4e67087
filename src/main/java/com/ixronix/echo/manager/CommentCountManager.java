/*
 * Keeps process-wide static state for comments: a count that this class only exposes for reading,
 * and a dirty flag that callers set and query.
 */
package com.ixronix.echo.manager;

public class CommentCountManager {

    public static final String COMMENT_COUNT_KEY = "comment_count";     //评论使用总和

    private static int count = 0;   // 评论使用总和
    private static boolean dirty = false;

    public static boolean isDirty() {
        return dirty;
    }

    public static void setDirty(boolean dirty) {
        CommentCountManager.dirty = dirty;
    }

    public static int getCount() {
        return count;
    }

    public static void reset() {
    }
}
